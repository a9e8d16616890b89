// Stand-in for the service desk server: what a handler answers.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Reply {

    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", State.GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    /** The app reads an error body as a code; a JSON string is what it strips the quotes from. */
    static Reply error(int status, String code) {
        return new Reply(status, "application/json; charset=utf-8", State.GSON.toJson(code).getBytes(StandardCharsets.UTF_8));
    }

    Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}

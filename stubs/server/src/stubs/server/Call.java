// Stand-in for the service desk server: one request as the handlers see it.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Call {

    private final HttpExchange exchange;
    private final Map<String, String> params;
    private final Map<String, String> query = new HashMap<>();
    private String body;

    Call(HttpExchange exchange, Map<String, String> params) {
        this.exchange = exchange;
        this.params = params;
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** A "{name}" segment of the route's pattern. */
    String param(String name) {
        return params.get(name);
    }

    String query(String name) {
        return query.get(name);
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    String cookie(String name) {
        String header = header("Cookie");
        if (header == null)
            return null;
        for (String part : header.split("[;,]")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name))
                return kv[1];
        }
        return null;
    }

    String body() throws IOException {
        if (body == null)
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return body;
    }

    <T> T json(Type type) throws IOException {
        return State.GSON.fromJson(body(), type);
    }

    /** Scheme, host and port as the client addressed this server, for URLs it has to fetch back. */
    String host() {
        String host = header("Host");
        if (host == null)
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        return "http://" + host;
    }

    /** The body as sent, for multipart uploads; read it instead of body(). */
    byte[] bytes() throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    String contentType() {
        return header("Content-Type");
    }
}

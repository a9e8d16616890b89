// Stand-in for the service desk server: the parts of a multipart/form-data upload.
package stubs.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Multipart {

    static final class Part {
        String name;
        /** null for a text part. */
        String fileName;
        byte[] bytes;
    }

    final List<Part> parts = new ArrayList<>();

    static Multipart parse(Call c) throws IOException {
        Multipart form = new Multipart();
        String type = c.contentType();
        if (type == null || !type.contains("boundary="))
            return form;
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        byte[] body = c.bytes();
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, marker, 0);
        while (at >= 0) {
            int start = at + marker.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
                break;
            start += 2;
            int next = indexOf(body, marker, start);
            if (next < 0)
                break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            for (String line : headers.split("\r\n"))
                if (line.toLowerCase().startsWith("content-disposition"))
                    for (String item : line.split(";")) {
                        item = item.trim();
                        if (item.startsWith("name="))
                            part.name = item.substring(5).replace("\"", "");
                        else if (item.startsWith("filename="))
                            part.fileName = item.substring(9).replace("\"", "");
                    }
            int dataStart = headersEnd + 4;
            int dataEnd = next - 2;
            part.bytes = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, part.bytes, 0, part.bytes.length);
            form.parts.add(part);
            at = next;
        }
        return form;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    String text(String name) {
        for (Part part : parts)
            if (name.equals(part.name) && part.fileName == null)
                return new String(part.bytes, StandardCharsets.UTF_8);
        return null;
    }

    Part file() {
        for (Part part : parts)
            if (part.fileName != null)
                return part;
        return null;
    }
}

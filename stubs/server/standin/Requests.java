/*
 * Stand-in for the app's API server, written from the app's calls: reading request bodies.
 * Form-encoded bodies (Volley's "application/x-www-form-urlencoded; charset=UTF-8", with its
 * trailing '&'), multipart/form-data (text parts and a "photo" file part) and query strings.
 */
package standin;

import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Requests {

    /** A parsed body: text fields, and file parts by field name. */
    static class Body {
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
    }

    static Body parse(String contentType, byte[] body) {
        Body out = new Body();
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/form-data")) {
            String boundary = param(contentType, "boundary");
            if (boundary != null) {
                multipart(body, boundary, out);
            }
        } else {
            out.fields.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        return out;
    }

    /** Decodes "a=1&b=x%20y&" (empty pairs skipped, the first value of a name kept). */
    static Map<String, String> form(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null) {
            return out;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            out.putIfAbsent(name, value);
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** A parameter of a header value, e.g. boundary of a Content-Type or name of a Content-Disposition. */
    static String param(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static void multipart(byte[] body, String boundary, Body out) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return; // closing delimiter
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                return;
            }
            // the part lies between the CRLF after this delimiter and the CRLF before the next one
            int partStart = skipCrlf(body, start);
            int partEnd = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
            int headers = indexOf(body, headEnd, partStart);
            if (headers >= 0 && headers < partEnd) {
                String head = new String(body, partStart, headers - partStart, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headers + headEnd.length, partEnd);
                String disposition = null;
                for (String line : head.split("\r\n")) {
                    int colon = line.indexOf(':');
                    if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
                        disposition = line.substring(colon + 1);
                    }
                }
                String name = disposition == null ? null : param(disposition, "name");
                if (name != null) {
                    if (param(disposition, "filename") != null) {
                        out.files.put(name, content);
                    } else {
                        out.fields.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            at = next;
        }
    }

    private static int skipCrlf(byte[] b, int i) {
        return i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n' ? i + 2 : i;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Headers as lower-case name -> first value. */
    static Map<String, String> headers(Headers headers) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> h : headers.entrySet()) {
            if (!h.getValue().isEmpty()) {
                out.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
            }
        }
        return out;
    }
}

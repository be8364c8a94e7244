// Stand-in for the app's backend: the plumbing of one HTTP call (request reading, error bodies, replies).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request, reply and error types shared by the route files.
 */
public final class Http {
    private Http() {
    }

    /** A request the server received, kept so a test can check what the app sent. Header names are lower case. */
    public record RecordedRequest(String method, String path, String query, Map<String, List<String>> headers, String body) {
        public String header(String name) {
            List<String> values = headers.get(name.toLowerCase());
            return values == null || values.isEmpty() ? null : values.get(0);
        }
    }

    /** A raw reply (HTML, image, redirect); any other handler result is written as JSON with status 200. */
    record Reply(int status, String contentType, byte[] body, Map<String, String> headers) {
        static Reply html(int status, String html) {
            return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), Map.of());
        }

        static Reply redirect(String location, String html) {
            return new Reply(302, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), Map.of("Location", location));
        }
    }

    /** An error answer: status plus the JSON body the app reads (ApiError, or OAuthError on oauth routes). */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body = new JsonObject();

        private Failure(int status, String message) {
            super(message);
            this.status = status;
        }

        /** ApiError {type, code, message}. */
        static Failure api(int status, String type, String code, String message) {
            Failure f = new Failure(status, message);
            f.body.addProperty("type", type);
            f.body.addProperty("code", code);
            f.body.addProperty("message", message);
            return f;
        }

        static Failure badRequest(String message) {
            return api(400, "request_data_error", "invalid_request_data", message);
        }

        /** A field error of the profile form: type request_data_error with the field in param. */
        static Failure field(String param, String message) {
            Failure f = badRequest(message);
            f.body.addProperty("param", param);
            return f;
        }

        /** A refusal by the provider behind the API: source_code plus source_why. */
        static Failure source(String code, String sourceCode, String sourceWhy, String message) {
            Failure f = api(400, "source_api_error", code, message);
            f.body.addProperty("source_api", "provider");
            f.body.addProperty("source_code", sourceCode);
            f.body.addProperty("source_why", sourceWhy);
            return f;
        }

        static Failure notFound(String message) {
            return api(404, "not_found", "not_found", message);
        }

        /** OAuthError {error, error_description}. */
        static Failure oauth(int status, String error, String description) {
            Failure f = new Failure(status, description);
            f.body.addProperty("error", error);
            f.body.addProperty("error_description", description);
            return f;
        }
    }

    /** One call being handled: the parsed request plus the signed-in user, if any. */
    static final class Call {
        final String method;
        final String path;
        final String baseUrl;
        final Map<String, String> query;
        final RecordedRequest request;
        final byte[] body;
        String[] params = new String[0];
        Model.User user;

        Call(String method, String path, String rawQuery, String baseUrl, RecordedRequest request, byte[] body) {
            this.method = method;
            this.path = path;
            this.baseUrl = baseUrl;
            this.query = decodeForm(rawQuery);
            this.request = request;
            this.body = body;
        }

        String header(String name) {
            return request.header(name);
        }

        /** The n-th path parameter of the route (1-based, as in the route's pattern groups). */
        String param(int n) {
            return params[n - 1];
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonElement json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                if (e == null || e.isJsonNull()) throw Failure.badRequest("A JSON body is required");
                return e;
            } catch (RuntimeException e) {
                if (e instanceof Failure f) throw f;
                throw Failure.badRequest("The body is not valid JSON");
            }
        }

        JsonObject object() {
            JsonElement e = json();
            if (!e.isJsonObject()) throw Failure.badRequest("A JSON object is required");
            return e.getAsJsonObject();
        }

        /** The body as a list of objects: an array of objects, or a single object. */
        List<JsonObject> objects() {
            JsonElement e = json();
            JsonArray array = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
            if (e.isJsonObject()) array.add(e);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement item : array) {
                if (!item.isJsonObject()) throw Failure.badRequest("Array items must be JSON objects");
                list.add(item.getAsJsonObject());
            }
            return list;
        }

        Map<String, String> form() {
            return decodeForm(text());
        }

        /** The parts of a multipart/form-data body, by part name. */
        Map<String, Part> multipart() {
            String type = header("content-type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) throw Failure.badRequest("A multipart/form-data body is required");
            String boundary = type.substring(at + 9).replace("\"", "").split(";")[0].trim();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            Map<String, Part> parts = new LinkedHashMap<>();
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length + 2; // after CRLF
                int next = indexOf(body, delimiter, headersStart);
                if (next < 0 || headersStart > body.length) break;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                if (headersEnd < 0 || headersEnd > next) break;
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
                String name = null, filename = null, contentType = null;
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        name = attribute(line, "name");
                        filename = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        contentType = line.substring(13).trim();
                    }
                }
                if (name != null) parts.put(name, new Part(filename, contentType, content));
                start = next;
            }
            return parts;
        }
    }

    record Part(String filename, String contentType, byte[] content) {
        String text() {
            return new String(content, StandardCharsets.UTF_8);
        }
    }

    // ---- small helpers ---------------------------------------------------------------------------

    /** A string member of a JSON object, or null when absent or null (numbers and booleans as text). */
    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A required, non-blank string member; otherwise 400 invalid_request_data naming it. */
    static String required(JsonObject o, String name) {
        String value = str(o, name);
        if (value == null || value.isBlank()) throw Failure.badRequest("The field " + name + " is required");
        return value;
    }

    static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    /** A str-num as a double; otherwise 400 naming the field. */
    static double number(String value, String field) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            throw Failure.badRequest("The field " + field + " must be a decimal number");
        }
    }

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    static Map<String, String> decodeForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static String escapeHtml(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String attribute(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(name + "=")) return p.substring(name.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}

/*
 * Stand-in for the maker's servers (stubs/ server): one request as the app sends it.
 * Form-encoded and multipart bodies are parsed into fields; the headers the app's
 * interceptor adds (token, safeid, versionCode, ...) are read from here.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Req {
    public final String method;
    /** The decoded path, e.g. "/coleservice/user/login". */
    public final String path;
    public final Map<String, String> query = new HashMap<>();
    public final Map<String, String> form = new HashMap<>();
    /** Multipart file parts: field name to bytes and file name. */
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> fileNames = new HashMap<>();
    public final byte[] body;
    private final Map<String, String> headers;
    /** The logged-in user (a student or teacher record of the data file), set by the token check. */
    public JsonObject user;

    Req(HttpCore.Request r) throws IOException {
        this.method = r.method;
        this.headers = r.headers;
        int q = r.target.indexOf('?');
        String rawPath = q < 0 ? r.target : r.target.substring(0, q);
        this.path = URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8");
        parseUrlEncoded(q < 0 ? null : r.target.substring(q + 1), query);
        this.body = r.body;
        String type = header("Content-Type");
        if (type == null) {
            type = "";
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
        } else if (type.startsWith("multipart/form-data")) {
            int b = type.indexOf("boundary=");
            if (b >= 0) {
                parseMultipart(type.substring(b + 9).replace("\"", ""));
            }
        }
    }

    public String header(String name) {
        return headers.get(name);
    }

    /** A form field, or "" when absent. */
    public String p(String name) {
        String v = form.get(name);
        return v == null ? "" : v;
    }

    /** The first present one of several field names (the app's key case varies by endpoint). */
    public String p(String... names) {
        for (String n : names) {
            if (form.containsKey(n)) {
                return form.get(n);
            }
        }
        return "";
    }

    public int pInt(String name, int dflt) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    public String userId() {
        return user == null ? "" : user.get("id").getAsString();
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void parseMultipart(String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String heads = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // CRLF before the next boundary
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = attr(heads, "name");
            String fileName = attr(heads, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, data);
                    fileNames.put(name, fileName);
                } else {
                    form.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String heads, String key) {
        String marker = " " + key + "=\"";
        int i = heads.indexOf(marker);
        if (i < 0) {
            marker = ";" + key + "=\"";
            i = heads.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int s = i + marker.length();
        int e = heads.indexOf('"', s);
        return e < 0 ? null : heads.substring(s, e);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

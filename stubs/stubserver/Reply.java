/*
 * Stand-in for the maker's servers (stubs/ server): what one request answers.
 * The main API's envelope is HTTP 200 with {"code":1,"msg":...,"data":...}; only code 1 is
 * success, and the app reads "time"/"responsetime" beside data as the server's clock.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Reply {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final int status;
    public final String contentType;
    public final byte[] body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** Success: code 1 with the given data (a JsonElement, or anything Gson writes). */
    public static Reply ok(Object data) {
        return envelope(1, "success", data);
    }

    /** A refusal the app branches on: its code and message, no data. */
    public static Reply fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    public static Reply envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        long now = System.currentTimeMillis();
        o.addProperty("time", now);
        o.addProperty("responsetime", now);
        return json(o);
    }

    public static Reply json(JsonElement e) {
        return new Reply(200, "application/json;charset=UTF-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(int status, String contentType, String text) {
        return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}

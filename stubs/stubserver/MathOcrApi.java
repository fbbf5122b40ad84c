/*
 * Stand-in for the photo-maths REST recognition service (stubs/ server), an outside cloud
 * service: POST /v2/itr on the https host the app names, reached through this server as the
 * JVM's https proxy (Tls). The signature headers are checked in form only (Host, a Date within
 * five minutes, a SHA-256 Digest, an hmac-sha256 Authorization with its four parts), not against
 * a key. The picture's expressions are the text it carries (Arithmetic), one line a row of the
 * picture; each is judged for real and answered in the service's form (data.ITRResult: the
 * recognised words of each line, and each line's box and score, 1 when right). A picture that
 * carries none gets the service's answer with nothing recognised.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import static stubserver.Store.str;

public class MathOcrApi implements StubServer.Area {
    /** The host the app's presenter posts to. */
    static final String HOST = "rest-api.xfyun.cn";
    static final int CODE_INVALID = 10106;
    private static final long SKEW_MS = 300_000;
    private static final Pattern TOKEN = Pattern.compile("\\\\[a-z]+|\\.\\.\\.|……|\\d+(\\.\\d+)?|\\S");

    @Override
    public void register(StubServer s, Store store) {
        Tls.serve(HOST);
        s.raw("/v2/itr", this::itr);
    }

    private Reply itr(Req r) {
        String refused = signatureRefused(r);
        if (refused != null) {
            JsonObject o = new JsonObject();
            o.addProperty("message", refused);
            return new Reply(refused.contains("date") ? 403 : 401, "application/json;charset=UTF-8",
                    Reply.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("sid", "itr" + UUID.randomUUID().toString().replace("-", ""));
        byte[] image;
        try {
            JsonObject body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!"math-arith".equals(str(body.getAsJsonObject("business"), "ent"))) {
                throw new IllegalArgumentException("ent");
            }
            image = Base64.getDecoder().decode(str(body.getAsJsonObject("data"), "image"));
        } catch (RuntimeException e) {
            answer.addProperty("code", CODE_INVALID);
            answer.addProperty("message", "invalid parameter");
            return Reply.json(answer);
        }
        int[] size = size(image);
        JsonObject result = new JsonObject();
        result.addProperty("category", "math-arith");
        List<String> lines = Arithmetic.read(image);
        result.addProperty("attr_exception", lines.isEmpty() ? 1 : 0);
        if (!lines.isEmpty() && size != null) {
            JsonArray words = new JsonArray();
            JsonArray boxes = new JsonArray();
            for (int i = 0; i < lines.size(); i++) {
                words.add(words(lines.get(i), size[0]));
                boxes.add(box(Arithmetic.judge(lines.get(i)), size, i, lines.size()));
            }
            JsonObject recog = new JsonObject();
            recog.add("line_word_result", words);
            JsonArray recogs = new JsonArray();
            recogs.add(recog);
            result.add("recog_result", recogs);
            JsonObject multi = new JsonObject();
            multi.add("imp_line_info", boxes);
            result.add("multi_line_info", multi);
        }
        JsonObject data = new JsonObject();
        data.add("ITRResult", result);
        answer.addProperty("code", 0);
        answer.addProperty("message", "success");
        answer.add("data", data);
        return Reply.json(answer);
    }

    /** Why the request's signature headers are not in the service's form, or null when they are. */
    private static String signatureRefused(Req r) {
        String auth = r.header("Authorization");
        if (r.header("Host") == null || auth == null || r.header("Digest") == null || !r.header("Digest").startsWith("SHA-256=")) {
            return "HMAC signature cannot be verified";
        }
        for (String part : new String[]{"api_key=\"", "algorithm=\"hmac-sha256\"", "headers=\"", "signature=\""}) {
            if (!auth.contains(part)) {
                return "HMAC signature cannot be verified";
            }
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            Date date = format.parse(r.header("Date"));
            if (Math.abs(date.getTime() - System.currentTimeMillis()) > SKEW_MS) {
                throw new IllegalArgumentException();
            }
        } catch (Exception e) {
            return "HMAC signature cannot be verified, a valid date or x-date header is required for HMAC Authentication";
        }
        return null;
    }

    /** One line's words as recognised: its tokens, each with its span along the line. */
    private static JsonObject words(String line, int width) {
        JsonArray content = new JsonArray();
        Matcher m = TOKEN.matcher(line);
        while (m.find()) {
            content.add(m.group());
        }
        JsonArray beg = new JsonArray();
        JsonArray end = new JsonArray();
        JsonArray gwpp = new JsonArray();
        int step = Math.max(1, width / Math.max(1, content.size()));
        for (int k = 0; k < content.size(); k++) {
            beg.add(k * step);
            end.add((k + 1) * step - 1);
            gwpp.add(1.0);
        }
        JsonObject o = new JsonObject();
        o.add("word_content", content);
        o.add("beg_pos", beg);
        o.add("end_pos", end);
        o.add("word_gwpp", gwpp);
        return o;
    }

    /** Line i of n: a band of the picture's rows, scored 1 when the line is right. */
    private static JsonObject box(boolean right, int[] size, int i, int n) {
        JsonObject rect = new JsonObject();
        rect.addProperty("left_up_point_x", size[0] / 10);
        rect.addProperty("left_up_point_y", size[1] * i / n);
        rect.addProperty("right_down_point_x", size[0] * 9 / 10);
        rect.addProperty("right_down_point_y", size[1] * (i + 1) / n - 1);
        JsonObject o = new JsonObject();
        o.addProperty("total_score", right ? 1 : 0);
        o.addProperty("strict_score", right ? 1 : 0);
        o.addProperty("rec_rejection", 0);
        o.add("imp_line_rect", rect);
        return o;
    }

    /** Width and height of the picture, or null when it can't be read. */
    private static int[] size(byte[] image) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(image))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) {
                return null;
            }
            ImageReader reader = readers.next();
            reader.setInput(in);
            return new int[]{reader.getWidth(0), reader.getHeight(0)};
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Stand-in for the maker's servers (stubs/ server): app services. The update check and the
 * APK it names, feedback, real-name certification and the national platform's (ncet) report
 * and appraisal pages, the app's static H5 pages (privacy policy, user protocol, help) and the
 * placeholder pictures (solid colours) that data entries name.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.Store.num;
import static stubserver.Store.str;

public class ServiceApi implements StubServer.Area {
    static final int NO_UPDATE = -102;

    private Store store;
    private byte[] apk;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("Update/getUpdateInfo", false, this::updateInfo);
        s.raw("/download/", this::download);
        s.api("feedback/saveFeedback", true, r -> saveFeedback(r, "feedback"));
        s.api("feedback/saveFeedback2", true, r -> saveFeedback(r, "feedback"));
        s.api("feedback/saveRes", true, r -> saveFeedback(r, "resource"));
        s.api("user/queryUserCertification", true, this::certification);
        s.api("ncet/reportApp", true, r -> ncet(r, "report"));
        s.api("ncet/evaluateApp", true, r -> ncet(r, "evaluate"));
        s.raw("/ncet/page/", this::ncetPage);
        s.raw(StubServer.API + "NationPublic/appReport", this::ncetPage);
        s.raw("/static/", this::picture);
        for (String path : store.data.getAsJsonObject("h5Pages").keySet()) {
            s.raw(path, this::h5Page);
        }
    }

    /** A static page of the data file's "h5Pages": its title and text. */
    private Reply h5Page(Req r) {
        JsonObject page = store.data.getAsJsonObject("h5Pages").getAsJsonObject(r.path);
        if (page == null) {
            return Reply.text(404, "text/plain", "not found");
        }
        return Reply.text(200, "text/html;charset=UTF-8", "<html><head><meta charset='utf-8'/><title>" + str(page, "title")
                + "</title></head><body><h3>" + str(page, "title") + "</h3><p>" + str(page, "text") + "</p></body></html>");
    }

    /** A newer version than the versionCode header the app sends, for the same app name; else -102. */
    private Reply updateInfo(Req r) throws IOException {
        JsonObject u = store.data.getAsJsonObject("update");
        int current;
        try {
            current = Integer.parseInt(r.header("versionCode"));
        } catch (NumberFormatException | NullPointerException e) {
            current = 0;
        }
        String appname = r.p("appname").isEmpty() ? r.header("appname") : r.p("appname");
        if (u == null || (int) num(u, "code") <= current || appname != null && !appname.isEmpty() && !appname.equals(str(u, "appname"))) {
            return Reply.fail(NO_UPDATE, "当前已是最新版本");
        }
        JsonObject d = new JsonObject();
        d.addProperty("version", str(u, "version"));
        d.addProperty("code", (int) num(u, "code"));
        d.addProperty("info", str(u, "info"));
        d.addProperty("md5", md5(apk()));
        d.addProperty("downpath", store.url() + "/download/" + str(u, "file"));
        return Reply.ok(d);
    }

    /** The update's file: a package holding the update record (there is no real build to hand out). */
    private byte[] apk() throws IOException {
        if (apk == null) {
            JsonObject u = store.data.getAsJsonObject("update");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("update.json"));
                zip.write(Reply.GSON.toJson(u).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            apk = bytes.toByteArray();
        }
        return apk;
    }

    private Reply download(Req r) throws IOException {
        JsonObject u = store.data.getAsJsonObject("update");
        if (u == null || !r.path.equals("/download/" + str(u, "file"))) {
            return Reply.text(404, "text/plain", "not found");
        }
        return new Reply(200, "application/vnd.android.package-archive", apk());
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Kept with every field the app sent; an empty report (no text, pictures or resource) is refused. */
    private Reply saveFeedback(Req r, String kind) {
        if (r.p("content").trim().isEmpty() && r.p("urls").isEmpty() && r.p("resJson").isEmpty()) {
            return Reply.fail(-1, "反馈内容不能为空");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("kind", kind);
        rec.addProperty("userId", r.userId());
        rec.addProperty("time", System.currentTimeMillis());
        for (Map.Entry<String, String> e : r.form.entrySet()) {
            rec.addProperty(e.getKey(), e.getValue());
        }
        store.feedback.add(rec);
        return Reply.ok(null);
    }

    private JsonObject cert(JsonObject user) {
        JsonObject c = user.getAsJsonObject("certification");
        return c == null ? new JsonObject() : c;
    }

    private Reply certification(Req r) {
        JsonObject c = cert(r.user);
        JsonObject d = new JsonObject();
        d.addProperty("canSkipNationAuth", Store.bool(c, "canSkipNationAuth"));
        d.addProperty("nationAuthState", (int) num(c, "nationAuthState"));
        d.addProperty("ncetAuthState", (int) num(c, "ncetAuthState"));
        d.addProperty("authUrl", store.url() + "/ncet/page/auth?userId=" + r.userId());
        return Reply.ok(d);
    }

    /**
     * Reporting and appraising need the national platform's certification (ncetAuthState 1);
     * without it the url is the real-name certification page.
     */
    private Reply ncet(Req r, String kind) {
        JsonObject d = new JsonObject();
        boolean certified = num(cert(r.user), "ncetAuthState") == 1;
        d.addProperty("authFlag", certified);
        d.addProperty("url", certified ? store.url() + "/ncet/page/" + kind + "?userId=" + r.userId() + "&eduAppId=" + r.p("eduAppId")
                : store.url() + "/ncet/page/auth?userId=" + r.userId());
        return Reply.ok(d);
    }

    /**
     * A plain page with one text box; what is sent is kept with the feedback. The complaint page
     * the app builds itself (NationPublic/appReport on the main API) is the report page.
     */
    private Reply ncetPage(Req r) {
        String kind = r.path.startsWith("/ncet/page/") ? r.path.substring("/ncet/page/".length()) : "report";
        String userId = r.query.containsKey("userId") ? r.query.get("userId") : r.p("userId");
        String note = "";
        if ("POST".equals(r.method)) {
            JsonObject rec = new JsonObject();
            rec.addProperty("kind", "ncet-" + kind);
            rec.addProperty("userId", userId);
            rec.addProperty("content", r.p("content"));
            rec.addProperty("time", System.currentTimeMillis());
            store.feedback.add(rec);
            note = "<p>已提交</p>";
        }
        JsonObject user = store.user(userId);
        String html = "<html><head><meta charset='utf-8'/></head><body><h3>" + kind + "</h3><p>"
                + str(user, "displayName") + " / " + str(store.data.getAsJsonObject("school"), "name") + "</p>" + note
                + "<form method='post'><input type='hidden' name='userId' value='" + userId.replaceAll("[^A-Za-z0-9_-]", "")
                + "'/><textarea name='content'></textarea><button type='submit'>提交</button></form></body></html>";
        return Reply.text(200, "text/html;charset=UTF-8", html);
    }

    /** /static/NAME: a solid picture in the colour the data file's "pictures" gives NAME. */
    private Reply picture(Req r) throws IOException {
        String name = r.path.substring("/static/".length());
        JsonElement colour = store.data.getAsJsonObject("pictures").get(name);
        if (colour == null) {
            return Reply.text(404, "text/plain", "not found");
        }
        return new Reply(200, "image/png", png(colour.getAsString()));
    }

    /** A solid 640x240 PNG in the colour (#RRGGBB). */
    static byte[] png(String colour) throws IOException {
        BufferedImage img = new BufferedImage(640, 240, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(colour));
        g.fillRect(0, 0, 640, 240);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}

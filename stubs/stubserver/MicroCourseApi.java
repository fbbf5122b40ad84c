/*
 * Stand-in for the maker's servers (stubs/ server): the micro-lessons that a homework links
 * (microCourse/getMicroCourseList, getResPreviewUrl), from the data file's "microCourses", and
 * each lesson's video (/microcourse/RES_ID.mp4) in its plainest form: an MP4 file of the lesson's
 * length that holds no track.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static stubserver.Store.num;
import static stubserver.Store.str;

public class MicroCourseApi implements StubServer.Area {
    static final String VIDEOS = "/microcourse/";

    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("microCourse/getMicroCourseList", true, this::lessons);
        s.api("microCourse/getResPreviewUrl", true, this::previewUrl);
        s.raw(VIDEOS, this::video);
    }

    /** The lessons linked to the homework (all of them when resIds names none), one page. */
    private Reply lessons(Req r) {
        String workId = r.p("workId", "workid");
        String resIds = r.p("resIds");
        JsonArray list = new JsonArray();
        for (JsonElement e : store.arr("microCourses")) {
            JsonObject lesson = e.getAsJsonObject();
            if (str(lesson, "workId").equals(workId)
                    && (resIds.isEmpty() || Arrays.asList(resIds.split(",")).contains(str(lesson, "id")))) {
                JsonObject o = new JsonObject();
                o.addProperty("resId", str(lesson, "id"));
                o.addProperty("title", str(lesson, "title"));
                o.addProperty("cover", store.url() + "/static/" + str(lesson, "cover"));
                o.addProperty("duration", (long) num(lesson, "seconds") * 1000);
                list.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("page", r.pInt("page", 1));
        d.addProperty("pageSize", r.pInt("pageSize", 10));
        d.addProperty("totalCount", list.size());
        d.add("data", list);
        return Reply.ok(d);
    }

    private Reply previewUrl(Req r) {
        JsonObject lesson = store.byId("microCourses", r.p("resId"));
        return lesson == null ? Reply.fail(-1, "微课不存在") : Reply.ok(store.url() + VIDEOS + str(lesson, "id") + ".mp4");
    }

    private Reply video(Req r) {
        String id = r.path.substring(VIDEOS.length()).replace(".mp4", "");
        JsonObject lesson = store.byId("microCourses", id);
        if (lesson == null) {
            return Reply.text(404, "text/plain", "not found");
        }
        return new Reply(200, "video/mp4", mp4((int) num(lesson, "seconds")));
    }

    /** An MP4 file (ftyp, then moov with its movie header) lasting the given seconds, with no track. */
    static byte[] mp4(int seconds) {
        ByteBuffer b = ByteBuffer.allocate(24 + 8 + 108);
        b.putInt(24).put("ftyp".getBytes(StandardCharsets.US_ASCII)).put("isom".getBytes(StandardCharsets.US_ASCII)).putInt(512)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8 + 108).put("moov".getBytes(StandardCharsets.US_ASCII));
        b.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(seconds * 1000).putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        for (int m : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) {
            b.putInt(m);
        }
        b.put(new byte[24]).putInt(1);
        return b.array();
    }
}

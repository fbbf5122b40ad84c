/*
 * Stand-in for the maker's servers (stubs/ server): clock-in homework past its list. A work's
 * calendar of days for the student, one day's records of the class (the student's own and the
 * others', paged), who did and didn't clock in on a day, clocking in (the submitted text, pictures,
 * audio and video that the app uploaded first), one record, likes, comments and deleting. Records
 * live in the data file's "hitWorks" (dayOffset counts calendar days from the work's start) and
 * what the app sends is kept in memory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import static stubserver.Store.num;
import static stubserver.Store.str;

public class HitWorkApi implements StubServer.Area {
    /** The submitted parts' kinds (the app's clock options): text, audio, picture, video. */
    static final int RES_TEXT = 0;
    static final int RES_AUDIO = 1;
    static final int RES_PICTURE = 2;
    static final int RES_VIDEO = 5;
    static final int CODE_CLOCK_CLOSED = -2002;
    static final int CODE_NOT_YOURS = -2003;
    static final int CODE_EMPTY = -2004;
    /** Records of the data file clocked in at this hour of their day. */
    static final int DATA_HIT_HOUR = 19;
    static final String VIDEOS = "/hitwork/video/";

    private Store store;
    private int nextId;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        for (JsonElement w : store.arr("hitWorks")) {
            for (JsonElement e : records(w.getAsJsonObject())) {
                e.getAsJsonObject().addProperty("recordId", ++nextId);
            }
        }
        s.api("hitWork/hitWorkDetailByStu", true, this::detail);
        s.api("hitWork/checkHitByDate", true, this::checkDay);
        s.api("hitWork/hitWorkDayInfo", true, this::dayInfo);
        s.api("hitWork/hitWorkDayRecordWithUserId", true, this::userDayRecords);
        s.api("hitWork/hitWorkDayRecordList", true, this::otherDayRecords);
        s.api("hitWork/submitHitWork", true, this::submit);
        s.api("hitWork/getSingleRecordInfo", true, this::single);
        s.api("hitWork/setRecordLike", true, this::like);
        s.api("hitWork/sendComment", true, this::sendComment);
        s.api("hitWork/commentList", true, this::commentList);
        s.api("hitWork/delComment", true, this::delComment);
        s.api("hitWork/delRecord", true, this::delRecord);
        s.raw(VIDEOS, this::video);
    }

    /** A video of the data file's records ("/hitwork/video/NAME.mp4" with its seconds), as an MP4 of that length. */
    private Reply video(Req r) {
        for (JsonElement w : store.arr("hitWorks")) {
            for (JsonElement e : records(w.getAsJsonObject())) {
                for (JsonElement v : list(e.getAsJsonObject(), "video")) {
                    if (r.path.equals(str(v.getAsJsonObject(), "url"))) {
                        return new Reply(200, "video/mp4", MicroCourseApi.mp4((int) num(v.getAsJsonObject(), "seconds")));
                    }
                }
            }
        }
        return Reply.text(404, "text/plain", "not found");
    }

    /** A data file's address (from "/") on this server; the app's uploaded videos are whole addresses already. */
    private String address(String url) {
        return url.startsWith("/") ? store.url() + url : url;
    }

    /** The address of a file that the app uploaded under an object key (it sends pictures and audio as keys). */
    private String uploaded(String key) {
        String url = UploadApi.objectUrl(store, key);
        return url == null ? key : url;
    }

    /** The calendar day of time counted from the day the work started (its first day is 0). */
    static long dayIndex(Store store, JsonObject hit, long time) {
        return ChronoUnit.DAYS.between(startDate(store, hit), date(time));
    }

    private static LocalDate startDate(Store store, JsonObject hit) {
        return date(store.startedAt - (long) (num(hit, "startHoursAgo") * Store.HOUR));
    }

    private static LocalDate date(long time) {
        return Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static JsonArray records(JsonObject hit) {
        if (!hit.has("records")) {
            hit.add("records", new JsonArray());
        }
        return hit.getAsJsonArray("records");
    }

    /** The clock-in work of the user's class, or null. */
    private JsonObject work(Req r) {
        JsonObject hw = store.byId("homework", r.p("workId"));
        return hw == null || !str(hw, "classId").equals(str(r.user, "classId")) ? null : hw;
    }

    /** The clock-in records' entry of the user's class's work, or null. */
    private JsonObject hit(Req r) {
        return work(r) == null ? null : store.byId("hitWorks", r.p("workId"));
    }

    /** The record of the request's recordId in the user's class's work, or null. */
    private JsonObject findRecord(Req r) {
        JsonObject hit = hit(r);
        for (JsonElement e : hit == null ? new JsonArray() : records(hit)) {
            if (String.valueOf(e.getAsJsonObject().get("recordId").getAsInt()).equals(r.p("recordId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Reply deleted() {
        return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
    }

    private long dayOf(Req r, JsonObject hit) {
        return ChronoUnit.DAYS.between(startDate(store, hit), LocalDate.parse(r.p("dateStr")));
    }

    private List<JsonObject> dayRecords(JsonObject hit, long day, String studentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : records(hit)) {
            JsonObject rec = e.getAsJsonObject();
            if ((long) num(rec, "dayOffset") == day && (studentId == null || studentId.equals(str(rec, "studentId")))) {
                out.add(rec);
            }
        }
        out.sort((a, b) -> Integer.compare(b.get("recordId").getAsInt(), a.get("recordId").getAsInt()));
        return out;
    }

    private JsonObject dayBean(JsonObject hit, long day, String studentId) {
        int count = dayRecords(hit, day, studentId).size();
        JsonObject d = new JsonObject();
        d.addProperty("dateStr", startDate(store, hit).plusDays(day).toString());
        d.addProperty("hitCount", count);
        d.addProperty("hitStatus", count > 0 ? 1 : 0);
        return d;
    }

    /** The work's header, the teacher's requirement and the student's calendar of its days. */
    private Reply detail(Req r) {
        JsonObject hw = work(r);
        JsonObject hit = hit(r);
        if (hit == null) {
            return deleted();
        }
        JsonObject t = store.byId("teachers", str(hw, "teacherId"));
        JsonObject d = new JsonObject();
        d.addProperty("workTitle", str(hit, "title"));
        d.addProperty("teaName", str(t, "displayName"));
        d.addProperty("maxCount", (int) num(hit, "maxCount"));
        d.addProperty("createTime", store.sendTime(hw));
        d.addProperty("endTime", store.dueTime(hw));
        d.addProperty("dayCount", (int) num(hit, "days"));
        JsonArray tips = new JsonArray();
        for (JsonElement q : hw.getAsJsonArray("questions")) {
            JsonObject tip = new JsonObject();
            tip.addProperty("content", str(q.getAsJsonObject(), "content"));
            tip.addProperty("resType", RES_TEXT);
            tips.add(tip);
        }
        d.add("tips", tips);
        JsonArray days = new JsonArray();
        for (int i = 0; i < (int) num(hit, "days"); i++) {
            days.add(dayBean(hit, i, r.userId()));
        }
        d.add("dayDetails", days);
        return Reply.ok(d);
    }

    private Reply checkDay(Req r) {
        JsonObject hit = hit(r);
        return hit == null ? deleted() : Reply.ok(dayBean(hit, dayOf(r, hit), r.userId()));
    }

    /** How many clocked in on the day and how often, and the class split into who did and didn't. */
    private Reply dayInfo(Req r) {
        JsonObject hit = hit(r);
        if (hit == null) {
            return deleted();
        }
        long day = dayOf(r, hit);
        JsonArray did = new JsonArray();
        JsonArray didNot = new JsonArray();
        for (JsonObject s : store.studentsOfClass(str(r.user, "classId"))) {
            List<JsonObject> mine = dayRecords(hit, day, str(s, "id"));
            JsonObject o = new JsonObject();
            o.addProperty("userId", str(s, "id"));
            o.addProperty("displayName", str(s, "displayName"));
            o.addProperty("hitStatus", mine.isEmpty() ? 0 : 1);
            o.addProperty("hitTime", mine.isEmpty() ? 0 : hitTime(hit, mine.get(0)));
            (mine.isEmpty() ? didNot : did).add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("hitUserCount", did.size());
        d.addProperty("hitRecordCount", dayRecords(hit, day, null).size());
        d.add("hitList", did);
        d.add("unHitList", didNot);
        return Reply.ok(d);
    }

    private Reply userDayRecords(Req r) {
        JsonObject hit = hit(r);
        if (hit == null) {
            return deleted();
        }
        JsonArray out = new JsonArray();
        for (JsonObject rec : dayRecords(hit, dayOf(r, hit), r.p("userId"))) {
            out.add(record(hit, rec));
        }
        return Reply.ok(out);
    }

    /** The class's other records of the day, newest first, a page after lastId (0: from the newest). */
    private Reply otherDayRecords(Req r) {
        JsonObject hit = hit(r);
        if (hit == null) {
            return deleted();
        }
        int lastId = r.pInt("lastId", 0);
        int size = Math.max(1, r.pInt("pageSize", 10));
        JsonArray out = new JsonArray();
        for (JsonObject rec : dayRecords(hit, dayOf(r, hit), null)) {
            if (!r.userId().equals(str(rec, "studentId")) && (lastId <= 0 || rec.get("recordId").getAsInt() < lastId) && out.size() < size) {
                out.add(record(hit, rec));
            }
        }
        return Reply.ok(out);
    }

    private long hitTime(JsonObject hit, JsonObject rec) {
        if (rec.has("hitTime")) {
            return (long) num(rec, "hitTime");
        }
        LocalDate day = startDate(store, hit).plusDays((long) num(rec, "dayOffset"));
        return day.atTime(DATA_HIT_HOUR, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** A record as the app's SingleClockWorkRecord reads it. */
    private JsonObject record(JsonObject hit, JsonObject rec) {
        JsonObject s = store.user(str(rec, "studentId"));
        JsonObject o = new JsonObject();
        o.addProperty("recordId", rec.get("recordId").getAsInt());
        o.addProperty("userId", str(rec, "studentId"));
        o.addProperty("displayName", str(s, "displayName"));
        o.addProperty("headPic", str(s, "avatar"));
        o.addProperty("hitTime", hitTime(hit, rec));
        JsonObject content = new JsonObject();
        content.addProperty("content", str(rec, "content"));
        content.add("picture", addresses(list(rec, "pictures"), this::uploaded, "url", "thumbUrl"));
        content.add("audio", addresses(list(rec, "audio"), this::uploaded, "url"));
        content.add("video", addresses(list(rec, "video"), this::address, "url", "coverUrl"));
        o.add("record", content);
        JsonArray favs = new JsonArray();
        for (JsonElement id : list(rec, "likes")) {
            JsonObject fav = new JsonObject();
            fav.addProperty("userId", id.getAsString());
            fav.addProperty("displayName", str(store.user(id.getAsString()), "displayName"));
            favs.add(fav);
        }
        o.add("favList", favs);
        o.add("commentList", list(rec, "comments"));
        o.addProperty("commentCount", list(rec, "comments").size());
        return o;
    }

    /** A copy of the files' list with the named fields of each turned into their addresses. */
    private static JsonArray addresses(JsonArray files, UnaryOperator<String> address, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : files) {
            JsonObject file = e.getAsJsonObject().deepCopy();
            for (String field : fields) {
                file.addProperty(field, address.apply(str(file, field)));
            }
            out.add(file);
        }
        return out;
    }

    private static JsonArray list(JsonObject o, String name) {
        if (!o.has(name)) {
            o.add(name, new JsonArray());
        }
        return o.getAsJsonArray(name);
    }

    /**
     * Clocks in for today with what the app sent (submitJson: the parts, each with its kind, text
     * or uploaded address and size), within the work's time and the day's limit. The day's first
     * clock-in earns the work's beans.
     */
    private Reply submit(Req r) {
        JsonObject hw = work(r);
        JsonObject hit = hit(r);
        if (hit == null) {
            return deleted();
        }
        long now = System.currentTimeMillis();
        long end = store.dueTime(hw);
        long day = dayIndex(store, hit, now);
        if (end != 0 && end <= now || day < 0 || day >= (int) num(hit, "days")) {
            return Reply.fail(CODE_CLOCK_CLOSED, "打卡已截止");
        }
        int before = dayRecords(hit, day, r.userId()).size();
        if (before >= (int) num(hit, "maxCount")) {
            return Reply.fail(CODE_CLOCK_CLOSED, "今天已打卡" + before + "次，明天再来吧");
        }
        JsonObject rec = new JsonObject();
        StringBuilder text = new StringBuilder();
        for (JsonElement e : JsonParser.parseString(r.p("submitJson")).getAsJsonArray()) {
            JsonObject part = e.getAsJsonObject();
            JsonObject info = part.has("info") ? part.getAsJsonObject("info") : new JsonObject();
            JsonObject media = new JsonObject();
            media.addProperty("url", str(part, "resourceUrl"));
            switch ((int) num(part, "type")) {
                case RES_TEXT:
                    text.append(str(part, "text"));
                    continue;
                case RES_AUDIO:
                    media.addProperty("time", (int) num(part, "timelength"));
                    list(rec, "audio").add(media);
                    continue;
                case RES_PICTURE:
                    media.addProperty("thumbUrl", str(part, "resourceUrl"));
                    media.addProperty("w", (int) num(info, "w"));
                    media.addProperty("h", (int) num(info, "h"));
                    list(rec, "pictures").add(media);
                    continue;
                case RES_VIDEO:
                    media.addProperty("coverUrl", str(info, "cover"));
                    media.addProperty("w", (int) num(info, "w"));
                    media.addProperty("h", (int) num(info, "h"));
                    list(rec, "video").add(media);
                    continue;
                default:
            }
        }
        rec.addProperty("content", text.toString());
        if (text.length() == 0 && list(rec, "pictures").size() + list(rec, "audio").size() + list(rec, "video").size() == 0) {
            return Reply.fail(CODE_EMPTY, "打卡内容不能为空");
        }
        rec.addProperty("recordId", ++nextId);
        rec.addProperty("studentId", r.userId());
        rec.addProperty("dayOffset", day);
        rec.addProperty("hitTime", now);
        records(hit).add(rec);
        JsonObject d = new JsonObject();
        d.addProperty("bean", before == 0 ? (int) num(hw, "beans") : 0);
        return Reply.ok(d);
    }

    private Reply single(Req r) {
        JsonObject rec = findRecord(r);
        return rec == null ? deleted() : Reply.ok(record(hit(r), rec));
    }

    /** flag 1 likes the record, 0 takes the like back. */
    private Reply like(Req r) {
        JsonObject rec = findRecord(r);
        if (rec == null) {
            return deleted();
        }
        JsonArray likes = list(rec, "likes");
        for (int i = likes.size() - 1; i >= 0; i--) {
            if (likes.get(i).getAsString().equals(r.userId())) {
                likes.remove(i);
            }
        }
        if (r.pInt("flag", 0) == 1) {
            likes.add(r.userId());
        }
        return Reply.ok(null);
    }

    /** A comment on a record, or a reply to one of its comments (parentId). */
    private Reply sendComment(Req r) {
        JsonObject rec = findRecord(r);
        if (rec == null) {
            return deleted();
        }
        if (r.p("content").trim().isEmpty()) {
            return Reply.fail(CODE_EMPTY, "评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("commentId", ++nextId);
        c.addProperty("type", r.pInt("commentType", 1));
        c.addProperty("audioLength", r.pInt("audioLength", 0));
        c.addProperty("userId", r.userId());
        c.addProperty("displayName", str(r.user, "displayName"));
        c.addProperty("content", r.p("content"));
        c.addProperty("parentId", r.pInt("parentId", 0));
        for (JsonElement e : list(rec, "comments")) {
            if (e.getAsJsonObject().get("commentId").getAsInt() == r.pInt("parentId", 0)) {
                c.addProperty("parentUserId", str(e.getAsJsonObject(), "userId"));
                c.addProperty("parentDisplayName", str(e.getAsJsonObject(), "displayName"));
            }
        }
        list(rec, "comments").add(c);
        JsonObject d = new JsonObject();
        d.addProperty("commentId", c.get("commentId").getAsInt());
        d.addProperty("fullPath", "");
        return Reply.ok(d);
    }

    /** The record's comments in order, those after lastId, a page of pageSize. */
    private Reply commentList(Req r) {
        JsonObject rec = findRecord(r);
        if (rec == null) {
            return deleted();
        }
        int lastId = r.pInt("lastId", 0);
        int size = Math.max(1, r.pInt("pageSize", 10));
        JsonArray out = new JsonArray();
        for (JsonElement e : list(rec, "comments")) {
            if (e.getAsJsonObject().get("commentId").getAsInt() > lastId && out.size() < size) {
                out.add(e);
            }
        }
        return Reply.ok(out);
    }

    private Reply delComment(Req r) {
        JsonObject rec = findRecord(r);
        if (rec == null) {
            return deleted();
        }
        JsonArray comments = list(rec, "comments");
        for (int i = 0; i < comments.size(); i++) {
            JsonObject c = comments.get(i).getAsJsonObject();
            if (String.valueOf(c.get("commentId").getAsInt()).equals(r.p("commentId"))) {
                if (!r.userId().equals(str(c, "userId"))) {
                    return Reply.fail(CODE_NOT_YOURS, "只能删除自己的评论");
                }
                comments.remove(i);
                return Reply.ok(null);
            }
        }
        return Reply.fail(CODE_NOT_YOURS, "评论已被删除");
    }

    private Reply delRecord(Req r) {
        JsonObject rec = findRecord(r);
        if (rec == null) {
            return deleted();
        }
        if (!r.userId().equals(str(rec, "studentId"))) {
            return Reply.fail(CODE_NOT_YOURS, "只能删除自己的打卡");
        }
        records(hit(r)).remove(rec);
        return Reply.ok(null);
    }
}

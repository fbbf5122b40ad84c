/*
 * Stand-in for the maker's servers (stubs/ server): colourful homework (99) on the shared
 * homework paths. doWork answers the teacher's task as ColorfulHomeWorkActivity reads it (the data
 * file's questions, each a text tip); submitWork keeps the items that the background
 * submitter sends (text, and the addresses of the pictures, recording and video it uploaded);
 * getWorkDetail gives them back to the report, with the comments sent on the work
 * (homeWork/sendComment, delComment).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stubserver.Store.num;
import static stubserver.Store.str;

public class ColorfulApi implements StubServer.Area {
    static final int TYPE_COLORFUL = 99;

    private Store store;
    private int lastCommentId;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        WorkApi.OTHER_TYPES.put(TYPE_COLORFUL, this::byCall);
        s.api("homeWork/sendComment", true, this::sendComment);
        s.api("homeWork/delComment", true, this::delComment);
    }

    /** Deletes one of the user's own comments on a student's work. */
    private Reply delComment(Req r) {
        JsonObject sub = store.submission(r.p("workId"), r.p("studentId").isEmpty() ? r.userId() : r.p("studentId"));
        JsonArray comments = sub == null || !sub.has("comments") ? new JsonArray() : sub.getAsJsonArray("comments");
        for (int i = 0; i < comments.size(); i++) {
            JsonObject c = comments.get(i).getAsJsonObject();
            if ((int) num(c, "commentId") == r.pInt("commentId", 0) && str(c, "userId").equals(r.userId())) {
                comments.remove(i);
                return Reply.ok(new JsonObject());
            }
        }
        return Reply.fail(WorkApi.CODE_UNSUPPORTED, "评论不存在");
    }

    /** A comment on one student's work, kept with the submission that getWorkDetail gives back. */
    private Reply sendComment(Req r) {
        JsonObject sub = store.submission(r.p("workId"), r.p("studentId").isEmpty() ? r.userId() : r.p("studentId"));
        if (sub == null) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "作业未提交");
        }
        if (!sub.has("comments")) {
            sub.add("comments", new JsonArray());
        }
        JsonObject c = new JsonObject();
        c.addProperty("commentId", ++lastCommentId);
        c.addProperty("type", r.pInt("commentType", 1));
        c.addProperty("content", r.p("content"));
        c.addProperty("userId", r.userId());
        c.addProperty("displayName", str(r.user, "displayName"));
        c.addProperty("audioLength", r.pInt("audioLength", 0));
        c.addProperty("parentId", r.pInt("parentId", 0));
        sub.getAsJsonArray("comments").add(c);
        JsonObject d = new JsonObject();
        d.addProperty("commentId", lastCommentId);
        d.addProperty("fullPath", r.p("content"));
        return Reply.ok(d);
    }

    private Reply byCall(String call, JsonObject hw, Req r) {
        switch (call) {
            case "doWork":
                return Reply.ok(task(hw));
            case "submitWork":
                return submit(hw, r);
            case "getWorkDetail":
                return detail(hw, r);
            default:
                return Reply.fail(WorkApi.CODE_UNSUPPORTED, "该作业类型暂不支持");
        }
    }

    /** The teacher's task: each of the data file's questions as a text tip. */
    private static JsonObject task(JsonObject hw) {
        JsonArray tips = new JsonArray();
        for (JsonElement e : hw.getAsJsonArray("questions")) {
            JsonObject tip = new JsonObject();
            tip.addProperty("resType", 0);
            tip.addProperty("content", str(e.getAsJsonObject(), "content"));
            tips.add(tip);
        }
        JsonObject d = new JsonObject();
        d.add("tips", tips);
        return d;
    }

    /**
     * One student's work as StudentColorfulHomeWorkReportActivity reads it: the task, and each item
     * sent (text in sourceUrl, else the uploaded file's address). The class's works stay closed
     * (openType 0): the data file opens none.
     */
    private Reply detail(JsonObject hw, Req r) {
        String studentId = r.p("studentid", "studentId").isEmpty() ? r.userId() : r.p("studentid", "studentId");
        JsonObject sub = store.submission(str(hw, "id"), studentId);
        if (sub == null) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "作业未提交");
        }
        JsonArray ques = new JsonArray();
        for (JsonElement e : sub.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject info = item.has("info") ? item.getAsJsonObject("info") : new JsonObject();
            // an uploaded file at the address it is served from
            String url = UploadApi.objectUrl(store, str(item, "resourceUrl"));
            url = url == null ? str(item, "resourceUrl") : url;
            JsonObject q = new JsonObject();
            q.addProperty("resourceType", (int) num(item, "type"));
            q.addProperty("sourceUrl", (int) num(item, "type") == 0 ? str(item, "text") : url);
            q.addProperty("resourceSort", (int) num(item, "sort"));
            q.addProperty("timelength", (int) num(item, "timelength"));
            JsonObject qi = new JsonObject();
            qi.addProperty("w", (int) num(info, "w"));
            qi.addProperty("h", (int) num(info, "h"));
            qi.addProperty("thumbnail", url);
            q.add("info", qi);
            ques.add(q);
        }
        JsonObject d = task(hw);
        d.addProperty("studentid", studentId);
        d.addProperty("studentname", str(store.user(studentId), "displayName"));
        d.addProperty("title", str(hw, "title"));
        d.addProperty("submittime", (long) num(sub, "time"));
        d.addProperty("endTime", store.dueTime(hw));
        d.addProperty("openType", 0);
        d.add("ques", ques);
        d.add("fav", new JsonArray());
        d.add("comment", new JsonArray());
        d.add("discuss", sub.has("comments") ? sub.get("comments") : new JsonArray());
        d.addProperty("commentnum", d.getAsJsonArray("discuss").size());
        return Reply.ok(d);
    }

    /** The items as sent, kept with the submission; a colourful work has no key, so no rate. */
    private Reply submit(JsonObject hw, Req r) {
        JsonArray items;
        try {
            items = JsonParser.parseString(r.p("submitjson", "submitJson")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "提交内容有误");
        }
        if (items.isEmpty()) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "提交内容为空");
        }
        JsonObject rec = store.submit(str(hw, "id"), r.userId(), new JsonObject());
        rec.add("items", items);
        JsonObject d = new JsonObject();
        d.addProperty("totalscore", 0);
        d.addProperty("bean", (int) num(hw, "beans"));
        return Reply.ok(d);
    }
}

/*
 * Stand-in for the maker's servers (stubs/ server): what a class-circle post holds past its text
 * and pictures (audio, a link and its page title, a material file, a magazine issue), its comments
 * (paged, added, replied to and removed by their author), a shared material's download address and
 * the mastery level each student reports for it, a homework's learning material (its documents
 * are /static/ pictures, its recorded lessons videos of their length), and the files and pages that
 * posts name, served
 * under /circle14/ (audio as a short WAV tone, material files as their text or, given seconds, as
 * a tone, link pages as plain pages with their title).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static stubserver.Store.bool;
import static stubserver.Store.num;
import static stubserver.Store.str;

public class ClassCircleDetailApi implements StubServer.Area {
    static final String FILES = "/circle14/";
    /** The app's codes (AddCommentResponse, RemoveCommentResponse). */
    private static final int CODE_ILLEGAL_PARAM = -100;
    private static final int CODE_REPLY_COMMENT_DELETED = -1131;
    private static final int CODE_SUBJECT_DELETED = -1128;
    private static final int CODE_SUBJECT_FORBIDDEN = -1133;
    private static final int CODE_COMMENT_NOT_EXIST = -1138;
    private static final int CODE_NO_REMOVE_PERMISSION = -1139;

    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("homeWork/getClassCircleComments", true, this::comments);
        s.api("homeWork/addComment", true, this::addComment);
        s.api("homeWork/removeComment", true, this::removeComment);
        s.api("homeWork/downloadUrlSafe", true, this::downloadUrl);
        s.api("homeWork/feedbackStatus", true, this::feedbackStatus);
        s.api("homeWork/setMasterLevel", true, this::setMasterLevel);
        s.api("resource/getAIWeikeFileUrl", true, this::lessonUrl);
        s.raw(FILES, this::file);
    }

    /** Adds to a post's info (the list's InfoBean) what the data file gives beside its text. */
    static void info(Store store, JsonObject post, JsonObject info) {
        if (post.has("audio")) {
            JsonObject a = post.getAsJsonObject("audio");
            JsonObject audio = new JsonObject();
            audio.addProperty("url", store.url() + FILES + "audio/" + str(a, "file"));
            audio.addProperty("time", (int) num(a, "seconds"));
            info.add("audio", audio);
        }
        if (post.has("url")) {
            info.addProperty("url", store.url() + str(post, "url"));
            info.addProperty("pageTitle", str(post, "pageTitle"));
        }
        if (post.has("file")) {
            JsonObject f = post.getAsJsonObject("file");
            JsonObject file = new JsonObject();
            file.addProperty("name", str(f, "name"));
            file.addProperty("pattern", (int) num(f, "pattern"));
            file.addProperty("size", material(f).length);
            file.addProperty("url", store.url() + FILES + "material/" + str(f, "resourceId"));
            file.addProperty("resourceId", str(f, "resourceId"));
            file.addProperty("sharetaskId", str(f, "shareTaskId"));
            info.add("file", file);
        }
        if (post.has("journalId")) {
            JsonObject j = store.byId("magazines", str(post, "journalId"));
            JsonObject journal = new JsonObject();
            journal.addProperty("journalId", str(j, "id"));
            journal.addProperty("journalNum", (int) num(j, "num"));
            journal.addProperty("journalTitle", str(j, "title"));
            journal.addProperty("publishTime", store.startedAt - (long) (num(j, "hoursAgo") * Store.HOUR));
            journal.addProperty("coverUrl", store.url() + "/static/" + str(j, "cover"));
            info.add("journal", journal);
        }
    }

    /** A material file's bytes: a tone of its seconds, else its text. */
    private static byte[] material(JsonObject f) {
        return f.has("seconds") ? tone((int) num(f, "seconds")) : str(f, "text").getBytes(StandardCharsets.UTF_8);
    }

    /** The file of the material shared in a post of the user's class, by resource id (and share task); null when none. */
    private JsonObject material(Req r, String resourceId, String shareTaskId) {
        for (JsonElement e : store.arr("classCircle")) {
            JsonObject f = e.getAsJsonObject().getAsJsonObject("file");
            if (f != null && resourceId.equals(str(f, "resourceId")) && (shareTaskId == null || shareTaskId.equals(str(f, "shareTaskId")))
                    && post(r, str(e.getAsJsonObject(), "id")) != null) {
                return f;
            }
        }
        return null;
    }

    /** A homework's learning material as the app's MaterialModel reads it, each document's size that of its picture. */
    static JsonObject learningMaterials(Store store, JsonObject hw) {
        JsonObject m = hw.has("learningMaterials") ? hw.getAsJsonObject("learningMaterials").deepCopy() : new JsonObject();
        for (JsonElement e : m.has("document") ? m.getAsJsonArray("document") : new JsonArray()) {
            JsonObject doc = e.getAsJsonObject();
            try {
                doc.addProperty("fileSize", ServiceApi.png(str(store.data.getAsJsonObject("pictures"), str(doc, "picture"))).length);
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        // a local recorded lesson (type "01") names its video's address and its cover picture itself
        for (JsonElement e : m.has("weike") ? m.getAsJsonArray("weike") : new JsonArray()) {
            JsonObject lesson = e.getAsJsonObject();
            if ("01".equals(str(lesson, "materialType"))) {
                lesson.addProperty("content", store.url() + FILES + "weike/" + str(lesson, "content") + ".mp4");
                JsonObject cover = new JsonObject();
                cover.addProperty("url", store.url() + "/static/" + str(lesson, "cover"));
                lesson.add("cover", cover);
            }
        }
        return m;
    }

    /** resouceId: the download address of the material shared in the class circle or of a homework's document. */
    private Reply downloadUrl(Req r) {
        JsonObject f = material(r, r.p("resouceId"), null);
        if (f != null) {
            return Reply.ok(store.url() + FILES + "material/" + str(f, "resourceId"));
        }
        JsonObject doc = learningMaterial(r.user, "document", r.p("resouceId"));
        return doc == null ? Reply.fail(CODE_ILLEGAL_PARAM, "资料不存在") : Reply.ok(store.url() + "/static/" + str(doc, "picture"));
    }

    /** The learning material of the kind (document, weike) in the student's homework whose content is the id; null when none. */
    private JsonObject learningMaterial(JsonObject student, String kind, String id) {
        for (JsonObject hw : store.homeworkOf(student)) {
            JsonObject m = hw.getAsJsonObject("learningMaterials");
            for (JsonElement e : m != null && m.has(kind) ? m.getAsJsonArray(kind) : new JsonArray()) {
                if (id.equals(str(e.getAsJsonObject(), "content"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** contextId: the address of a homework's recorded lesson (the app's material type "02"). */
    private Reply lessonUrl(Req r) {
        JsonObject lesson = learningMaterial(r.user, "weike", r.p("contextId"));
        return lesson == null ? Reply.fail(CODE_ILLEGAL_PARAM, "微课不存在") : Reply.ok(store.url() + FILES + "weike/" + str(lesson, "content") + ".mp4");
    }

    /** shareTaskId, resouceId: the level the student reported (0 while none). */
    private Reply feedbackStatus(Req r) {
        JsonObject f = material(r, r.p("resouceId"), r.p("shareTaskId"));
        if (f == null) {
            return Reply.fail(CODE_ILLEGAL_PARAM, "资料不存在");
        }
        JsonObject levels = f.getAsJsonObject("masterLevels");
        return Reply.ok(levels == null || !levels.has(r.userId()) ? 0 : levels.get(r.userId()).getAsInt());
    }

    /** shareTaskId, resouceId, classId, masterLevel (1 mastered, 2 basically understood, 3 not yet). */
    private Reply setMasterLevel(Req r) {
        JsonObject f = material(r, r.p("resouceId"), r.p("shareTaskId"));
        int level = r.pInt("masterLevel", 0);
        if (f == null || !r.p("classId").equals(str(r.user, "classId")) || level < 1 || level > 3) {
            return Reply.fail(CODE_ILLEGAL_PARAM, "参数错误");
        }
        if (!f.has("masterLevels")) {
            f.add("masterLevels", new JsonObject());
        }
        f.getAsJsonObject("masterLevels").addProperty(r.userId(), level);
        return Reply.ok(null);
    }

    /** One comment as the app's CommentBean reads it (type 1: text). */
    static JsonObject comment(Store store, JsonObject co) {
        JsonObject d = new JsonObject();
        d.addProperty("id", (int) num(co, "id"));
        d.addProperty("type", 1);
        d.addProperty("userid", str(co, "userId"));
        d.addProperty("username", str(store.user(str(co, "userId")), "displayName"));
        d.addProperty("content", str(co, "content"));
        JsonObject parent = co.has("parent") ? co.getAsJsonObject("parent") : null;
        d.addProperty("parentid", parent == null ? 0 : (int) num(parent, "id"));
        d.addProperty("parentuserid", parent == null ? "" : str(parent, "userId"));
        d.addProperty("parentusername", parent == null ? "" : str(store.user(str(parent, "userId")), "displayName"));
        return d;
    }

    private static JsonArray comments(JsonObject post) {
        if (!post.has("comments")) {
            post.add("comments", new JsonArray());
        }
        return post.getAsJsonArray("comments");
    }

    /** The post, when the user is in its class (a teacher: one of theirs); else null. */
    private JsonObject post(Req r, String id) {
        JsonObject post = store.byId("classCircle", id);
        if (post == null) {
            return null;
        }
        String classId = str(post, "classId");
        boolean in = store.isTeacher(r.user) ? r.user.getAsJsonArray("classIds").toString().contains("\"" + classId + "\"")
                : classId.equals(str(r.user, "classId"));
        return in ? post : null;
    }

    /** circleid, page from 0, pageSize; a later page goes on after the ids held (commentIdList). */
    private Reply comments(Req r) {
        JsonObject post = post(r, r.p("circleid"));
        if (post == null) {
            return Reply.fail(ClassCircleApi.CODE_CIRCLE_NOT_EXIST, "班级圈消息不存在");
        }
        JsonArray all = comments(post);
        int size = Math.max(1, r.pInt("pageSize", 50));
        int page = Math.max(0, r.pInt("page", 0));
        int start = page * size;
        if (page > 0 && !r.p("commentIdList").isEmpty()) {
            List<String> held = Arrays.asList(r.p("commentIdList").split(","));
            start = 0;
            for (int i = 0; i < all.size(); i++) {
                if (held.contains(String.valueOf((int) num(all.get(i).getAsJsonObject(), "id")))) {
                    start = i + 1;
                }
            }
        }
        JsonArray items = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + size); i++) {
            items.add(comment(store, all.get(i).getAsJsonObject()));
        }
        JsonObject d = new JsonObject();
        d.addProperty("page", page);
        d.addProperty("pageSize", size);
        d.addProperty("skip", start);
        d.addProperty("totalCount", all.size());
        d.add("data", items);
        return Reply.ok(d);
    }

    /** The comment with this id, from any post, with the post it is on; null when none. */
    private JsonObject[] find(String id) {
        for (JsonElement e : store.arr("classCircle")) {
            for (JsonElement c : comments(e.getAsJsonObject())) {
                if (id.equals(String.valueOf((int) num(c.getAsJsonObject(), "id")))) {
                    return new JsonObject[]{e.getAsJsonObject(), c.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** classCircleId, content, parentId (the comment replied to, or empty); answers the new id. */
    private Reply addComment(Req r) {
        JsonObject post = post(r, r.p("classCircleId"));
        if (post == null) {
            return Reply.fail(CODE_SUBJECT_DELETED, "评论的班级圈消息已不存在");
        }
        if (post.has("commentOpen") && !bool(post, "commentOpen")) {
            return Reply.fail(CODE_SUBJECT_FORBIDDEN, "该消息未开放评论");
        }
        String content = r.p("content").trim();
        if (content.isEmpty()) {
            return Reply.fail(CODE_ILLEGAL_PARAM, "评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        if (!r.p("parentId").isEmpty()) {
            JsonObject[] parent = find(r.p("parentId"));
            if (parent == null || parent[0] != post) {
                return Reply.fail(CODE_REPLY_COMMENT_DELETED, "要回复的评论已删除");
            }
            comment.add("parent", parent[1]);
        }
        int id = 0;
        for (JsonElement e : store.arr("classCircle")) {
            for (JsonElement c : comments(e.getAsJsonObject())) {
                id = Math.max(id, (int) num(c.getAsJsonObject(), "id"));
            }
        }
        comment.addProperty("id", id + 1);
        comment.addProperty("userId", r.userId());
        comment.addProperty("content", content);
        comments(post).add(comment);
        return Reply.ok(id + 1);
    }

    /** commentId: one id or several separated by ';'; the author or the post's teacher removes. */
    private Reply removeComment(Req r) {
        for (String id : r.p("commentId").split(";")) {
            JsonObject[] found = find(id.trim());
            if (found == null) {
                return Reply.fail(CODE_COMMENT_NOT_EXIST, "评论不存在");
            }
            if (!r.userId().equals(str(found[1], "userId")) && !r.userId().equals(str(found[0], "teacherId"))) {
                return Reply.fail(CODE_NO_REMOVE_PERMISSION, "没有权限删除");
            }
            comments(found[0]).remove(found[1]);
        }
        return Reply.ok(1);
    }

    /** /circle14/audio/NAME, /circle14/material/RESOURCE_ID, /circle14/page/…: what posts name; /circle14/weike/ID.mp4: a homework's recorded lesson. */
    private Reply file(Req r) {
        String rest = r.path.substring(FILES.length());
        for (JsonElement hw : store.arr("homework")) {
            JsonObject m = hw.getAsJsonObject().getAsJsonObject("learningMaterials");
            for (JsonElement e : m != null && m.has("weike") ? m.getAsJsonArray("weike") : new JsonArray()) {
                if (rest.equals("weike/" + str(e.getAsJsonObject(), "content") + ".mp4")) {
                    return new Reply(200, "video/mp4", MicroCourseApi.mp4((int) num(e.getAsJsonObject(), "seconds")));
                }
            }
        }
        for (JsonElement e : store.arr("classCircle")) {
            JsonObject post = e.getAsJsonObject();
            if (post.has("audio") && rest.equals("audio/" + str(post.getAsJsonObject("audio"), "file"))) {
                return new Reply(200, "audio/wav", tone((int) num(post.getAsJsonObject("audio"), "seconds")));
            }
            if (post.has("file") && rest.equals("material/" + str(post.getAsJsonObject("file"), "resourceId"))) {
                JsonObject f = post.getAsJsonObject("file");
                return new Reply(200, f.has("seconds") ? "audio/wav" : "text/plain;charset=UTF-8", material(f));
            }
            if (post.has("url") && str(post, "url").startsWith(r.path)) {
                return Reply.text(200, "text/html;charset=UTF-8", "<html><head><meta charset='utf-8'/><title>" + str(post, "pageTitle")
                        + "</title></head><body><h3>" + str(post, "pageTitle") + "</h3><p>" + str(post, "content") + "</p></body></html>");
            }
        }
        return Reply.text(404, "text/plain", "not found");
    }

    /** A 440 Hz tone of the given length: 8 kHz, 16-bit mono PCM in a WAV file. */
    private static byte[] tone(int seconds) {
        int samples = 8000 * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] header = {0x46464952, 36 + samples * 2, 0x45564157, 0x20746d66, 16, 0x00010001, 8000, 16000, 0x00100002, 0x61746164, samples * 2};
        for (int v : header) {
            out.write(v);
            out.write(v >> 8);
            out.write(v >> 16);
            out.write(v >> 24);
        }
        for (int i = 0; i < samples; i++) {
            int v = (int) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000));
            out.write(v);
            out.write(v >> 8);
        }
        return out.toByteArray();
    }
}

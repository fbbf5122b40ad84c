/*
 * Stand-in for the maker's servers (stubs/ server): the class circle (班级圈). A class's posts
 * from the data file's "classCircle", newest first and paged, with who liked, commented and
 * read them; the class's student list; liking a post. Fetching the list marks its posts seen by
 * the user, which is what the unread count (HomeApi, homeWork/classCircleUnReadNum) counts.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static stubserver.Store.bool;
import static stubserver.Store.num;
import static stubserver.Store.str;

public class ClassCircleApi implements StubServer.Area {
    /** The app's code for a circle post that no longer exists. */
    static final int CODE_CIRCLE_NOT_EXIST = -1137;
    /** SetLikeRequest.sourcetype of a class-circle like (0 is a homework like). */
    private static final String SOURCE_CLASS_CIRCLE = "1";

    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("homeWork/getStuListByClassIds", true, this::students);
        s.api("homeWork/v1.8/getClassCircleList", true, this::circleList);
        s.api("homeWork/setLike", true, this::setLike);
    }

    /** A student belongs to one class, a teacher to the classes the data file gives. */
    private boolean inClass(JsonObject user, String classId) {
        return store.isTeacher(user) ? user.getAsJsonArray("classIds").contains(new JsonPrimitive(classId))
                : classId.equals(str(user, "classId"));
    }

    private static JsonObject person(String id, String name) {
        JsonObject d = new JsonObject();
        d.addProperty("userid", id);
        d.addProperty("username", name);
        return d;
    }

    /** classid: one class id or several separated by commas. */
    private Reply students(Req r) {
        JsonArray out = new JsonArray();
        for (String classId : r.p("classid").split(",")) {
            if (!inClass(r.user, classId.trim())) {
                return Reply.fail(-1, "不是该班级的成员");
            }
            for (JsonObject s : store.studentsOfClass(classId.trim())) {
                out.add(person(str(s, "id"), str(s, "displayName")));
            }
        }
        return Reply.ok(out);
    }

    /**
     * type "" for every kind (0 notification, 1 share, 2 material, 3 periodical); page from 0.
     * A later page names the ids the app already holds (circleIdList): it goes on after the last
     * of them in the list, so posts added in between do not repeat; without them, page*pageSize.
     */
    private Reply circleList(Req r) {
        String classId = r.p("classid");
        if (!inClass(r.user, classId)) {
            return Reply.fail(-1, "不是该班级的成员");
        }
        String type = r.p("type");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : store.arr("classCircle")) {
            JsonObject post = e.getAsJsonObject();
            if (classId.equals(str(post, "classId")) && (type.isEmpty() || type.equals(str(post, "type")))) {
                all.add(post);
            }
        }
        all.sort(Comparator.comparingDouble(p -> num(p, "hoursAgo")));
        int size = Math.max(1, r.pInt("pageSize", 10));
        int page = Math.max(0, r.pInt("page", 0));
        int start = page * size;
        List<String> held = Arrays.asList(r.p("circleIdList").split(","));
        if (page > 0 && !r.p("circleIdList").isEmpty()) {
            start = 0;
            for (int i = 0; i < all.size(); i++) {
                if (held.contains(str(all.get(i), "id"))) {
                    start = i + 1;
                }
            }
        }
        List<JsonObject> pageItems = all.subList(Math.min(start, all.size()), Math.min(all.size(), start + size));
        pageItems.forEach(p -> store.markSeen(r.userId(), str(p, "id")));
        JsonArray items = new JsonArray();
        pageItems.forEach(p -> items.add(item(p)));
        JsonObject d = new JsonObject();
        d.addProperty("page", page);
        d.addProperty("pageSize", size);
        d.addProperty("skip", start);
        d.addProperty("totalCount", all.size());
        d.add("data", items);
        return Reply.ok(d);
    }

    private JsonObject item(JsonObject post) {
        JsonObject author = store.user(str(post, "teacherId"));
        JsonObject d = new JsonObject();
        d.addProperty("circleid", str(post, "id"));
        d.addProperty("type", (int) num(post, "type"));
        d.addProperty("subType", (int) num(post, "subType"));
        d.addProperty("userid", str(author, "id"));
        d.addProperty("username", str(author, "displayName"));
        d.addProperty("headpic", str(author, "avatar"));
        d.addProperty("createtime", store.startedAt - (long) (num(post, "hoursAgo") * Store.HOUR));
        JsonObject info = new JsonObject();
        info.addProperty("text", str(post, "content"));
        JsonArray pictures = new JsonArray();
        for (JsonElement p : post.has("pictures") ? post.getAsJsonArray("pictures") : new JsonArray()) {
            // ServiceApi draws each /static/ picture 640x240
            JsonObject pic = new JsonObject();
            pic.addProperty("url", store.url() + "/static/" + p.getAsString());
            pic.addProperty("thumbUrl", store.url() + "/static/" + p.getAsString());
            pic.addProperty("w", 640);
            pic.addProperty("h", 240);
            pictures.add(pic);
        }
        info.add("picture", pictures);
        ClassCircleDetailApi.info(store, post, info);
        d.add("info", info);
        JsonArray fav = new JsonArray();
        for (JsonElement id : likes(post)) {
            fav.add(person(id.getAsString(), str(store.user(id.getAsString()), "displayName")));
        }
        d.add("fav", fav);
        JsonArray watched = new JsonArray();
        for (JsonObject s : store.studentsOfClass(str(post, "classId"))) {
            if (store.seen(str(s, "id"), str(post, "id"))) {
                watched.add(person(str(s, "id"), str(s, "displayName")));
            }
        }
        d.add("watchstu", watched);
        JsonArray comments = new JsonArray();
        for (JsonElement c : post.has("comments") ? post.getAsJsonArray("comments") : new JsonArray()) {
            comments.add(ClassCircleDetailApi.comment(store, c.getAsJsonObject()));
        }
        d.add("comment", comments);
        d.addProperty("commentsnum", comments.size());
        d.addProperty("hasopen", !post.has("commentOpen") || bool(post, "commentOpen"));
        return d;
    }

    private static JsonArray likes(JsonObject post) {
        if (!post.has("likes")) {
            post.add("likes", new JsonArray());
        }
        return post.getAsJsonArray("likes");
    }

    /** workId: the post; status 1 likes it, 0 takes the like back; the liker is the user. */
    private Reply setLike(Req r) {
        if (!SOURCE_CLASS_CIRCLE.equals(r.p("sourcetype"))) {
            return Reply.fail(-1, "不支持的点赞类型");
        }
        JsonObject post = store.byId("classCircle", r.p("workId"));
        if (post == null || !inClass(r.user, str(post, "classId"))) {
            return Reply.fail(CODE_CIRCLE_NOT_EXIST, "班级圈消息不存在");
        }
        JsonPrimitive me = new JsonPrimitive(r.userId());
        JsonArray likes = likes(post);
        likes.remove(me);
        if (r.pInt("status", 1) == 1) {
            likes.add(me);
        }
        return Reply.ok(1);
    }
}

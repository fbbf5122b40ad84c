/*
 * Stand-in for the maker's servers (stubs/ server): the holiday work packages (workPackage/*): the
 * main screen's package card, a class's packages, and one package's homework, listed as the main
 * list lists homework. Packages come from the data file (workPackages), times relative to the
 * server's start.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.num;
import static stubserver.Store.str;

public class WorkPackageApi implements StubServer.Area {
    static final int NOT_STARTED = 0;
    static final int IN_PROGRESS = 1;
    static final int ENDED = 2;
    static final long DAY = 24 * Store.HOUR;

    private Store store;
    private final HomeApi home = new HomeApi();

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        home.store = store;
        s.api("workPackage/getPackageSign", true, this::sign);
        s.api("workPackage/getStuWorkPackageList", true, r -> Reply.ok(packages(r)));
        s.api("workPackage/getStuWorkListByPackage", true, this::works);
    }

    private List<JsonObject> ofClass(Req r) {
        String classId = r.p("classId").isEmpty() ? str(r.user, "classId") : r.p("classId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.arr("workPackages")) {
            if (classId.equals(str(e.getAsJsonObject(), "classId"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private long start(JsonObject p) {
        return store.startedAt - (long) (num(p, "startHoursAgo") * Store.HOUR);
    }

    private long end(JsonObject p) {
        return store.startedAt + (long) (num(p, "endInHours") * Store.HOUR);
    }

    private int status(JsonObject p) {
        long now = System.currentTimeMillis();
        return now < start(p) ? NOT_STARTED : now < end(p) ? IN_PROGRESS : ENDED;
    }

    /** The main screen's card: shown while a package of the class is in progress. */
    private Reply sign(Req r) {
        int open = 0;
        String title = "";
        for (JsonObject p : ofClass(r)) {
            if (status(p) == IN_PROGRESS) {
                open++;
                title = title.isEmpty() ? str(p, "topicName") : title;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("show", open > 0);
        d.addProperty("title", title);
        d.addProperty("content", open + "个作业包进行中");
        d.addProperty("count", open);
        return Reply.ok(d);
    }

    private JsonArray packages(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject p : ofClass(r)) {
            long now = System.currentTimeMillis();
            JsonObject d = new JsonObject();
            d.addProperty("workPackageId", str(p, "id"));
            d.addProperty("workPackageTitle", str(p, "title"));
            d.addProperty("startTime", start(p));
            d.addProperty("endTime", end(p));
            d.addProperty("totalDays", (int) ((end(p) - start(p) + DAY - 1) / DAY));
            d.addProperty("remainDays", (int) Math.max(0, (end(p) - now + DAY - 1) / DAY));
            d.addProperty("status", status(p));
            d.addProperty("subjectCode", str(p, "subject"));
            d.addProperty("subjectName", str(store.data.getAsJsonObject("subjects"), str(p, "subject")));
            d.addProperty("teacherId", str(p, "teacherId"));
            d.addProperty("teacherName", str(store.byId("teachers", str(p, "teacherId")), "displayName"));
            d.addProperty("classNums", 1);
            d.addProperty("workTopicCode", str(p, "topicCode"));
            d.addProperty("workTopicName", str(p, "topicName"));
            out.add(d);
        }
        return out;
    }

    /** A page of one package's homework, as the main list gives its items. */
    private Reply works(Req r) {
        JsonObject p = null;
        for (JsonObject one : ofClass(r)) {
            p = str(one, "id").equals(r.p("workPackageId")) ? one : p;
        }
        if (p == null) {
            return Reply.fail(-1, "作业包不存在");
        }
        int page = Math.max(1, r.pInt("page", 1));
        int size = Math.max(1, r.pInt("pageSize", 10));
        JsonArray ids = p.getAsJsonArray("works");
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(ids.size(), page * size); i++) {
            JsonObject hw = store.byId("homework", ids.get(i).getAsString());
            if (hw != null) {
                items.add(home.workItem(hw, r.user));
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("page", page);
        d.addProperty("pageSize", size);
        d.addProperty("totalCount", ids.size());
        d.add("data", items);
        return Reply.ok(d);
    }
}

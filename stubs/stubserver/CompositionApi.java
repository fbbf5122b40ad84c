/*
 * Stand-in for the maker's servers (stubs/ server): the AI composition homework's own endpoint
 * (aicomposition/doWork), answered from the data file, and the address of the AI composition
 * correcting site (thirdApp/compositionAICorrect). That site is an outside service, not rebuilt:
 * a plain page of this server naming the student stands in for it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.Store.num;
import static stubserver.Store.str;

public class CompositionApi implements StubServer.Area {
    /** The AI composition homework type. */
    static final int TYPE_COMPOSITION = 309;
    /** A text tip. */
    static final int RES_TYPE_TEXT = 0;

    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("aicomposition/doWork", true, this::doWork);
        s.api("thirdApp/compositionAICorrect", true, r -> {
            JsonObject d = new JsonObject();
            d.addProperty("url", store.url() + "/thirdApp/composition?userId=" + r.userId());
            return Reply.ok(d);
        });
        s.raw("/thirdApp/composition", this::correctingPage);
    }

    private Reply correctingPage(Req r) {
        JsonObject user = store.user(r.query.get("userId"));
        if (user == null) {
            return Reply.text(404, "text/plain", "not found");
        }
        JsonObject cls = store.byId("classes", str(user, "classId"));
        return Reply.text(200, "text/html;charset=UTF-8", "<html><head><meta charset='utf-8'/></head><body><h3>作文批改</h3><p>"
                + str(user, "displayName") + " / " + str(cls, "name") + "</p></body></html>");
    }

    /**
     * The composition set: its subject (the question's text), its id and the grading standard,
     * which is the grade of the student's class; the subject is also the teacher's text tip.
     */
    private Reply doWork(Req r) {
        JsonObject hw = store.byId("homework", r.p("workid", "workId"));
        if (hw == null || !str(hw, "classId").equals(str(r.user, "classId")) || (int) num(hw, "workType") != TYPE_COMPOSITION) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        JsonObject cls = store.byId("classes", str(hw, "classId"));
        JsonObject info = new JsonObject();
        JsonArray tips = new JsonArray();
        for (JsonElement e : hw.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (!"composition".equals(str(q, "type"))) {
                continue;
            }
            info.addProperty("writingSubject", str(q, "content"));
            info.addProperty("compositionId", str(q, "id"));
            info.addProperty("gradeStandard", cls == null ? 0 : (int) num(cls, "grade"));
            JsonObject tip = new JsonObject();
            tip.addProperty("resType", RES_TYPE_TEXT);
            tip.addProperty("content", str(q, "content"));
            tips.add(tip);
        }
        JsonObject d = new JsonObject();
        d.addProperty("title", str(hw, "title"));
        d.add("compositionInfo", info);
        d.add("tips", tips);
        return Reply.ok(d);
    }
}

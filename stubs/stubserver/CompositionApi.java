/*
 * Stand-in for the maker's servers (stubs/ server): the AI composition homework's own endpoint
 * (aicomposition/doWork), answered from the data file.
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

/*
 * Stand-in for the maker's servers (stubs/ server): the homework modules' own endpoints. The
 * student's clock-in homework list (hitWork/getHitWorkList) and a dictation homework's words
 * before it is started (dictation/doWork), answered from the data file and what was submitted.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static stubserver.Store.num;
import static stubserver.Store.str;

public class HomeworkModulesApi implements StubServer.Area {
    /** The homework types these endpoints serve. */
    static final int TYPE_CLOCK = 97;
    static final int TYPE_DICTATION = 303;
    /** Dictation on paper and on the screen's pad (307, 308): the same words and submission. */
    static final Set<Integer> DICTATION_TYPES = Set.of(TYPE_DICTATION, 307, 308);
    /** Clock-in list filters (the app's IHitWorkListView): in progress, to look at, ended. */
    static final int STATUS_HIT = 1;
    static final int STATUS_CHECK = 2;
    static final int STATUS_END = 3;
    /** A dictation word the teacher typed in: read out from its own text. */
    static final int RES_TYPE_DIY = 1;

    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("hitWork/getHitWorkList", true, this::hitWorkList);
        s.api("dictation/doWork", true, this::dictationWork);
    }

    /**
     * status -1 or 4 all, 1 still open, 2 those the student has clocked in on, 3 ended; page
     * from 1. A work is new (newWorkStatus 1) until the student has a record in it.
     */
    private Reply hitWorkList(Req r) {
        int status = r.pInt("status", -1);
        int page = Math.max(1, r.pInt("page", 1));
        int size = Math.max(1, r.pInt("pageSize", 10));
        long now = System.currentTimeMillis();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject hw : store.homeworkOf(r.user)) {
            if ((int) num(hw, "workType") != TYPE_CLOCK) {
                continue;
            }
            long end = store.dueTime(hw);
            boolean ended = end != 0 && end <= now;
            boolean hasRecord = recordCount(str(hw, "id"), str(r.user, "id")) > 0;
            if (status == STATUS_HIT && ended || status == STATUS_END && !ended || status == STATUS_CHECK && !hasRecord) {
                continue;
            }
            JsonObject t = store.byId("teachers", str(hw, "teacherId"));
            JsonObject d = new JsonObject();
            d.addProperty("workId", str(hw, "id"));
            d.addProperty("title", str(hw, "title"));
            d.addProperty("subjectCode", str(hw, "subject"));
            d.addProperty("subName", str(store.data.getAsJsonObject("subjects"), str(hw, "subject")));
            d.addProperty("teacherName", str(t, "displayName"));
            d.addProperty("sendTime", store.sendTime(hw));
            d.addProperty("endTime", end);
            d.addProperty("newWorkStatus", hasRecord ? 0 : 1);
            all.add(d);
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            items.add(all.get(i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalCount", all.size());
        d.add("data", items);
        return Reply.ok(d);
    }

    private int recordCount(String workId, String studentId) {
        JsonObject hit = store.byId("hitWorks", workId);
        int n = 0;
        if (hit != null && hit.has("records")) {
            for (JsonElement e : hit.getAsJsonArray("records")) {
                if (studentId.equals(str(e.getAsJsonObject(), "studentId"))) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * The dictation's words grouped by kind: one character is a word (30106), more a term
     * (30107). Each is read out from its own text; rightRate is the student's last result.
     */
    private Reply dictationWork(Req r) {
        JsonObject hw = store.byId("homework", r.p("workId", "workid"));
        if (hw == null || !str(hw, "classId").equals(str(r.user, "classId")) || !DICTATION_TYPES.contains((int) num(hw, "workType"))) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        JsonArray words = new JsonArray();
        JsonArray terms = new JsonArray();
        int id = 0;
        for (JsonElement e : hw.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            String text = str(q, "content");
            boolean word = text.codePointCount(0, text.length()) == 1;
            JsonObject source = new JsonObject();
            source.addProperty(word ? "word" : "term", text);
            JsonObject little = new JsonObject();
            little.addProperty("id", ++id);
            little.addProperty("qtype", word ? "30106" : "30107");
            little.addProperty("content", text);
            little.addProperty("rescode", str(q, "id"));
            little.addProperty("restype", RES_TYPE_DIY);
            little.add("source", source);
            (word ? words : terms).add(little);
        }
        JsonArray ques = new JsonArray();
        for (Object[] g : new Object[][]{{"30106", words}, {"30107", terms}}) {
            JsonArray list = (JsonArray) g[1];
            if (list.size() > 0) {
                JsonObject big = new JsonObject();
                big.addProperty("qtype", (String) g[0]);
                big.add("ques", list);
                ques.add(big);
            }
        }
        JsonObject sub = store.submission(str(hw, "id"), str(r.user, "id"));
        JsonObject d = new JsonObject();
        d.addProperty("title", str(hw, "title"));
        d.addProperty("rightRate", sub == null ? 0 : num(sub, "rightrate"));
        d.add("ques", ques);
        return Reply.ok(d);
    }
}

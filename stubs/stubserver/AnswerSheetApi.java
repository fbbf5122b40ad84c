/*
 * Stand-in for the maker's servers (stubs/ server): the answer-card homework's own endpoints
 * (answerSheet/*) and the micro-lessons linked to a homework (microCourse/*; the data file links
 * none), answered from the data file and what was submitted.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.num;
import static stubserver.Store.str;

public class AnswerSheetApi implements StubServer.Area {
    /** The answer-card homework types (the app's 94 and 96). */
    static final int[] TYPES = {94, 96};
    /** The app's question-type codes by the data file's question type. */
    static final Map<String, String> QTYPES = new LinkedHashMap<>();

    static {
        QTYPES.put("choice", "020300");
        QTYPES.put("judge", "020307");
        QTYPES.put("blank", "020301");
    }

    static final String QTYPE_SUBJECTIVE = "020308";
    static final int CHOICE_OPTIONS = 4;

    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("answerSheet/stu/doWork", true, this::doWork);
        s.api("answerSheet/doReviseWork", true, this::doWork);
        s.api("answerSheet/submitWork", true, r -> submit(r, r.p("workId", "workid"), r.p("submitJson", "submitjson")));
        s.api("answerSheet/submitReviseWorkAnswerSheet", true, r -> submit(r, r.p("workid", "workId"), r.p("submitjson", "submitJson")));
        s.api("answerSheet/stu/getWorkDetail", true, this::workDetail);
        s.api("microCourse/getMicroCourseList", true, this::microCourses);
        s.api("microCourse/getResPreviewUrl", true, r -> Reply.fail(-1, "微课不存在"));
    }

    private JsonObject answerCard(Req r, String workId) {
        JsonObject hw = store.byId("homework", workId);
        if (hw == null || !str(hw, "classId").equals(str(r.user, "classId"))) {
            return null;
        }
        int type = (int) num(hw, "workType");
        for (int t : TYPES) {
            if (t == type) {
                return hw;
            }
        }
        return null;
    }

    private static String qtype(JsonObject q) {
        String t = QTYPES.get(str(q, "type"));
        return t == null ? QTYPE_SUBJECTIVE : t;
    }

    /** The big questions: the homework's questions grouped by type, in order, numbered from 1. */
    private List<JsonObject> bigQuestions(JsonObject hw) {
        Map<String, JsonObject> bigs = new LinkedHashMap<>();
        int sort = 0;
        for (JsonElement e : hw.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject big = bigs.computeIfAbsent(qtype(q), t -> {
                JsonObject b = new JsonObject();
                b.addProperty("id", bigs.size() + 1);
                b.addProperty("qtype", t);
                b.addProperty("title", str(QTYPE_TITLES, t));
                b.add("ques", new JsonArray());
                return b;
            });
            JsonObject small = new JsonObject();
            small.addProperty("id", ++sort);
            small.addProperty("queSort", sort);
            small.addProperty("queId", str(q, "id"));
            small.addProperty("optionNum", "020300".equals(qtype(q)) ? CHOICE_OPTIONS : 1);
            small.addProperty("ignore", false);
            big.getAsJsonArray("ques").add(small);
        }
        return new ArrayList<>(bigs.values());
    }

    private static final JsonObject QTYPE_TITLES = new JsonObject();

    static {
        QTYPE_TITLES.addProperty("020300", "选择题");
        QTYPE_TITLES.addProperty("020307", "判断题");
        QTYPE_TITLES.addProperty("020301", "填空题");
        QTYPE_TITLES.addProperty(QTYPE_SUBJECTIVE, "主观题");
    }

    /** The card to fill in; a question already answered carries the answer and hasComplete. */
    private Reply doWork(Req r) {
        JsonObject hw = answerCard(r, r.p("workid", "workId"));
        if (hw == null) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        JsonObject sub = store.submission(str(hw, "id"), str(r.user, "id"));
        JsonObject given = sub == null ? new JsonObject() : sub.getAsJsonObject("answers");
        JsonArray ques = new JsonArray();
        for (JsonObject big : bigQuestions(hw)) {
            for (JsonElement e : big.getAsJsonArray("ques")) {
                JsonObject small = e.getAsJsonObject();
                String answer = str(given, str(small, "queId"));
                small.addProperty("hasComplete", !answer.isEmpty());
                if (!answer.isEmpty()) {
                    JsonArray mine = new JsonArray();
                    for (char c : answer.toCharArray()) {
                        mine.add(String.valueOf(c));
                    }
                    small.add("myAnswer", mine);
                }
            }
            ques.add(big);
        }
        JsonObject d = new JsonObject();
        d.addProperty("title", str(hw, "title"));
        d.addProperty("require", str(hw, "title"));
        d.add("url", new JsonArray());
        d.add("ques", ques);
        return Reply.ok(d);
    }

    /**
     * submitJson: {"ques":[{"id":big,"qType":..,"ques":[{"id":small,"ignore":..,"answer":..}]}]};
     * a choice answer is a list of letters, the others a text. Small ids are the card's numbers.
     */
    private Reply submit(Req r, String workId, String submitJson) {
        JsonObject hw = answerCard(r, workId);
        if (hw == null) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        Map<Integer, String> idBySort = new LinkedHashMap<>();
        for (JsonObject big : bigQuestions(hw)) {
            for (JsonElement e : big.getAsJsonArray("ques")) {
                idBySort.put((int) num(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "queId"));
            }
        }
        JsonObject answers = new JsonObject();
        JsonObject root = JsonParser.parseString(submitJson == null || submitJson.isEmpty() ? "{}" : submitJson).getAsJsonObject();
        for (JsonElement b : root.has("ques") ? root.getAsJsonArray("ques") : new JsonArray()) {
            for (JsonElement s : b.getAsJsonObject().getAsJsonArray("ques")) {
                JsonObject small = s.getAsJsonObject();
                String queId = idBySort.get((int) num(small, "id"));
                JsonElement a = small.get("answer");
                if (queId == null || a == null || a.isJsonNull()) {
                    continue;
                }
                StringBuilder text = new StringBuilder();
                if (a.isJsonArray()) {
                    for (JsonElement x : a.getAsJsonArray()) {
                        text.append(x.isJsonPrimitive() ? x.getAsString() : "");
                    }
                } else if (a.isJsonPrimitive()) {
                    text.append(a.getAsString());
                }
                answers.addProperty(queId, text.toString());
            }
        }
        JsonObject rec = store.submit(str(hw, "id"), str(r.user, "id"), answers);
        JsonObject d = new JsonObject();
        d.addProperty("rightrate", num(rec, "rightrate"));
        d.addProperty("bean", num(hw, "beans"));
        return Reply.ok(d);
    }

    /** The student's report: rates, times and each small question's mark. */
    private Reply workDetail(Req r) {
        JsonObject hw = answerCard(r, r.p("workid", "workId"));
        if (hw == null) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        JsonObject sub = store.submission(str(hw, "id"), str(r.user, "id"));
        Map<String, Boolean> right = new LinkedHashMap<>();
        if (sub != null) {
            for (JsonElement e : sub.getAsJsonArray("results")) {
                right.put(str(e.getAsJsonObject(), "queId"), e.getAsJsonObject().get("right").getAsBoolean());
            }
        }
        int sumRight = 0;
        int count = 0;
        JsonArray ques = new JsonArray();
        for (JsonObject big : bigQuestions(hw)) {
            JsonArray que = new JsonArray();
            for (JsonElement e : big.getAsJsonArray("ques")) {
                JsonObject small = e.getAsJsonObject();
                boolean ok = Boolean.TRUE.equals(right.get(str(small, "queId")));
                count++;
                sumRight += ok ? 1 : 0;
                small.addProperty("right", ok);
                small.addProperty("reviseStatus", 0);
                que.add(small);
            }
            big.remove("ques");
            big.add("que", que);
            ques.add(big);
        }
        JsonObject d = new JsonObject();
        d.addProperty("rightRate", sub == null ? 0 : num(sub, "rightrate"));
        d.addProperty("queCount", count);
        d.addProperty("sumRight", sumRight);
        d.addProperty("submitTime", sub == null ? 0 : (long) num(sub, "time"));
        d.addProperty("endTime", store.dueTime(hw));
        d.addProperty("answerOpenTime", store.sendTime(hw));
        d.addProperty("bean", num(hw, "beans"));
        d.addProperty("recieve", 0);
        d.addProperty("comments", "");
        d.add("ques", ques);
        return Reply.ok(d);
    }

    /** No micro-lessons are linked to the data file's homework: an empty first page. */
    private Reply microCourses(Req r) {
        JsonObject d = new JsonObject();
        d.addProperty("page", r.pInt("page", 1));
        d.addProperty("pageSize", r.pInt("pageSize", 10));
        d.addProperty("totalCount", 0);
        d.add("data", new JsonArray());
        return Reply.ok(d);
    }
}

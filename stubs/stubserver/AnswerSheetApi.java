/*
 * Stand-in for the maker's servers (stubs/ server): the answer-card homework's own endpoints
 * (answerSheet/*: the card, its answers and revisions, the report and one student's answers),
 * answered from the data file and what was submitted.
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
        s.api("answerSheet/submitWork", true, r -> submit(r, r.p("workId", "workid"), r.p("submitJson", "submitjson"), false));
        s.api("answerSheet/submitReviseWorkAnswerSheet", true, r -> submit(r, r.p("workid", "workId"), r.p("submitjson", "submitJson"), true));
        s.api("answerSheet/stu/getWorkDetail", true, this::workDetail);
        s.api("answerSheet/stuAnswerDetail", true, this::stuAnswerDetail);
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

    /**
     * The card to fill in; a question already answered carries the answer and hasComplete. The
     * revise card (answerSheet/doReviseWork) holds only the questions still wrong, unanswered.
     */
    private Reply doWork(Req r) {
        JsonObject hw = answerCard(r, r.p("workid", "workId"));
        if (hw == null) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        boolean revise = r.path.endsWith("doReviseWork");
        JsonObject sub = store.submission(str(hw, "id"), str(r.user, "id"));
        JsonObject raw = sub != null && sub.has("raw") ? sub.getAsJsonObject("raw") : new JsonObject();
        Map<String, Boolean> right = rightness(sub);
        JsonArray ques = new JsonArray();
        for (JsonObject big : bigQuestions(hw)) {
            JsonArray smalls = new JsonArray();
            for (JsonElement e : big.getAsJsonArray("ques")) {
                JsonObject small = e.getAsJsonObject();
                String queId = str(small, "queId");
                if (revise) {
                    if (!Boolean.TRUE.equals(right.get(queId))) {
                        small.addProperty("hasComplete", false);
                        smalls.add(small);
                    }
                    continue;
                }
                JsonElement given = raw.get(queId);
                small.addProperty("hasComplete", given != null);
                if (given != null) {
                    myAnswer(str(big, "qtype"), given, small);
                }
                smalls.add(small);
            }
            big.add("ques", smalls);
            if (smalls.size() > 0) {
                ques.add(big);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("title", str(hw, "title"));
        d.addProperty("require", str(hw, "title"));
        d.add("url", new JsonArray());
        d.add("learningMaterials", ClassCircleDetailApi.learningMaterials(store, hw));
        d.add("ques", ques);
        return Reply.ok(d);
    }

    /** A given answer in the card's form: letters, the judgement, the blanks by index. */
    private static void myAnswer(String qtype, JsonElement given, JsonObject small) {
        if ("020301".equals(qtype) && given.isJsonArray()) {
            JsonObject map = new JsonObject();
            for (int i = 0; i < given.getAsJsonArray().size(); i++) {
                map.add(String.valueOf(i), given.getAsJsonArray().get(i));
            }
            small.add("myAnswerMap", map);
        } else if (given.isJsonArray() && !"020308".equals(qtype)) {
            small.add("myAnswer", given);
        } else if (given.isJsonPrimitive()) {
            JsonArray one = new JsonArray();
            one.add(given);
            small.add("myAnswer", one);
        }
    }

    /** Each question's mark: the first answer's, or the revision's once revised. */
    private static Map<String, Boolean> rightness(JsonObject sub) {
        Map<String, Boolean> right = new LinkedHashMap<>();
        if (sub != null) {
            for (JsonElement e : sub.getAsJsonArray("results")) {
                right.put(str(e.getAsJsonObject(), "queId"), e.getAsJsonObject().get("right").getAsBoolean());
            }
            JsonObject revised = sub.has("revised") ? sub.getAsJsonObject("revised") : new JsonObject();
            for (String queId : revised.keySet()) {
                right.put(queId, revised.getAsJsonObject(queId).get("right").getAsBoolean());
            }
        }
        return right;
    }

    /**
     * submitJson: {"times":n,"ques":[{"id":big,"qType":..,"ques":[{"id":small,"ignore":..,"answer":..}]}]};
     * a choice or blank answer is a list, a judgement "true" or "false", a photo answer a list of
     * {"content":url}. Small ids are the card's numbers. A revision marks the questions it holds.
     */
    private Reply submit(Req r, String workId, String submitJson, boolean revise) {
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
        JsonObject raw = new JsonObject();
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
                for (JsonElement x : a.isJsonArray() ? a.getAsJsonArray() : singleton(a)) {
                    text.append(x.isJsonPrimitive() ? x.getAsString() : str(x.getAsJsonObject(), "content"));
                }
                String t = text.toString();
                answers.addProperty(queId, "true".equals(t) ? "T" : "false".equals(t) ? "F" : t);
                raw.add(queId, a);
            }
        }
        JsonObject d = new JsonObject();
        if (revise) {
            JsonObject sub = store.submission(str(hw, "id"), str(r.user, "id"));
            if (sub == null) {
                return Reply.fail(-1, "作业未提交");
            }
            JsonObject revised = sub.has("revised") ? sub.getAsJsonObject("revised") : new JsonObject();
            for (JsonElement e : hw.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                String given = str(answers, str(q, "id"));
                if (raw.has(str(q, "id"))) {
                    JsonObject one = new JsonObject();
                    one.add("answer", raw.get(str(q, "id")));
                    // marked as the first answers are (Store.submit)
                    one.addProperty("right", q.has("answer") ? given.trim().equalsIgnoreCase(str(q, "answer").trim()) : !given.isEmpty());
                    revised.add(str(q, "id"), one);
                }
            }
            sub.add("revised", revised);
            d.addProperty("rightrate", num(sub, "rightrate"));
            return Reply.ok(d);
        }
        JsonObject rec = store.submit(str(hw, "id"), str(r.user, "id"), answers);
        rec.add("raw", raw);
        rec.addProperty("times", num(root, "times"));
        d.addProperty("rightrate", num(rec, "rightrate"));
        d.addProperty("bean", num(hw, "beans"));
        return Reply.ok(d);
    }

    private static JsonArray singleton(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** The student's report: rates, times and each small question's mark and revision. */
    private Reply workDetail(Req r) {
        JsonObject hw = answerCard(r, r.p("workid", "workId"));
        if (hw == null) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        JsonObject sub = store.submission(str(hw, "id"), str(r.user, "id"));
        Map<String, Boolean> right = rightness(sub);
        JsonObject revised = sub != null && sub.has("revised") ? sub.getAsJsonObject("revised") : new JsonObject();
        int sumRight = 0;
        int count = 0;
        JsonArray ques = new JsonArray();
        for (JsonObject big : bigQuestions(hw)) {
            JsonArray que = new JsonArray();
            for (JsonElement e : big.getAsJsonArray("ques")) {
                JsonObject small = e.getAsJsonObject();
                String queId = str(small, "queId");
                boolean ok = Boolean.TRUE.equals(right.get(queId));
                count++;
                sumRight += ok ? 1 : 0;
                small.addProperty("right", ok && !revised.has(queId));
                small.addProperty("reviseRightFlag", ok && revised.has(queId));
                small.addProperty("reviseStatus", revised.has(queId) ? REVISED : 0);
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
        d.addProperty("excuteTime", sub == null ? 0 : num(sub, "times"));
        d.addProperty("submitTime", sub == null ? 0 : (long) num(sub, "time"));
        d.addProperty("endTime", store.dueTime(hw));
        d.addProperty("answerOpenTime", store.sendTime(hw));
        d.addProperty("bean", num(hw, "beans"));
        d.addProperty("recieve", 0);
        d.addProperty("comments", "");
        d.add("learningMaterials", ClassCircleDetailApi.learningMaterials(store, hw));
        d.add("ques", ques);
        return Reply.ok(d);
    }

    /** The report's mark of a revised question (the app's revise status 3). */
    static final int REVISED = 3;

    /** One student's answers beside the key: what was given first, and the revision. */
    private Reply stuAnswerDetail(Req r) {
        JsonObject hw = answerCard(r, r.p("workId", "workid"));
        if (hw == null) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        JsonObject sub = store.submission(str(hw, "id"), r.p("studentId", "studentid"));
        if (sub == null) {
            return Reply.fail(-1, "作业未提交");
        }
        JsonObject raw = sub.getAsJsonObject("raw");
        JsonObject revised = sub.has("revised") ? sub.getAsJsonObject("revised") : new JsonObject();
        Map<String, Boolean> first = new LinkedHashMap<>();
        for (JsonElement e : sub.getAsJsonArray("results")) {
            first.put(str(e.getAsJsonObject(), "queId"), e.getAsJsonObject().get("right").getAsBoolean());
        }
        Map<String, JsonObject> byId = new LinkedHashMap<>();
        for (JsonElement e : hw.getAsJsonArray("questions")) {
            byId.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        JsonArray ques = new JsonArray();
        for (JsonObject big : bigQuestions(hw)) {
            JsonArray details = new JsonArray();
            for (JsonElement e : big.getAsJsonArray("ques")) {
                JsonObject small = e.getAsJsonObject();
                String queId = str(small, "queId");
                JsonObject one = new JsonObject();
                one.add("id", small.get("id"));
                one.add("queSort", small.get("queSort"));
                one.addProperty("answer", text(raw == null ? null : raw.get(queId)));
                one.addProperty("standardAnswer", str(byId.get(queId), "answer"));
                one.addProperty("rightFlag", Boolean.TRUE.equals(first.get(queId)));
                if (revised.has(queId)) {
                    one.addProperty("reviseAnswer", text(revised.getAsJsonObject(queId).get("answer")));
                    one.add("reviseRightFlag", revised.getAsJsonObject(queId).get("right"));
                }
                one.addProperty("reviseStatus", revised.has(queId) ? REVISED : 0);
                details.add(one);
            }
            big.add("ques", details);
            ques.add(big);
        }
        JsonObject d = new JsonObject();
        d.add("ques", ques);
        d.add("tips", new JsonArray());
        return Reply.ok(d);
    }

    /** An answer as the detail screen reads it: a list as its JSON text, a judgement as is. */
    private static String text(JsonElement answer) {
        return answer == null ? "" : answer.isJsonPrimitive() ? answer.getAsString() : answer.toString();
    }
}

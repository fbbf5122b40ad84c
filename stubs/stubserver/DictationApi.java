/*
 * Stand-in for the maker's servers (stubs/ server): a paper dictation's submission and its report
 * (homework type 303), and an on-screen dictation's (307, 308) with each character's grade. dictation/submitWork keeps the student's own marks (each word right or
 * written wrong) and the photographed pages; the report paths answer from that submission and
 * the class's: the student's own answer (stuHomework/getWorkDetail, reached through WorkApi by
 * the homework's type), the class's figures (dictation/stuGetClassStat) and classmates' answers
 * (dictation/batchDictateWork).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.num;
import static stubserver.Store.str;

public class DictationApi implements StubServer.Area {
    /** A photographed page in the report's resource list. */
    static final int RES_TYPE_PICTURE = 2;
    /** Classmates' answers may be looked at. */
    static final int OPEN_TYPE_ALL = 1;
    static final int CODE_NOT_SUBMITTED = -1;

    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("dictation/submitWork", true, this::submit);
        s.api("dictation/stuGetClassStat", true, this::classStat);
        s.api("dictation/batchDictateWork", true, this::batch);
        HomeworkModulesApi.DICTATION_TYPES.forEach(type -> WorkApi.OTHER_TYPES.put(type, this::byCall));
    }

    private JsonObject homework(Req r) {
        JsonObject hw = store.byId("homework", r.p("workId", "workid"));
        return hw == null || !str(hw, "classId").equals(str(r.user, "classId"))
                || !HomeworkModulesApi.DICTATION_TYPES.contains((int) num(hw, "workType")) ? null : hw;
    }

    /**
     * The marks as the student gave them (subQues: resCode the question, isRight); a word marked
     * wrong is kept as not written. The pages' addresses and the time taken go with them.
     */
    private Reply submit(Req r) {
        JsonObject hw = homework(r);
        if (hw == null) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        JsonObject json;
        try {
            json = JsonParser.parseString(r.p("submitJson", "submitjson")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "提交内容有误");
        }
        JsonObject answers = new JsonObject();
        JsonObject words = new JsonObject();
        JsonObject kinds = new JsonObject();
        for (JsonElement m : json.has("mainQues") ? json.getAsJsonArray("mainQues") : new JsonArray()) {
            for (JsonElement s : m.getAsJsonObject().getAsJsonArray("subQues")) {
                JsonObject sub = s.getAsJsonObject();
                JsonObject q = question(hw, str(sub, "resCode"));
                if (q != null) {
                    answers.addProperty(str(q, "id"), Store.bool(sub, "isRight") ? str(q, "answer") : "");
                    if (sub.has("wordInfoList")) {
                        words.add(str(q, "id"), sub.get("wordInfoList"));
                        kinds.addProperty(str(q, "id"), str(m.getAsJsonObject(), "type"));
                    }
                }
            }
        }
        JsonObject rec = store.submit(str(hw, "id"), r.userId(), answers);
        rec.addProperty("excuteTime", (int) num(json, "costTime"));
        rec.add("pages", json.has("resources") ? json.getAsJsonArray("resources") : new JsonArray());
        rec.add("words", words);
        rec.add("kinds", kinds);
        rec.addProperty("aiRightRate", num(json, "aiCorrectRate"));
        JsonObject d = figures(hw, rec);
        // this answer names the words written wrong in one string
        List<String> wrong = new ArrayList<>();
        d.getAsJsonArray("errorWord").forEach(w -> wrong.add(w.getAsString()));
        d.addProperty("errorWord", String.join(",", wrong));
        d.addProperty("bean", 0);
        return Reply.ok(d);
    }

    private static JsonObject question(JsonObject hw, String id) {
        for (JsonElement e : hw.getAsJsonArray("questions")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The student's counts: words, words right, the right rate and the words written wrong. */
    private JsonObject figures(JsonObject hw, JsonObject rec) {
        JsonArray wrong = new JsonArray();
        int right = 0;
        JsonArray results = rec.getAsJsonArray("results");
        for (JsonElement e : results) {
            JsonObject res = e.getAsJsonObject();
            if (Store.bool(res, "right")) {
                right++;
            } else {
                wrong.add(str(question(hw, str(res, "queId")), "content"));
            }
        }
        JsonObject student = store.user(str(rec, "studentId"));
        JsonObject d = new JsonObject();
        d.addProperty("studentid", str(rec, "studentId"));
        d.addProperty("studentname", str(student, "displayName"));
        d.addProperty("headpic", str(student, "avatar"));
        d.addProperty("title", str(hw, "title"));
        d.addProperty("submittime", (long) num(rec, "time"));
        d.addProperty("endTime", store.dueTime(hw));
        d.addProperty("endtime", store.dueTime(hw));
        d.addProperty("rightRate", num(rec, "rightrate"));
        d.addProperty("aiRightRate", num(rec, "aiRightRate"));
        d.addProperty("classRightRate", classFigures(hw)[0]);
        d.addProperty("excuteTime", (int) num(rec, "excuteTime"));
        d.addProperty("sumQues", results.size());
        d.addProperty("rightQues", right);
        d.add("errorWord", wrong);
        d.addProperty("openType", OPEN_TYPE_ALL);
        JsonArray ques = new JsonArray();
        for (JsonElement p : rec.has("pages") ? rec.getAsJsonArray("pages") : new JsonArray()) {
            JsonObject page = p.getAsJsonObject();
            JsonObject q = new JsonObject();
            q.addProperty("resourceType", RES_TYPE_PICTURE);
            q.addProperty("sourceUrl", str(page, "picUrl"));
            q.addProperty("resourceSort", (int) num(page, "sort"));
            q.add("info", page.has("info") ? page.get("info") : new JsonObject());
            ques.add(q);
        }
        d.add("ques", ques);
        d.add("fav", new JsonArray());
        d.add("comment", new JsonArray());
        // the comments sent on the answer (homeWork/sendComment keeps them with the submission)
        d.add("discuss", rec.has("comments") ? rec.get("comments") : new JsonArray());
        d.addProperty("commentnum", d.getAsJsonArray("discuss").size());
        return d;
    }

    /** The class's right rate and mean time over the submissions made. */
    private double[] classFigures(JsonObject hw) {
        double rate = 0;
        double time = 0;
        int n = 0;
        for (JsonObject s : store.studentsOfClass(str(hw, "classId"))) {
            JsonObject o = store.submission(str(hw, "id"), str(s, "id"));
            if (o != null) {
                rate += num(o, "rightrate");
                time += num(o, "excuteTime");
                n++;
            }
        }
        return n == 0 ? new double[]{0, 0} : new double[]{rate / n, time / n};
    }

    private Reply byCall(String call, JsonObject hw, Req r) {
        if (!call.equals("getWorkDetail")) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "该作业类型暂不支持");
        }
        String studentId = r.p("studentid", "studentId").isEmpty() ? r.userId() : r.p("studentid", "studentId");
        JsonObject sub = store.submission(str(hw, "id"), studentId);
        if (sub == null) {
            return Reply.fail(CODE_NOT_SUBMITTED, "作业未提交");
        }
        JsonObject d = figures(hw, sub);
        JsonArray stuList = new JsonArray();
        for (JsonObject s : store.studentsOfClass(str(hw, "classId"))) {
            if (store.submission(str(hw, "id"), str(s, "id")) != null) {
                JsonObject id = new JsonObject();
                id.addProperty("stuid", str(s, "id"));
                stuList.add(id);
            }
        }
        d.add("stuList", stuList);
        return Reply.ok(d);
    }

    private Reply classStat(Req r) {
        JsonObject hw = homework(r);
        if (hw == null) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        double[] f = classFigures(hw);
        JsonObject d = new JsonObject();
        d.addProperty("rightRate", f[0]);
        d.addProperty("excuteTime", Math.round(f[1]));
        return Reply.ok(d);
    }

    /** The answers of the classmates asked for (stuIds, comma-separated) that have submitted. */
    private Reply batch(Req r) {
        JsonObject hw = homework(r);
        if (hw == null) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        JsonArray list = new JsonArray();
        for (String id : List.of(r.p("stuIds", "stuids").split(","))) {
            JsonObject sub = store.submission(str(hw, "id"), id.trim());
            if (sub != null) {
                list.add(figures(hw, sub));
            }
        }
        return Reply.ok(list);
    }
}

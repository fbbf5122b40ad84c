/*
 * Stand-in for the maker's servers (stubs/ server): what rapid calculation's screens call beside
 * the shared homework paths of WorkApi. stuHomework/recieveWorkBeans: the student collects the
 * beans a submitted work rewards, once (the report then shows them received);
 * aiabilityplatform/submitMathQuickOCRChangeInfo: the photo check's misreads a student reports,
 * kept. The timed keypad competition (homework type 102), reached through WorkApi's shared paths
 * by its type: its sums (doWork; stuHomework/doReviseWork here, the wrong ones again), the
 * answers typed (submitWork, submitReviseWork), judged against the data file's answer keys, its
 * report (getWorkDetail) and head (getStuClassStat: rate, time, rank and the class's figures). The competition in its H5
 * paper (type 104, newSusuan/...): its sums for the page (stu/doWork; doReviseWork, the wrong
 * ones again), the answers the page gave (submitWork, submitReviseWorkNewSuSuan), judged against
 * the data file's keys, and its report (stu/getWorkDetail); the papers' addresses are served as
 * plain pages (data file's h5Pages).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import static stubserver.Store.num;
import static stubserver.Store.str;

public class RapidCalcApi implements StubServer.Area {
    static final int CODE_NOT_SUBMITTED = -1;
    static final int TYPE_COMPETITION = 102;
    static final int TYPE_PAPER_COMPETITION = 104;
    /** A sum whose result is typed on the keypad (any kind the screen has no other view for). */
    static final String QTYPE_RESULT = "10200";
    static final int CONTENT_TEXT = 0;
    /** Report revisestatus: 1 to be revised, 3 revised. */
    static final int REVISE_NEEDED = 1;
    static final int REVISE_DONE = 3;

    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("stuHomework/recieveWorkBeans", true, this::receiveBeans);
        s.api("stuHomework/doReviseWork", true, r -> competition("doReviseWork", work(r), r));
        s.api("aiabilityplatform/submitMathQuickOCRChangeInfo", true, this::misread);
        WorkApi.OTHER_TYPES.put(TYPE_COMPETITION, this::competition);
        s.api("newSusuan/stu/doWork", true, r -> paper(r, false));
        s.api("newSusuan/doReviseWork", true, r -> paper(r, true));
        s.api("newSusuan/submitWork", true, r -> paperSubmit(r, false));
        s.api("newSusuan/submitReviseWorkNewSuSuan", true, r -> paperSubmit(r, true));
        s.api("newSusuan/stu/getWorkDetail", true, this::paperReport);
    }

    private JsonObject work(Req r) {
        JsonObject hw = store.byId("homework", r.p("workid", "workId"));
        return hw == null || !str(hw, "classId").equals(str(r.user, "classId")) ? null : hw;
    }

    private Reply receiveBeans(Req r) {
        JsonObject hw = work(r);
        if (hw == null) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        JsonObject sub = store.submission(str(hw, "id"), r.userId());
        if (sub == null) {
            return Reply.fail(CODE_NOT_SUBMITTED, "作业未提交");
        }
        if (Store.bool(sub, "beansReceived")) {
            return Reply.fail(CODE_NOT_SUBMITTED, "贝壳已领取");
        }
        sub.addProperty("beansReceived", true);
        return Reply.ok((int) num(hw, "beans"));
    }

    /** changeInfoJson [{"traceId", "views": [{x, y, w, h, result}]}]: each page's boxes the student judged again, kept. */
    private Reply misread(Req r) {
        JsonArray pages;
        try {
            pages = JsonParser.parseString(r.p("changeInfoJson")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "提交内容有误");
        }
        for (JsonElement e : pages) {
            JsonObject page = e.getAsJsonObject().deepCopy();
            page.addProperty("studentId", r.userId());
            store.misreads.add(page);
        }
        return Reply.ok(new JsonObject());
    }

    // ---- the timed competition (102) ----

    private Reply competition(String call, JsonObject hw, Req r) {
        if (hw == null || (int) num(hw, "workType") != TYPE_COMPETITION) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        JsonObject sub = store.submission(str(hw, "id"), r.userId());
        switch (call) {
            case "doWork":
                return Reply.ok(sums(hw, null));
            case "submitWork":
            case "submitReviseWork":
                return submit(hw, r.userId(), sub, r.p("submitjson", "submitJson"), call.equals("submitReviseWork"));
            default:
                if (sub == null) {
                    return Reply.fail(CODE_NOT_SUBMITTED, "作业未提交");
                }
                if (call.equals("doReviseWork")) {
                    return Reply.ok(sums(hw, sub.getAsJsonArray("results")));
                }
                return Reply.ok(call.equals("getStuClassStat") ? head(hw, sub) : report(hw, sub));
        }
    }

    private static JsonArray questions(JsonObject hw) {
        return hw.has("questions") ? hw.getAsJsonArray("questions") : new JsonArray();
    }

    /** One content or answer item: [[{type, value}]], as the screens nest them. */
    private static JsonArray rows(String value, int depth) {
        JsonObject item = new JsonObject();
        item.addProperty("type", CONTENT_TEXT);
        item.addProperty("value", value);
        JsonArray a = new JsonArray();
        a.add(item);
        for (int i = 1; i < depth; i++) {
            JsonArray outer = new JsonArray();
            outer.add(a);
            a = outer;
        }
        return a;
    }

    /** The sums in one group, a sum's id its place from 1; for a revision only those still wrong. */
    private JsonObject sums(JsonObject hw, JsonArray results) {
        JsonArray list = new JsonArray();
        JsonArray qs = questions(hw);
        for (int i = 0; i < qs.size(); i++) {
            if (results != null && results.get(i).getAsJsonObject().get("right").getAsBoolean()) {
                continue;
            }
            JsonObject q = qs.get(i).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", i + 1);
            o.addProperty("qtype", QTYPE_RESULT);
            o.add("content", rows(str(q, "content"), 2));
            o.add("answer", rows(str(q, "answer"), 3));
            list.add(o);
        }
        JsonObject group = new JsonObject();
        group.addProperty("id", 1);
        group.addProperty("title", "口算");
        group.add("ques", list);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject d = new JsonObject();
        d.add("ques", groups);
        return d;
    }

    /**
     * submitjson {"times", "ques": [{"id", "answer": [[[{value}]]]}]}: a sum's answer is its values
     * joined. A revision answers again the sums it names; the first answers and time stay for the
     * report.
     */
    private Reply submit(JsonObject hw, String studentId, JsonObject before, String json, boolean revise) {
        if (revise && before == null) {
            return Reply.fail(CODE_NOT_SUBMITTED, "作业未提交");
        }
        JsonObject o;
        try {
            o = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "提交内容有误");
        }
        JsonArray qs = questions(hw);
        JsonObject answers = revise ? before.getAsJsonObject("answers").deepCopy() : new JsonObject();
        for (JsonElement e : o.has("ques") ? o.getAsJsonArray("ques") : new JsonArray()) {
            int place = (int) num(e.getAsJsonObject(), "id");
            if (place >= 1 && place <= qs.size()) {
                StringBuilder value = new StringBuilder();
                values(e.getAsJsonObject().get("answer"), value);
                answers.addProperty(str(qs.get(place - 1).getAsJsonObject(), "id"), value.toString());
            }
        }
        JsonObject rec = store.submit(str(hw, "id"), studentId, answers);
        if (revise) {
            rec.add("firstResults", before.has("firstResults") ? before.get("firstResults") : before.get("results"));
            rec.addProperty("firstRightrate", before.has("firstRightrate") ? num(before, "firstRightrate") : num(before, "rightrate"));
            rec.addProperty("time", num(before, "time"));
            rec.addProperty("times", num(before, "times"));
            rec.addProperty("beansReceived", Store.bool(before, "beansReceived"));
        } else {
            rec.addProperty("times", num(o, "times"));
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalscore", num(rec, "totalscore"));
        d.addProperty("rightRate", first(rec, "rightrate"));
        d.addProperty("reviseRightRate", revise ? num(rec, "rightrate") : 0);
        d.addProperty("reviseStatus", revise ? REVISE_DONE : REVISE_NEEDED);
        d.addProperty("bean", (int) num(hw, "beans"));
        return Reply.ok(d);
    }

    private static void values(JsonElement e, StringBuilder out) {
        if (e == null) {
            return;
        }
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                values(c, out);
            }
        } else if (e.isJsonObject()) {
            out.append(str(e.getAsJsonObject(), "value"));
        }
    }

    private static boolean revised(JsonObject sub) {
        return sub.has("firstResults");
    }

    /** The first answer's figure (rightrate or results), whether or not it was revised since. */
    private static double first(JsonObject sub, String key) {
        return revised(sub) ? num(sub, "firstRightrate") : num(sub, key);
    }

    private static JsonArray firstResults(JsonObject sub) {
        return sub.getAsJsonArray(revised(sub) ? "firstResults" : "results");
    }

    /** The report's head: the first answer's rate and time, the revision's rate, the class's average and the rank by rate, then time. */
    private JsonObject head(JsonObject hw, JsonObject sub) {
        List<JsonObject> all = WorkApi.classSubmissions(store, hw);
        double rates = 0;
        double times = 0;
        int rank = 1;
        for (JsonObject o : all) {
            rates += first(o, "rightrate");
            times += num(o, "times");
            if (first(o, "rightrate") > first(sub, "rightrate")
                    || first(o, "rightrate") == first(sub, "rightrate") && num(o, "times") < num(sub, "times")) {
                rank++;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("rightrate", first(sub, "rightrate"));
        d.addProperty("revirightrate", revised(sub) ? num(sub, "rightrate") : 0);
        d.addProperty("excutetime", (int) num(sub, "times"));
        d.addProperty("reviseCount", revised(sub) ? 1 : 0);
        d.addProperty("avgtime", (int) (times / all.size()));
        d.addProperty("classrightrate", rates / all.size());
        d.addProperty("rank", rank);
        return d;
    }

    /** Each sum with the key, the first answer and whether it was right, and its revision. */
    private JsonObject report(JsonObject hw, JsonObject sub) {
        JsonArray qs = questions(hw);
        JsonArray first = firstResults(sub);
        JsonArray now = sub.getAsJsonArray("results");
        JsonArray ques = new JsonArray();
        int right = 0;
        int rightNow = 0;
        for (int i = 0; i < qs.size(); i++) {
            JsonObject q = qs.get(i).getAsJsonObject();
            JsonObject res = first.get(i).getAsJsonObject();
            JsonObject again = now.get(i).getAsJsonObject();
            boolean ok = res.get("right").getAsBoolean();
            right += ok ? 1 : 0;
            rightNow += again.get("right").getAsBoolean() ? 1 : 0;
            JsonObject o = new JsonObject();
            o.addProperty("id", i + 1);
            o.add("content", rows(str(q, "content"), 2));
            o.add("answer", rows(str(q, "answer"), 3));
            o.add("stuanswer", rows(str(res, "answer"), 3));
            o.addProperty("rightflag", ok);
            o.addProperty("revisestatus", ok ? 0 : revised(sub) ? REVISE_DONE : REVISE_NEEDED);
            o.add("reviseanswer", rows(str(again, "answer"), 3));
            o.addProperty("revirightflag", again.get("right").getAsBoolean());
            ques.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("title", str(hw, "title"));
        d.addProperty("submittime", (long) num(sub, "time"));
        d.addProperty("endTime", store.dueTime(hw));
        d.addProperty("excutetime", (int) num(sub, "times"));
        d.addProperty("quecount", qs.size());
        d.addProperty("rightcount", right);
        d.addProperty("sumRight", rightNow);
        d.addProperty("rightrate", first(sub, "rightrate"));
        d.addProperty("bean", (int) num(hw, "beans"));
        d.addProperty("recieve", Store.bool(sub, "beansReceived") ? 1 : 0);
        d.addProperty("comments", "");
        d.addProperty("revisestatus", revised(sub) ? REVISE_DONE : right < qs.size() ? REVISE_NEEDED : 0);
        d.add("ques", ques);
        return d;
    }

    // ---- the competition in its H5 paper (104) ----

    private JsonObject paperWork(Req r) {
        JsonObject hw = work(r);
        return hw == null || (int) num(hw, "workType") != TYPE_PAPER_COMPETITION ? null : hw;
    }

    /** The sums for the page, a sum's id its place from 1; for a revision only those still wrong. */
    private Reply paper(Req r, boolean revise) {
        JsonObject hw = paperWork(r);
        if (hw == null) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        JsonObject sub = store.submission(str(hw, "id"), r.userId());
        if (revise && sub == null) {
            return Reply.fail(CODE_NOT_SUBMITTED, "作业未提交");
        }
        JsonArray ques = new JsonArray();
        JsonArray qs = questions(hw);
        for (int i = 0; i < qs.size(); i++) {
            if (revise && sub.getAsJsonArray("results").get(i).getAsJsonObject().get("right").getAsBoolean()) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", i + 1);
            o.addProperty("queId", str(qs.get(i).getAsJsonObject(), "id"));
            ques.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("title", str(hw, "title"));
        d.add("ques", ques);
        return Reply.ok(d);
    }

    /**
     * submitJson {"times", "ques": [{"id", "queId", "answer": [{value}]}]}, a revision's
     * {"ques": [{"id", "rescode", "answer": [value]}]}: a sum's answer is its values joined.
     */
    private Reply paperSubmit(Req r, boolean revise) {
        JsonObject hw = paperWork(r);
        if (hw == null) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        JsonObject before = store.submission(str(hw, "id"), r.userId());
        JsonObject o;
        try {
            o = JsonParser.parseString(r.p("submitJson", "submitjson")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "提交内容有误");
        }
        JsonArray ques = new JsonArray();
        for (JsonElement e : o.has("ques") ? o.getAsJsonArray("ques") : new JsonArray()) {
            JsonObject q = e.getAsJsonObject();
            JsonObject given = new JsonObject();
            given.addProperty("id", num(q, "id"));
            JsonArray answer = new JsonArray();
            for (JsonElement a : q.has("answer") ? q.getAsJsonArray("answer") : new JsonArray()) {
                answer.add(a.isJsonObject() ? a : rows(a.getAsString(), 1).get(0));
            }
            given.add("answer", answer);
            ques.add(given);
        }
        JsonObject json = new JsonObject();
        json.addProperty("times", num(o, "times"));
        json.add("ques", ques);
        return submit(hw, r.userId(), before, json.toString(), revise);
    }

    /** Each sum with its key, the first answer and whether it was right, and its revision. */
    private Reply paperReport(Req r) {
        JsonObject hw = paperWork(r);
        if (hw == null) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        JsonObject sub = store.submission(str(hw, "id"), r.userId());
        if (sub == null) {
            return Reply.fail(CODE_NOT_SUBMITTED, "作业未提交");
        }
        JsonObject old = report(hw, sub);
        JsonObject head = head(hw, sub);
        JsonArray qs = questions(hw);
        JsonArray first = firstResults(sub);
        JsonArray now = sub.getAsJsonArray("results");
        JsonArray ques = new JsonArray();
        for (int i = 0; i < qs.size(); i++) {
            JsonObject q = qs.get(i).getAsJsonObject();
            JsonObject res = first.get(i).getAsJsonObject();
            JsonObject again = now.get(i).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("queId", str(q, "id"));
            o.addProperty("content", str(q, "content"));
            o.addProperty("rightFlag", res.get("right").getAsBoolean());
            JsonArray key = new JsonArray();
            key.add(str(q, "answer"));
            o.add("standardAnswer", key);
            o.add("stuAnswer", rows(str(res, "answer"), 1));
            o.get("stuAnswer").getAsJsonArray().get(0).getAsJsonObject().addProperty("isRight", res.get("right").getAsBoolean());
            o.addProperty("reviseStatus", old.getAsJsonArray("ques").get(i).getAsJsonObject().get("revisestatus").getAsInt());
            if (revised(sub)) {
                o.addProperty("reviseRightFlag", again.get("right").getAsBoolean());
                JsonArray revised = new JsonArray();
                revised.add(str(again, "answer"));
                o.add("reviseAnswer", revised);
            }
            ques.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("title", str(hw, "title"));
        d.addProperty("comments", "");
        d.addProperty("submitTime", num(old, "submittime"));
        d.addProperty("endTime", num(old, "endTime"));
        d.addProperty("excuteTime", num(old, "excutetime"));
        d.addProperty("bean", num(old, "bean"));
        d.addProperty("recieve", num(old, "recieve"));
        d.addProperty("rightRate", num(head, "rightrate"));
        d.addProperty("sumRight", num(old, "sumRight"));
        d.addProperty("queCount", qs.size());
        d.addProperty("reviseStatus", num(old, "revisestatus"));
        d.addProperty("reviseRightRate", num(head, "revirightrate"));
        d.addProperty("classRightRate", num(head, "classrightrate"));
        d.addProperty("classAvgtime", num(head, "avgtime"));
        d.add("ques", ques);
        return Reply.ok(d);
    }
}

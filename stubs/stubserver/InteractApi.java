/*
 * Stand-in for the maker's servers (stubs/ server): the interactive exercise (homework types 93
 * and 100). Its questions (interaction/doWork), the answers the student's page gave
 * (interaction/submitWork, submitReviseWork), judged against the data file's answer keys, and the
 * report (stuHomework/getWorkDetail, reached through WorkApi by the homework's type).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Serves the interactive exercise for homework types 93 and 100. work() accepts a homework only
 * when it is in the student's class and has one of these types. submit() turns the page's answers
 * into an object mapping each queId to its values for Store.submit. A revision merges the new
 * answers over the earlier ones and keeps the first results and rate. byCall() builds the report
 * from the stored results, taking the first and current results index by index.
 */
public class InteractApi implements StubServer.Area {
    static final int[] TYPES = {93, 100};
    /** reviseStatus: -1 nothing to revise or not revised, 1 revised. */
    static final int NOT_REVISED = -1;
    static final int REVISED = 1;

    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("interaction/doWork", true, this::doWork);
        s.api("interaction/submitWork", true, r -> submit(r, false));
        s.api("interaction/submitReviseWork", true, r -> submit(r, true));
        for (int type : TYPES) {
            WorkApi.OTHER_TYPES.put(type, this::byCall);
        }
    }

    private JsonObject work(Req r) {
        JsonObject hw = store.byId("homework", r.p("workId", "workid"));
        if (hw == null || !str(hw, "classId").equals(str(r.user, "classId"))) {
            return null;
        }
        for (int type : TYPES) {
            if (type == (int) num(hw, "workType")) {
                return hw;
            }
        }
        return null;
    }

    private static JsonArray questions(JsonObject hw) {
        return hw.has("questions") ? hw.getAsJsonArray("questions") : new JsonArray();
    }

    /** The questions in order (sort from 1), none done yet. */
    private Reply doWork(Req r) {
        JsonObject hw = work(r);
        if (hw == null) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        JsonArray list = new JsonArray();
        int sort = 0;
        for (JsonElement e : questions(hw)) {
            JsonObject q = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("queTitle", str(q, "content"));
            o.addProperty("queId", str(q, "id"));
            o.addProperty("sort", ++sort);
            o.addProperty("isOriginal", true);
            o.addProperty("hasComplete", false);
            o.addProperty("myAnswer", "");
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("questions", list);
        return Reply.ok(d);
    }

    /**
     * Each question's answer is the values the page gave, joined with ','. A revision answers again
     * the questions it names; the report then shows how the revision went.
     */
    private Reply submit(Req r, boolean revise) {
        JsonObject hw = work(r);
        if (hw == null) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        JsonArray ques;
        try {
            JsonElement json = JsonParser.parseString(revise ? r.p("queJson") : r.p("submitJson", "submitjson"));
            ques = json.isJsonArray() ? json.getAsJsonArray() : json.getAsJsonObject().getAsJsonArray("ques");
        } catch (RuntimeException e) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "提交内容有误");
        }
        JsonObject answers = new JsonObject();
        for (JsonElement e : ques) {
            JsonObject q = e.getAsJsonObject();
            StringBuilder value = new StringBuilder();
            for (JsonElement a : q.has("answer") ? q.getAsJsonArray("answer") : new JsonArray()) {
                value.append(value.length() == 0 ? "" : ",").append(str(a.getAsJsonObject(), "value"));
            }
            answers.addProperty(str(q, "queId"), value.toString());
        }
        JsonObject before = store.submission(str(hw, "id"), r.userId());
        if (revise && before == null) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "作业未提交");
        }
        JsonObject rec;
        if (revise) {
            JsonObject all = before.getAsJsonObject("answers").deepCopy();
            answers.entrySet().forEach(a -> all.add(a.getKey(), a.getValue()));
            JsonObject revised = store.submit(str(hw, "id"), r.userId(), all);
            revised.add("firstResults", before.has("firstResults") ? before.get("firstResults") : before.get("results"));
            revised.addProperty("firstRightrate", before.has("firstRightrate") ? num(before, "firstRightrate") : num(before, "rightrate"));
            revised.addProperty("time", num(before, "time"));
            revised.addProperty("revisestatus", REVISED);
            revised.addProperty("reviserightrate", num(revised, "rightrate"));
            rec = revised;
        } else {
            rec = store.submit(str(hw, "id"), r.userId(), answers);
        }
        JsonObject d = new JsonObject();
        d.addProperty("rightRate", num(rec, "rightrate"));
        return Reply.ok(d);
    }

    private Reply byCall(String call, JsonObject hw, Req r) {
        JsonObject sub = store.submission(str(hw, "id"), r.userId());
        if (!call.equals("getWorkDetail")) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "该作业类型暂不支持");
        }
        if (sub == null) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "作业未提交");
        }
        boolean revised = sub.has("firstResults");
        JsonArray first = revised ? sub.getAsJsonArray("firstResults") : sub.getAsJsonArray("results");
        JsonArray now = sub.getAsJsonArray("results");
        JsonArray ques = new JsonArray();
        int right = 0;
        int wrong = 0;
        for (int i = 0; i < first.size(); i++) {
            JsonObject res = first.get(i).getAsJsonObject();
            boolean ok = res.get("right").getAsBoolean();
            JsonObject q = new JsonObject();
            q.addProperty("queTitle", str(questions(hw).get(i).getAsJsonObject(), "content"));
            q.addProperty("queId", str(res, "queId"));
            q.addProperty("rightFlag", ok);
            q.addProperty("hasComplete", !str(res, "answer").isEmpty());
            q.addProperty("reviseStatus", revised && !ok ? REVISED : NOT_REVISED);
            q.addProperty("reviseRightFlag", now.get(i).getAsJsonObject().get("right").getAsBoolean());
            ques.add(q);
            // right in the end: first time, or once revised
            right += ok || now.get(i).getAsJsonObject().get("right").getAsBoolean() ? 1 : 0;
            wrong += ok ? 0 : 1;
        }
        JsonObject d = new JsonObject();
        d.addProperty("excuteTime", 0);
        d.addProperty("submitTime", (long) num(sub, "time"));
        d.addProperty("queCount", first.size());
        d.addProperty("sumRight", right);
        d.addProperty("rightRate", revised ? num(sub, "firstRightrate") : num(sub, "rightrate"));
        d.addProperty("reviseCount", revised ? wrong : 0);
        d.addProperty("reviseRightRate", revised ? num(sub, "reviserightrate") : 0);
        d.addProperty("reviseStatus", revised ? REVISED : NOT_REVISED);
        d.addProperty("endTime", store.dueTime(hw));
        d.addProperty("answerOpenTime", store.sendTime(hw));
        d.add("ques", ques);
        return Reply.ok(d);
    }
}

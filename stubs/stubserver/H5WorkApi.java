/*
 * Stand-in for the maker's servers (stubs/ server): the H5 exercise (synchronous practice, homework
 * type 103), on the shared homework paths through WorkApi by the homework's type. Its questions
 * (stuHomework/doWork), the answers the student's page gave (submitWork, submitReviseWork),
 * judged against the data file's answer keys, the class's figures (getStuClassStat) and the
 * report (getWorkDetail) and its page of one question (/studentViewReportNew); the do-work
 * page's address is served as a plain page (data file's h5Pages).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import static stubserver.Store.num;
import static stubserver.Store.str;

public class H5WorkApi implements StubServer.Area {
    static final int TYPE_SYNC_PRACTICE = 103;
    /** reviseStatus of a question: 3 revised (H5HwQues.isCompleteRevise); of the work: 1 to revise, 3 revised. */
    static final int REVISE_NEEDED = 1;
    static final int REVISE_DONE = 3;

    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        WorkApi.OTHER_TYPES.put(TYPE_SYNC_PRACTICE, this::byCall);
        s.raw("/studentViewReportNew", this::questionPage);
    }

    /**
     * One question of a submitted homework as the report's page shows it (upIndex from 1): the
     * question, the student's answer and whether it was right, then after the revision.
     */
    private Reply questionPage(Req r) {
        JsonObject hw = store.byId("homework", r.query.getOrDefault("workId", ""));
        JsonObject sub = hw == null ? null : store.submission(str(hw, "id"), r.query.getOrDefault("studentId", ""));
        int up;
        try {
            up = Integer.parseInt(r.query.getOrDefault("upIndex", ""));
        } catch (NumberFormatException e) {
            up = 0;
        }
        if (sub == null || up < 1 || up > questions(hw).size()) {
            return Reply.text(404, "text/plain", "not found");
        }
        JsonObject q = questions(hw).get(up - 1).getAsJsonObject();
        JsonObject first = sub.getAsJsonArray(revised(sub) ? "firstResults" : "results").get(up - 1).getAsJsonObject();
        JsonObject now = sub.getAsJsonArray("results").get(up - 1).getAsJsonObject();
        StringBuilder html = new StringBuilder("<html><head><meta charset='utf-8'/><title>" + str(hw, "title") + "</title></head><body>");
        html.append("<h3>").append(up).append(". ").append(str(q, "content")).append("</h3>");
        html.append("<p>我的答案：").append(str(first, "answer")).append(first.get("right").getAsBoolean() ? " 正确" : " 错误").append("</p>");
        if (revised(sub) && !first.get("right").getAsBoolean()) {
            html.append("<p>订正：").append(str(now, "answer")).append(now.get("right").getAsBoolean() ? " 正确" : " 错误").append("</p>");
        }
        html.append("<p>正确答案：").append(str(q, "answer")).append("</p></body></html>");
        return Reply.text(200, "text/html;charset=UTF-8", html.toString());
    }

    private static JsonArray questions(JsonObject hw) {
        return hw.has("questions") ? hw.getAsJsonArray("questions") : new JsonArray();
    }

    private Reply byCall(String call, JsonObject hw, Req r) {
        switch (call) {
            case "doWork":
                return Reply.ok(work(hw));
            case "submitWork":
                return submit(hw, r, false);
            case "submitReviseWork":
                return submit(hw, r, true);
            default:
                JsonObject sub = store.submission(str(hw, "id"), r.userId());
                if (sub == null) {
                    return Reply.fail(WorkApi.CODE_UNSUPPORTED, "作业未提交");
                }
                return Reply.ok(call.equals("getStuClassStat") ? stat(hw, sub) : report(hw, sub));
        }
    }

    /** The questions in order, none done yet. */
    private static JsonObject work(JsonObject hw) {
        JsonArray ques = new JsonArray();
        for (JsonElement e : questions(hw)) {
            JsonObject q = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("questionId", str(q, "id"));
            o.addProperty("queId", str(q, "id"));
            o.addProperty("queType", str(q, "queType"));
            ques.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("title", str(hw, "title"));
        d.add("ques", ques);
        return d;
    }

    /**
     * Each question's answer is the values the page gave, joined with ','. A revision answers again
     * the questions it names; the first results stay for the report.
     */
    private Reply submit(JsonObject hw, Req r, boolean revise) {
        JsonObject json;
        try {
            json = JsonParser.parseString(r.p("submitjson", "submitJson")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "提交内容有误");
        }
        JsonObject answers = new JsonObject();
        for (JsonElement e : json.has("ques") ? json.getAsJsonArray("ques") : new JsonArray()) {
            JsonObject q = e.getAsJsonObject();
            StringBuilder value = new StringBuilder();
            for (JsonElement a : q.has("answer") ? q.getAsJsonArray("answer") : new JsonArray()) {
                value.append(value.length() == 0 ? "" : ",").append(str(a.getAsJsonObject(), "value"));
            }
            answers.addProperty(str(q, "id"), value.toString());
        }
        JsonObject before = store.submission(str(hw, "id"), r.userId());
        if (revise && before == null) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "作业未提交");
        }
        JsonObject rec;
        if (revise) {
            JsonObject all = before.getAsJsonObject("answers").deepCopy();
            answers.entrySet().forEach(a -> all.add(a.getKey(), a.getValue()));
            rec = store.submit(str(hw, "id"), r.userId(), all);
            rec.add("firstResults", before.has("firstResults") ? before.get("firstResults") : before.get("results"));
            rec.addProperty("firstRightrate", before.has("firstRightrate") ? num(before, "firstRightrate") : num(before, "rightrate"));
            rec.addProperty("time", num(before, "time"));
            rec.addProperty("excuteTime", num(before, "excuteTime"));
        } else {
            rec = store.submit(str(hw, "id"), r.userId(), answers);
            rec.addProperty("excuteTime", json.has("times") ? json.get("times").getAsInt() : 0);
        }
        JsonObject d = new JsonObject();
        d.addProperty("rightRate", num(rec, "rightrate"));
        d.addProperty("totalscore", num(rec, "totalscore"));
        return Reply.ok(d);
    }

    private static boolean revised(JsonObject sub) {
        return sub.has("firstResults");
    }

    private static double firstRate(JsonObject sub) {
        return revised(sub) ? num(sub, "firstRightrate") : num(sub, "rightrate");
    }

    /** The student's first right rate and time beside the class's, and the rank among its submissions. */
    private JsonObject stat(JsonObject hw, JsonObject sub) {
        double classRate = 0;
        double classTime = 0;
        double classScore = 0;
        int rank = 1;
        List<JsonObject> classmates = store.studentsOfClass(str(hw, "classId"));
        int count = 0;
        for (JsonObject student : classmates) {
            JsonObject other = store.submission(str(hw, "id"), str(student, "id"));
            if (other == null) {
                continue;
            }
            count++;
            classRate += firstRate(other);
            classTime += num(other, "excuteTime");
            classScore += num(other, "totalscore");
            rank += firstRate(other) > firstRate(sub) ? 1 : 0;
        }
        JsonObject d = new JsonObject();
        d.addProperty("score", num(sub, "totalscore"));
        d.addProperty("avgscore", count == 0 ? 0 : classScore / count);
        d.addProperty("rightrate", firstRate(sub));
        d.addProperty("excutetime", (int) num(sub, "excuteTime"));
        d.addProperty("classrightrate", count == 0 ? 0 : classRate / count);
        d.addProperty("avgtime", count == 0 ? 0 : (int) (classTime / count));
        d.addProperty("rank", rank);
        d.addProperty("revirightrate", revised(sub) ? num(sub, "rightrate") : 0);
        d.addProperty("reviseCount", revised(sub) ? wrongFirst(sub) : 0);
        return d;
    }

    private static int wrongFirst(JsonObject sub) {
        int wrong = 0;
        for (JsonElement e : sub.getAsJsonArray(revised(sub) ? "firstResults" : "results")) {
            wrong += e.getAsJsonObject().get("right").getAsBoolean() ? 0 : 1;
        }
        return wrong;
    }

    /** Each question with the answer given and whether it was right first, and after a revision. */
    private JsonObject report(JsonObject hw, JsonObject sub) {
        JsonArray first = sub.getAsJsonArray(revised(sub) ? "firstResults" : "results");
        JsonArray now = sub.getAsJsonArray("results");
        JsonArray ques = new JsonArray();
        int rightNow = 0;
        int rightFirst = 0;
        for (int i = 0; i < first.size(); i++) {
            JsonObject q = questions(hw).get(i).getAsJsonObject();
            JsonObject res = first.get(i).getAsJsonObject();
            JsonObject last = now.get(i).getAsJsonObject();
            boolean ok = res.get("right").getAsBoolean();
            boolean okNow = last.get("right").getAsBoolean();
            JsonObject answer = new JsonObject();
            answer.addProperty("stuAnswer", str(last, "answer"));
            answer.addProperty("isRight", okNow);
            JsonObject provided = new JsonObject();
            provided.add("answer", new JsonArray());
            provided.getAsJsonArray("answer").add(answer);
            JsonObject o = new JsonObject();
            o.addProperty("questionId", str(q, "id"));
            o.addProperty("queId", str(q, "id"));
            o.addProperty("queType", str(q, "queType"));
            o.addProperty("rightFlag", ok);
            o.addProperty("isComplete", !str(last, "answer").isEmpty());
            o.addProperty("reviseStatus", revised(sub) && !ok ? REVISE_DONE : 0);
            o.addProperty("reviseRightFlag", okNow);
            o.add("provideAnswer", new JsonArray());
            o.getAsJsonArray("provideAnswer").add(provided);
            ques.add(o);
            rightFirst += ok ? 1 : 0;
            rightNow += okNow ? 1 : 0;
        }
        JsonObject d = new JsonObject();
        d.addProperty("title", str(hw, "title"));
        d.add("ques", ques);
        d.addProperty("quecount", first.size());
        d.addProperty("sumRight", rightNow);
        d.addProperty("rightcount", rightFirst);
        d.addProperty("rightrate", firstRate(sub));
        d.addProperty("excutetime", (int) num(sub, "excuteTime"));
        d.addProperty("submitTime", (long) num(sub, "time"));
        d.addProperty("endTime", store.dueTime(hw));
        d.addProperty("answerOpenTime", store.sendTime(hw));
        d.addProperty("reviseStatus", !revised(sub) ? (rightFirst < first.size() ? REVISE_NEEDED : 0) : REVISE_DONE);
        d.addProperty("revirightrate", revised(sub) ? num(sub, "rightrate") : 0);
        return d;
    }
}

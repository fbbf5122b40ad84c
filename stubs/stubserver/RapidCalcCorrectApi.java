/*
 * Stand-in for the maker's servers (stubs/ server): photographed rapid-calculation correcting
 * (homework type 105). The AI correcting of one page (configure/getAITestResult) reads the
 * expressions the picture carries (Arithmetic) and judges each; the shared homework paths
 * (stuHomework/doWork, submitWork, getWorkDetail, reached through WorkApi by the homework's type)
 * answer in the colourful-homework shapes the 105 screens read; stuHomework/workBack withdraws
 * a student's own submission so that the homework can be done again; stuHomeWork/batchViewStuWork
 * gives classmates' submitted pages (one student's work, the report's class list), and hands an AI
 * composition's (309) to CompositionApi.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import static stubserver.Store.num;
import static stubserver.Store.str;

public class RapidCalcCorrectApi implements StubServer.Area {
    static final int TYPE_RAPID_CALC_CORRECT = 105;
    /** The teacher's tip kinds of the colourful-homework shape: 0 text. */
    static final int RES_TYPE_TEXT = 0;
    static final int CODE_NOT_SUBMITTED = -1;

    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("configure/getAITestResult", true, this::correct);
        s.api("stuHomework/workBack", true, this::workBack);
        s.api("stuHomeWork/batchViewStuWork", true, this::batchView);
        WorkApi.OTHER_TYPES.put(TYPE_RAPID_CALC_CORRECT, this::byCall);
        // the data file's submitted pages, judged as the app's submit would have them
        for (JsonElement e : store.arr("homework")) {
            JsonObject hw = e.getAsJsonObject();
            if ((int) num(hw, "workType") == TYPE_RAPID_CALC_CORRECT && hw.has("submissions")) {
                for (JsonElement given : hw.getAsJsonArray("submissions")) {
                    JsonObject sub = given.getAsJsonObject();
                    submit(hw, str(sub, "studentId"), sub.getAsJsonArray("pages").deepCopy().toString());
                    store.submission(str(hw, "id"), str(sub, "studentId"))
                            .addProperty("time", store.startedAt - (long) (num(sub, "hoursAgo") * Store.HOUR));
                }
            }
        }
    }

    // ---- the AI correcting of one page ----

    /**
     * One region a recognised expression, in rows down the picture; total_score 1 when its
     * answer is right. A picture that carries none gets no regions ("nothing recognised").
     */
    private Reply correct(Req r) throws IOException {
        byte[] picture;
        try {
            picture = Base64.getDecoder().decode(r.p("base64Str"));
        } catch (IllegalArgumentException e) {
            return Reply.fail(-1, "图片有误");
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
        int w = image == null ? 0 : image.getWidth();
        int h = image == null ? 0 : image.getHeight();
        List<String> expressions = Arithmetic.read(picture);
        JsonArray regions = new JsonArray();
        for (int i = 0; i < expressions.size(); i++) {
            int rowH = h / (expressions.size() + 1);
            JsonObject coord = new JsonObject();
            coord.add("x", single(w / 10));
            coord.add("y", single(rowH * i + rowH / 2));
            coord.addProperty("width", w * 8 / 10);
            coord.addProperty("height", rowH);
            JsonObject region = new JsonObject();
            region.add("coord", coord);
            region.add("recog", recog(Arithmetic.display(expressions.get(i))));
            region.add("score", score(Arithmetic.judge(expressions.get(i)), i));
            regions.add(region);
        }
        JsonObject d = new JsonObject();
        d.addProperty("traceId", UUID.randomUUID().toString());
        d.add("region", regions);
        return Reply.ok(d);
    }

    private static JsonArray single(int v) {
        JsonArray a = new JsonArray();
        a.add(v);
        return a;
    }

    private static JsonObject recog(String content) {
        JsonObject o = new JsonObject();
        o.addProperty("content", content);
        o.add("words", new JsonArray());
        return o;
    }

    private static JsonObject score(boolean right, int index) {
        JsonObject o = new JsonObject();
        o.addProperty("total_score", right ? 1 : 0);
        o.addProperty("ans_index", index);
        return o;
    }

    // ---- the shared homework paths ----

    private Reply byCall(String call, JsonObject hw, Req r) {
        String studentId = r.p("studentid", "studentId").isEmpty() ? r.userId() : r.p("studentid", "studentId");
        switch (call) {
            case "doWork":
                JsonObject d = new JsonObject();
                d.add("tips", tips(hw));
                return Reply.ok(d);
            case "submitWork":
                return submit(hw, studentId, r.p("submitjson", "submitJson"));
            case "getWorkDetail":
                JsonObject sub = store.submission(str(hw, "id"), studentId);
                return sub == null ? Reply.fail(CODE_NOT_SUBMITTED, "作业未提交") : Reply.ok(report(hw, sub));
            default:
                return Reply.fail(WorkApi.CODE_UNSUPPORTED, "该作业类型暂不支持");
        }
    }

    /** The teacher's sums, one text tip. */
    private static JsonArray tips(JsonObject hw) {
        StringBuilder text = new StringBuilder();
        for (JsonElement e : hw.has("questions") ? hw.getAsJsonArray("questions") : new JsonArray()) {
            text.append(text.length() == 0 ? "" : "\n").append(str(e.getAsJsonObject(), "content"));
        }
        JsonObject tip = new JsonObject();
        tip.addProperty("resType", RES_TYPE_TEXT);
        tip.addProperty("content", text.toString());
        JsonArray tips = new JsonArray();
        tips.add(tip);
        return tips;
    }

    /**
     * Keeps the pages as sent and judges each recognised question again: by its expression, or by
     * the student's own revision (modifyResult.judge 1 right, 0 wrong).
     */
    private Reply submit(JsonObject hw, String studentId, String submitJson) {
        JsonArray pages;
        try {
            pages = JsonParser.parseString(submitJson).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "提交内容有误");
        }
        int right = 0;
        int sum = 0;
        int revised = 0;
        for (JsonElement p : pages) {
            JsonObject page = p.getAsJsonObject();
            for (JsonElement q : page.has("ques") ? page.getAsJsonArray("ques") : new JsonArray()) {
                JsonObject ques = q.getAsJsonObject();
                JsonObject region = ques.getAsJsonObject("region");
                JsonObject modify = ques.has("modifyResult") ? ques.getAsJsonObject("modifyResult") : new JsonObject();
                int judge = modify.has("judge") ? (int) num(modify, "judge") : -1;
                boolean ok = judge == -1 ? Arithmetic.judge(str(region.getAsJsonObject("recog"), "content")) : judge == 1;
                modify.addProperty("result", ok);
                ques.add("modifyResult", modify);
                region.getAsJsonObject("score").addProperty("total_score", ok ? 1 : 0);
                JsonObject coord = region.getAsJsonObject("coord");
                for (String k : new String[]{"x", "y"}) {
                    if (coord.get(k).isJsonArray()) {
                        coord.add(k, coord.getAsJsonArray(k).get(0));
                    }
                }
                sum++;
                right += ok ? 1 : 0;
                revised += judge == -1 ? 0 : 1;
            }
        }
        JsonObject rec = store.submit(str(hw, "id"), studentId, new JsonObject());
        rec.add("pages", pages);
        rec.addProperty("rightrate", sum == 0 ? 0 : (double) right / sum);
        rec.addProperty("totalscore", sum == 0 ? 0 : Math.round(100.0 * right / sum));
        rec.addProperty("rightQues", right);
        rec.addProperty("sumQues", sum);
        rec.addProperty("judgeQues", revised);
        JsonObject d = new JsonObject();
        d.addProperty("bean", 0);
        return Reply.ok(d);
    }

    /** One student's submission in the colourful-homework detail shape, with the class's rate. */
    private JsonObject report(JsonObject hw, JsonObject sub) {
        JsonObject student = store.user(str(sub, "studentId"));
        int classRight = 0;
        int classSum = 0;
        JsonArray stuList = new JsonArray();
        for (JsonObject s : store.studentsOfClass(str(hw, "classId"))) {
            JsonObject o = store.submission(str(hw, "id"), str(s, "id"));
            if (o != null) {
                classRight += (int) num(o, "rightQues");
                classSum += (int) num(o, "sumQues");
                JsonObject id = new JsonObject();
                id.addProperty("stuid", str(s, "id"));
                stuList.add(id);
            }
        }
        JsonArray ques = new JsonArray();
        int sort = 0;
        for (JsonElement p : sub.has("pages") ? sub.getAsJsonArray("pages") : new JsonArray()) {
            JsonObject page = p.getAsJsonObject();
            JsonObject q = new JsonObject();
            q.addProperty("resourceType", (int) num(page, "type"));
            q.addProperty("sourceUrl", url(str(page, "resourceUrl")));
            q.addProperty("handPicUrl", url(str(page, "handPicUrl")));
            q.addProperty("resourceSort", ++sort);
            q.addProperty("status", (int) num(page, "status"));
            q.add("info", page.has("info") ? page.get("info") : new JsonObject());
            q.add("ques", page.has("ques") ? page.get("ques") : new JsonArray());
            ques.add(q);
        }
        JsonObject d = new JsonObject();
        d.addProperty("studentid", str(student, "id"));
        d.addProperty("studentname", str(student, "displayName"));
        d.addProperty("title", str(hw, "title"));
        d.addProperty("submittime", (long) num(sub, "time"));
        d.addProperty("endTime", store.dueTime(hw));
        // whether classmates' work is shown: the teacher's setting (0 none, as the data file gives by default)
        d.addProperty("openType", (int) num(hw, "openType"));
        d.addProperty("rightRate", num(sub, "rightrate"));
        d.addProperty("classRightRate", classSum == 0 ? 0 : (double) classRight / classSum);
        d.addProperty("sumQues", (int) num(sub, "sumQues"));
        d.addProperty("rightQues", (int) num(sub, "rightQues"));
        d.addProperty("judgeQues", (int) num(sub, "judgeQues"));
        d.add("ques", ques);
        d.add("tips", tips(hw));
        d.add("fav", new JsonArray());
        d.add("comment", new JsonArray());
        d.add("stuList", stuList);
        return d;
    }

    /** A page the app uploaded keeps its address; one the data file names is served from /static/. */
    private String url(String picture) {
        return picture.startsWith("http") ? picture : store.url() + "/static/" + picture;
    }

    /** The submissions of the listed students (comma-separated ids) of a homework of the class, in the detail shape. */
    private Reply batchView(Req r) {
        JsonObject hw = store.byId("homework", r.p("workId", "workid"));
        if (hw == null || !str(hw, "classId").equals(str(r.user, "classId"))) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        if ((int) num(hw, "workType") == CompositionApi.TYPE_COMPOSITION) {
            return WorkApi.OTHER_TYPES.get(CompositionApi.TYPE_COMPOSITION).handle("batchViewStuWork", hw, r);
        }
        if ((int) num(hw, "workType") != TYPE_RAPID_CALC_CORRECT) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "该作业类型暂不支持");
        }
        JsonArray works = new JsonArray();
        for (String id : r.p("stuIds").split(",")) {
            JsonObject sub = store.submission(str(hw, "id"), id);
            if (sub != null) {
                works.add(report(hw, sub));
            }
        }
        return Reply.ok(works);
    }

    // ---- withdrawing ----

    /** The student's own submission of a homework of the class is withdrawn. */
    private Reply workBack(Req r) {
        JsonObject hw = store.byId("homework", r.p("workId", "workid"));
        if (hw == null || !str(hw, "classId").equals(str(r.user, "classId"))) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        if (!store.withdraw(str(hw, "id"), r.userId())) {
            return Reply.fail(CODE_NOT_SUBMITTED, "作业未提交");
        }
        return Reply.ok(new JsonObject());
    }
}

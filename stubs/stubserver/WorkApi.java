/*
 * Stand-in for the maker's servers (stubs/ server): the homework paths that every homework type
 * shares (stuHomework/doWork, submitWork, getWorkDetail, getStuClassStat). Each answers the
 * shape that the app's screen for the homework's type reads, dispatched on the data file's
 * workType: 101 rapid calculation (photo pages) and 201 English speech. The report is computed
 * from the stored submission and the class's submissions. Also the main screen's clock-in card
 * (hitWork/hitWorkSign), counted from the clock-in records.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.num;
import static stubserver.Store.str;

public class WorkApi implements StubServer.Area {
    static final int TYPE_RAPID_CALC = 101;
    static final int TYPE_EN_SPEECH = 201;
    /** English speech question kinds (WorkDetailResponse's TYPE_WORD_READ / TYPE_ARTICLE_READ). */
    static final String QTYPE_WORD = "20101";
    static final String QTYPE_SENTENCE = "20111";
    static final int RES_TYPE_TEXT = 0;
    static final int CODE_UNSUPPORTED = -1;
    /** Clock-in homework (the app's WorkType.HIT_CARD_HOME_WORK): one record a student a day. */
    static final int TYPE_CLOCK = 97;

    /** Homework types that other areas answer on these shared paths: workType to its area's answer. */
    static final Map<Integer, TypeHandler> OTHER_TYPES = new HashMap<>();

    interface TypeHandler {
        Reply handle(String call, JsonObject hw, Req r);
    }

    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("stuHomework/doWork", true, r -> byType(r, "doWork"));
        s.api("stuHomework/submitWork", true, r -> byType(r, "submitWork"));
        s.api("stuHomework/getWorkDetail", true, r -> byType(r, "getWorkDetail"));
        s.api("stuHomework/getStuClassStat", true, r -> byType(r, "getStuClassStat"));
        s.api("stuHomework/submitReviseWork", true, r -> byType(r, "submitReviseWork"));
        s.api("hitWork/hitWorkSign", true, this::hitWorkSign);
    }

    /**
     * The clock-in card: how many of the class's open clock-in works the student has not clocked
     * in on today, and the topic of the newest of those (else of the newest open one).
     */
    private Reply hitWorkSign(Req r) {
        long now = System.currentTimeMillis();
        int count = 0;
        String topic = null;
        String newestOpen = "";
        for (JsonObject hw : store.homeworkOf(r.user)) {
            long end = store.dueTime(hw);
            if ((int) num(hw, "workType") != TYPE_CLOCK || store.sendTime(hw) > now || end != 0 && end <= now) {
                continue;
            }
            JsonObject hit = store.byId("hitWorks", str(hw, "id"));
            String title = hit == null ? str(hw, "title") : str(hit, "title");
            newestOpen = newestOpen.isEmpty() ? title : newestOpen;
            if (!clockedInToday(hit, r.userId(), now)) {
                count++;
                topic = topic == null ? title : topic;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("topic", topic == null ? newestOpen : topic);
        d.addProperty("count", count);
        return Reply.ok(d);
    }

    /** A record's dayOffset counts calendar days from the clock-in work's start (HitWorkApi). */
    private boolean clockedInToday(JsonObject hit, String studentId, long now) {
        if (hit == null || !hit.has("records")) {
            return false;
        }
        long today = HitWorkApi.dayIndex(store, hit, now);
        for (JsonElement e : hit.getAsJsonArray("records")) {
            JsonObject rec = e.getAsJsonObject();
            if (studentId.equals(str(rec, "studentId")) && (long) num(rec, "dayOffset") == today) {
                return true;
            }
        }
        return false;
    }

    private Reply byType(Req r, String call) {
        JsonObject hw = store.byId("homework", r.p("workid", "workId"));
        if (hw == null || !str(hw, "classId").equals(str(r.user, "classId"))) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        String studentId = r.p("studentid", "studentId").isEmpty() ? r.userId() : r.p("studentid", "studentId");
        int type = (int) num(hw, "workType");
        if (OTHER_TYPES.containsKey(type)) {
            return OTHER_TYPES.get(type).handle(call, hw, r);
        }
        if (type != TYPE_RAPID_CALC && type != TYPE_EN_SPEECH || call.equals("submitReviseWork")) {
            return Reply.fail(CODE_UNSUPPORTED, "该作业类型暂不支持");
        }
        JsonObject sub = store.submission(str(hw, "id"), studentId);
        switch (call) {
            case "doWork":
                return Reply.ok(type == TYPE_RAPID_CALC ? rapidCalcWork(hw) : speechWork(hw));
            case "submitWork":
                return submit(hw, studentId, r.p("submitjson", "submitJson"));
            default:
                if (sub == null) {
                    return Reply.fail(CODE_UNSUPPORTED, "作业未提交");
                }
                if (call.equals("getStuClassStat")) {
                    return Reply.ok(type == TYPE_RAPID_CALC ? rank(store, hw, sub) : speechStat(store, hw, sub));
                }
                return Reply.ok(type == TYPE_RAPID_CALC ? rapidCalcReport(hw, sub) : speechReport(hw, sub));
        }
    }

    private static JsonArray questions(JsonObject hw) {
        return hw.has("questions") ? hw.getAsJsonArray("questions") : new JsonArray();
    }

    // ---- doWork ----

    /** Rapid calculation is done on paper and photographed: the sums are the teacher's tip. */
    private JsonObject rapidCalcWork(JsonObject hw) {
        StringBuilder text = new StringBuilder();
        for (JsonElement e : questions(hw)) {
            text.append(text.length() == 0 ? "" : "\n").append(str(e.getAsJsonObject(), "content"));
        }
        JsonObject tip = new JsonObject();
        tip.addProperty("resType", RES_TYPE_TEXT);
        tip.addProperty("content", text.toString());
        tip.addProperty("timelength", 0);
        JsonArray tips = new JsonArray();
        tips.add(tip);
        JsonObject d = new JsonObject();
        d.addProperty("title", str(hw, "title"));
        d.add("tips", tips);
        return d;
    }

    /** Words and sentences in two groups; a small question's id is its place in the data file, from 1. */
    private JsonObject speechWork(JsonObject hw) {
        JsonArray words = new JsonArray();
        JsonArray sentences = new JsonArray();
        int n = 0;
        for (JsonElement e : questions(hw)) {
            JsonObject q = e.getAsJsonObject();
            boolean word = "word".equals(str(q, "type"));
            JsonObject source = new JsonObject();
            source.addProperty("type", str(q, "type"));
            source.addProperty("name", str(q, "content"));
            source.addProperty("phonogram", str(q, "phonogram"));
            JsonArray properties = new JsonArray();
            if (q.has("interpret")) {
                JsonObject p = new JsonObject();
                p.addProperty("partOfSpeech", str(q, "partOfSpeech"));
                p.addProperty("interpret", str(q, "interpret"));
                properties.add(p);
            }
            source.add("properties", properties);
            JsonArray audios = new JsonArray();
            audios.add(store.url() + EnglishApi.AUDIO + str(q, "id") + ".wav");
            source.add("audios", audios);
            JsonArray content = new JsonArray();
            JsonObject c = new JsonObject();
            c.addProperty("text", str(q, "content"));
            c.addProperty("audio", audios.get(0).getAsString());
            content.add(c);
            source.add("content", content);
            JsonObject small = new JsonObject();
            small.addProperty("id", ++n);
            small.addProperty("qtype", word ? QTYPE_WORD : QTYPE_SENTENCE);
            small.add("source", source);
            (word ? words : sentences).add(small);
        }
        JsonArray groups = new JsonArray();
        String[][] kinds = {{QTYPE_WORD, "单词跟读"}, {QTYPE_SENTENCE, "句子跟读"}};
        for (int g = 0; g < 2; g++) {
            JsonArray list = g == 0 ? words : sentences;
            if (list.size() > 0) {
                JsonObject big = new JsonObject();
                big.addProperty("id", 1000 + g);
                big.addProperty("qtype", kinds[g][0]);
                big.addProperty("title", kinds[g][1]);
                big.add("ques", list);
                groups.add(big);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("title", str(hw, "title"));
        d.add("tips", new JsonArray());
        d.add("ques", groups);
        return d;
    }

    // ---- submitWork ----

    /**
     * Reads the answers out of submitjson: every object naming a question (queId, or id as the
     * data file's id or its place from 1) with an answer (answer or text; for speech the content
     * it read), or a recognised sum whose text starts with a question's. Rapid-calc pages (sourceUrl)
     * and each recognised sum's box on its page (evaluate) are kept for the report.
     */
    private Reply submit(JsonObject hw, String studentId, String submitJson) {
        JsonElement json;
        try {
            json = submitJson.trim().isEmpty() ? new JsonArray() : JsonParser.parseString(submitJson);
        } catch (RuntimeException e) {
            return Reply.fail(CODE_UNSUPPORTED, "提交内容有误");
        }
        JsonObject answers = new JsonObject();
        JsonArray pages = new JsonArray();
        JsonObject rects = new JsonObject();
        collect(json, questions(hw), answers, pages, rects);
        JsonObject rec = store.submit(str(hw, "id"), studentId, answers);
        rec.add("pages", pages);
        rec.add("rects", rects);
        if ((int) num(hw, "workType") == TYPE_EN_SPEECH) {
            EnglishApi.scoreReads(store.url(), questions(hw), json, rec);
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalscore", num(rec, "totalscore"));
        d.addProperty("rightRate", num(rec, "rightrate"));
        d.addProperty("reviseStatus", -1);
        d.addProperty("bean", (int) num(hw, "beans"));
        return Reply.ok(d);
    }

    private static void collect(JsonElement e, JsonArray qs, JsonObject answers, JsonArray pages, JsonObject rects) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                collect(c, qs, answers, pages, rects);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("sourceUrl")) {
                JsonObject page = new JsonObject();
                page.addProperty("resourceId", String.valueOf((int) num(o, "sort")));
                page.addProperty("sourceUrl", str(o, "sourceUrl"));
                pages.add(page);
            }
            String key = o.has("queId") ? str(o, "queId") : str(o, "id");
            String given = o.has("answer") ? str(o, "answer") : o.has("text") ? str(o, "text") : null;
            if (given == null && o.has("read") && o.get("read").isJsonArray() && o.getAsJsonArray("read").size() > 0) {
                given = str(o.getAsJsonArray("read").get(0).getAsJsonObject(), "content");
            }
            String qid = questionId(qs, key);
            if (qid == null && o.has("text")) {
                // a photographed sum as recognised: the question's text, then the student's answer
                for (JsonElement q : qs) {
                    String content = str(q.getAsJsonObject(), "content");
                    if (!content.isEmpty() && str(o, "text").replace(" ", "").startsWith(content)) {
                        qid = str(q.getAsJsonObject(), "id");
                        given = str(o, "text").replace(" ", "").substring(content.length());
                    }
                }
            }
            if (given != null && qid != null) {
                answers.addProperty(qid, given);
                if (o.has("evaluate") && o.get("evaluate").isJsonArray()) {
                    rects.add(qid, o.get("evaluate"));
                }
            }
            for (String k : o.keySet()) {
                if (o.get(k).isJsonArray() || o.get(k).isJsonObject()) {
                    collect(o.get(k), qs, answers, pages, rects);
                }
            }
        }
    }

    private static String questionId(JsonArray qs, String key) {
        for (int i = 0; i < qs.size(); i++) {
            String id = str(qs.get(i).getAsJsonObject(), "id");
            if (id.equals(key) || key.equals(String.valueOf(i + 1))) {
                return id;
            }
        }
        return null;
    }

    // ---- reports ----

    /** The class's submissions of the homework. */
    static List<JsonObject> classSubmissions(Store store, JsonObject hw) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : store.studentsOfClass(str(hw, "classId"))) {
            JsonObject sub = store.submission(str(hw, "id"), str(s, "id"));
            if (sub != null) {
                out.add(sub);
            }
        }
        return out;
    }

    /** 1 plus the number of classmates who scored more. */
    private static JsonObject rank(Store store, JsonObject hw, JsonObject sub) {
        int rank = 1;
        for (JsonObject o : classSubmissions(store, hw)) {
            if (num(o, "totalscore") > num(sub, "totalscore")) {
                rank++;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("rank", rank);
        return d;
    }

    private static int rightCount(JsonObject sub) {
        int n = 0;
        for (JsonElement e : sub.getAsJsonArray("results")) {
            n += e.getAsJsonObject().get("right").getAsBoolean() ? 1 : 0;
        }
        return n;
    }

    private JsonObject rapidCalcReport(JsonObject hw, JsonObject sub) {
        JsonArray qs = questions(hw);
        JsonArray pages = sub.has("pages") ? sub.getAsJsonArray("pages") : new JsonArray();
        String sourceId = pages.size() > 0 ? str(pages.get(0).getAsJsonObject(), "resourceId") : "";
        JsonArray ques = new JsonArray();
        JsonArray results = sub.getAsJsonArray("results");
        for (int i = 0; i < results.size(); i++) {
            JsonObject res = results.get(i).getAsJsonObject();
            JsonObject q = qs.get(i).getAsJsonObject();
            boolean right = res.get("right").getAsBoolean();
            JsonObject o = new JsonObject();
            JsonObject rects = sub.has("rects") ? sub.getAsJsonObject("rects") : new JsonObject();
            // a sum the photo check found stands on the page, with its box; an unanswered one on none
            o.addProperty("sourceId", rects.has(str(q, "id")) ? sourceId : "");
            o.addProperty("queId", str(q, "id"));
            o.addProperty("text", str(q, "content") + str(res, "answer"));
            o.addProperty("score", right ? num(q, "score") : 0);
            o.addProperty("evaluateInfo", rects.has(str(q, "id")) ? rects.get(str(q, "id")).toString() : "[]");
            o.addProperty("isfeedback", false);
            ques.add(o);
        }
        int classRight = 0;
        int classQues = 0;
        for (JsonObject o : classSubmissions(store, hw)) {
            classRight += rightCount(o);
            classQues += o.getAsJsonArray("results").size();
        }
        JsonObject d = rapidCalcWork(hw);
        d.addProperty("submittime", (long) num(sub, "time"));
        d.addProperty("comments", "");
        d.addProperty("bean", (int) num(hw, "beans"));
        d.addProperty("beanReceived", Store.bool(sub, "beansReceived"));
        d.addProperty("score", num(sub, "totalscore"));
        d.addProperty("rightcount", rightCount(sub));
        d.addProperty("quecount", results.size());
        d.addProperty("classRightRate", classQues == 0 ? 0 : (double) classRight / classQues);
        d.addProperty("classRightCount", classRight);
        d.addProperty("classQueCount", classQues);
        // each page at the address its stored photo is served from
        JsonArray myanswer = new JsonArray();
        for (JsonElement e : pages) {
            JsonObject page = e.getAsJsonObject().deepCopy();
            String url = UploadApi.objectUrl(store, str(page, "sourceUrl"));
            page.addProperty("sourceUrl", url == null ? str(page, "sourceUrl") : url);
            myanswer.add(page);
        }
        d.add("myanswer", myanswer);
        d.add("ques", ques);
        return d;
    }

    static JsonObject speechStat(Store store, JsonObject hw, JsonObject sub) {
        List<JsonObject> all = classSubmissions(store, hw);
        double sum = 0;
        for (JsonObject o : all) {
            sum += num(o, "totalscore");
        }
        JsonObject d = rank(store, hw, sub);
        d.addProperty("score", num(sub, "totalscore"));
        d.addProperty("avgscore", all.isEmpty() ? 0 : sum / all.size());
        double times = 0;
        for (JsonObject o : all) {
            times += num(o, "times");
        }
        d.addProperty("excutetime", (int) num(sub, "times"));
        d.addProperty("avgtime", all.isEmpty() ? 0 : (int) (times / all.size()));
        return d;
    }

    /** The groups of doWork, each small question with what the student read and its score. */
    private JsonObject speechReport(JsonObject hw, JsonObject sub) {
        JsonObject d = speechWork(hw);
        JsonArray qs = questions(hw);
        JsonArray results = sub.getAsJsonArray("results");
        for (JsonElement g : d.getAsJsonArray("ques")) {
            for (JsonElement s : g.getAsJsonObject().getAsJsonArray("ques")) {
                JsonObject small = s.getAsJsonObject();
                int i = small.get("id").getAsInt() - 1;
                JsonObject res = results.get(i).getAsJsonObject();
                small.addProperty("content", str(res, "answer"));
                small.addProperty("score", num(res, "score"));
                small.add("read", res.get("read"));
            }
        }
        d.addProperty("score", num(sub, "totalscore"));
        d.addProperty("submittime", (long) num(sub, "time"));
        d.addProperty("endTime", store.dueTime(hw));
        d.addProperty("createtime", store.sendTime(hw));
        d.addProperty("comments", "");
        d.addProperty("bean", (int) num(hw, "beans"));
        d.addProperty("recieve", Store.bool(sub, "beansReceived") ? 1 : 0);
        return d;
    }
}

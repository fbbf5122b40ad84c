/*
 * Stand-in for the maker's servers (stubs/ server): what the English speech homework needs beside
 * the shared homework paths (WorkApi): the example reading of each question, a short WAV (a tone
 * as long as the text, in the plainest form a player takes), under AUDIO + question id. Intensive
 * training (202) on the shared homework paths: the data file's word drills, grouped by kind, and
 * each article (read whole, or sentence by sentence) and dialogue (20113: the lines with their
 * roles, each line's example reading under its own id) as a group of its own; a submission keeps
 * the answers, reads and scores the device gave, and the report gives them back by word, by
 * article and by line.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.util.List;

import static stubserver.Store.num;
import static stubserver.Store.str;

public class EnglishApi implements StubServer.Area {
    static final String AUDIO = "/audio/";
    static final int TYPE_TRAINING = 202;
    /** Word drill kinds (qtype) and their titles, in the order the card lists them. */
    private static final String[][] DRILLS = {{"20102", "单词跟读"}, {"20103", "听音选图"}, {"20108", "听音选词"},
            {"20104", "看图选词"}, {"20105", "英译中"}, {"20106", "中译英"}, {"20107", "单词拼写"}};
    /** Article kinds: read whole (with and without the example reading), read sentence by sentence. */
    private static final List<String> ARTICLES = List.of("20112", "20121", "20117", "20120");
    static final int RATE = 16000;
    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.raw(AUDIO, this::audio);
        WorkApi.OTHER_TYPES.put(TYPE_TRAINING, this::training);
        for (JsonElement e : store.arr("homework")) {
            JsonObject hw = e.getAsJsonObject();
            for (JsonElement s2 : hw.has("submissions") ? hw.getAsJsonArray("submissions") : new JsonArray()) {
                // a data file's submission with reads in the device's form ("ques"): scored as one sent
                if (s2.getAsJsonObject().has("ques")) {
                    scoreReads("", hw.getAsJsonArray("questions"), s2.getAsJsonObject().get("ques").deepCopy(),
                            store.submission(str(hw, "id"), str(s2.getAsJsonObject(), "studentId")));
                }
            }
        }
    }

    private Reply training(String call, JsonObject hw, Req r) {
        String studentId = r.p("studentid", "studentId").isEmpty() ? r.userId() : r.p("studentid", "studentId");
        JsonObject sub = store.submission(str(hw, "id"), studentId);
        switch (call) {
            case "doWork":
                return Reply.ok(drills(hw, null));
            case "submitWork":
                return trainingSubmit(hw, studentId, r.p("submitjson", "submitJson"));
            case "getWorkDetail":
            case "getStuClassStat":
                if (sub == null) {
                    return Reply.fail(WorkApi.CODE_UNSUPPORTED, "作业未提交");
                }
                return Reply.ok(call.equals("getWorkDetail") ? trainingReport(hw, sub) : trainingStat(hw, sub));
            default:
                return Reply.fail(WorkApi.CODE_UNSUPPORTED, "该作业类型暂不支持");
        }
    }

    /**
     * The drills grouped by kind, each small question numbered by its place in the data file from
     * 1 and naming its word (rescode); with a submission, each carries the answer and score given.
     */
    private JsonObject drills(JsonObject hw, JsonObject sub) {
        JsonArray qs = hw.getAsJsonArray("questions");
        JsonArray groups = new JsonArray();
        JsonArray words = new JsonArray();
        for (int i = 0; i < qs.size(); i++) {
            JsonObject q = qs.get(i).getAsJsonObject();
            if ("20113".equals(str(q, "qtype"))) {
                groups.add(dialogue(q, i, sub));
            }
        }
        for (int g = 0; g < DRILLS.length; g++) {
            JsonArray list = new JsonArray();
            for (int i = 0; i < qs.size(); i++) {
                JsonObject q = qs.get(i).getAsJsonObject();
                if (!DRILLS[g][0].equals(str(q, "qtype"))) {
                    continue;
                }
                String audio = store.url() + AUDIO + str(q, "id") + ".wav";
                JsonObject source = new JsonObject();
                source.addProperty("wordContent", str(q, "content"));
                source.addProperty("phoneticAlp", str(q, "phonogram"));
                source.addProperty("wordMeaning", str(q, "interpret"));
                source.addProperty("audioUrl", audio);
                source.addProperty("imgUrl", q.has("picture") ? store.url() + str(q, "picture") : "");
                source.addProperty("rightAnswer", str(q, "answer"));
                source.addProperty("quesContent", str(q, "quesContent"));
                source.add("options", q.has("options") ? q.get("options") : new JsonArray());
                JsonObject small = new JsonObject();
                small.addProperty("id", i + 1);
                small.addProperty("qtype", DRILLS[g][0]);
                small.addProperty("title", DRILLS[g][1]);
                small.addProperty("rescode", str(q, "content"));
                small.add("source", source);
                given(small, sub, i);
                list.add(small);
                if (!words.toString().contains("\"" + str(q, "content") + "\"")) {
                    JsonObject word = new JsonObject();
                    word.addProperty("codeX", str(q, "content"));
                    word.addProperty("sort", words.size() + 1);
                    words.add(word);
                }
            }
            if (list.size() > 0) {
                JsonObject big = new JsonObject();
                big.addProperty("id", 1000 + g);
                big.addProperty("qtype", DRILLS[g][0]);
                big.addProperty("title", DRILLS[g][1]);
                big.add("ques", list);
                groups.add(big);
            }
        }
        for (int i = 0; i < qs.size(); i++) {
            JsonObject q = qs.get(i).getAsJsonObject();
            if (ARTICLES.contains(str(q, "qtype"))) {
                groups.add(article(q, sub, i));
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("title", str(hw, "title"));
        d.add("ques", groups);
        d.add("words", words);
        return d;
    }

    /** A dialogue as its own group: one small question whose content is the lines, each a role's. */
    private JsonObject dialogue(JsonObject q, int i, JsonObject sub) {
        JsonArray content = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("lines")) {
            JsonObject line = new JsonObject();
            line.addProperty("text", str(e.getAsJsonObject(), "content"));
            line.addProperty("audio", store.url() + AUDIO + str(e.getAsJsonObject(), "id") + ".wav");
            line.addProperty("resType", "role");
            line.addProperty("resValue", str(e.getAsJsonObject(), "role"));
            content.add(line);
        }
        JsonObject source = new JsonObject();
        JsonArray audios = new JsonArray();
        audios.add(store.url() + AUDIO + str(q, "id") + ".wav");
        source.add("audios", audios);
        source.add("content", content);
        JsonObject small = new JsonObject();
        small.addProperty("id", i + 1);
        small.addProperty("qtype", "20113");
        small.addProperty("title", str(q, "content"));
        small.add("source", source);
        if (sub != null) {
            JsonObject res = sub.getAsJsonArray("results").get(i).getAsJsonObject();
            JsonArray read = res.has("read") ? res.getAsJsonArray("read").deepCopy() : new JsonArray();
            for (int k = 0; k < read.size() && k < content.size(); k++) {
                // each read line with its role and example reading, as the lines are given
                JsonObject line = content.get(k).getAsJsonObject();
                read.get(k).getAsJsonObject().addProperty("resType", "role");
                read.get(k).getAsJsonObject().addProperty("resValue", str(line, "resValue"));
                read.get(k).getAsJsonObject().addProperty("demopath", str(line, "audio"));
            }
            small.addProperty("score", num(res, "score"));
            small.add("read", read);
        }
        JsonArray list = new JsonArray();
        list.add(small);
        JsonObject big = new JsonObject();
        big.addProperty("id", 2000 + i);
        big.addProperty("qtype", "20113");
        big.addProperty("title", "情景对话");
        big.add("ques", list);
        return big;
    }

    /**
     * An article as a group of one small question (numbered by its place from 1), its sentences
     * with their paragraph and example reading, and the reading of the whole.
     */
    private JsonObject article(JsonObject q, JsonObject sub, int i) {
        JsonArray content = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("sentences")) {
            JsonObject c = new JsonObject();
            c.addProperty("text", str(e.getAsJsonObject(), "content"));
            c.addProperty("evaluteText", str(e.getAsJsonObject(), "content"));
            c.addProperty("audio", store.url() + AUDIO + str(e.getAsJsonObject(), "id") + ".wav");
            c.addProperty("resType", "paragraph");
            c.addProperty("resValue", str(e.getAsJsonObject(), "paragraph"));
            content.add(c);
        }
        JsonObject source = new JsonObject();
        JsonArray audios = new JsonArray();
        audios.add(store.url() + AUDIO + str(q, "id") + ".wav");
        source.add("audios", audios);
        source.add("content", content);
        JsonObject small = new JsonObject();
        small.addProperty("id", i + 1);
        small.addProperty("qtype", str(q, "qtype"));
        small.addProperty("title", str(q, "title"));
        small.add("source", source);
        given(small, sub, i);
        JsonArray list = new JsonArray();
        list.add(small);
        JsonObject big = new JsonObject();
        big.addProperty("id", 2000 + i);
        big.addProperty("qtype", str(q, "qtype"));
        big.addProperty("title", str(q, "title"));
        big.add("ques", list);
        return big;
    }

    /** With a submission, what was given for the i-th question: its answer, score and reads. */
    private static void given(JsonObject small, JsonObject sub, int i) {
        if (sub != null) {
            JsonObject res = sub.getAsJsonArray("results").get(i).getAsJsonObject();
            small.addProperty("answer", str(res, "answer"));
            small.addProperty("score", score(res));
            if (res.has("read")) {
                small.add("read", res.get("read"));
            }
        }
    }

    /**
     * Keeps each small question's answer (a drill's choice; a read word's uploaded recording, named
     * where this server serves it) and the score the device gave (an article read sentence by
     * sentence: the mean of its sentences' scores), with its reads; the total weighs those by the
     * data file's question scores.
     */
    private Reply trainingSubmit(JsonObject hw, String studentId, String submitJson) {
        JsonObject given = new JsonObject();
        JsonObject scores = new JsonObject();
        JsonObject reads = new JsonObject();
        try {
            JsonObject json = JsonParser.parseString(submitJson).getAsJsonObject();
            for (JsonElement big : json.getAsJsonArray("ques")) {
                for (JsonElement e : big.getAsJsonObject().getAsJsonArray("ques")) {
                    JsonObject small = e.getAsJsonObject();
                    String answer = str(small, "answer");
                    String url = UploadApi.objectUrl(store, answer);
                    given.addProperty(str(small, "id"), url == null ? answer : url);
                    double sum = 0;
                    JsonArray read = small.has("read") ? small.getAsJsonArray("read") : new JsonArray();
                    for (JsonElement s : read) {
                        String path = UploadApi.objectUrl(store, str(s.getAsJsonObject(), "path"));
                        s.getAsJsonObject().addProperty("path", path == null ? str(s.getAsJsonObject(), "path") : path);
                        sum += num(s.getAsJsonObject(), "score");
                    }
                    reads.add(str(small, "id"), read);
                    scores.addProperty(str(small, "id"), small.has("score") || read.size() == 0 ? num(small, "score") : sum / read.size());
                }
            }
        } catch (RuntimeException e) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "提交内容有误");
        }
        JsonArray qs = hw.getAsJsonArray("questions");
        JsonObject answers = new JsonObject();
        for (int i = 0; i < qs.size(); i++) {
            String place = String.valueOf(i + 1);
            answers.addProperty(str(qs.get(i).getAsJsonObject(), "id"), given.has(place) ? str(given, place) : "");
        }
        JsonObject rec = store.submit(str(hw, "id"), studentId, answers);
        double total = 0;
        for (int i = 0; i < qs.size(); i++) {
            String place = String.valueOf(i + 1);
            double score = scores.has(place) ? num(scores, place) : 0;
            rec.getAsJsonArray("results").get(i).getAsJsonObject().addProperty("score", score);
            if (reads.has(place) && reads.getAsJsonArray(place).size() > 0) {
                rec.getAsJsonArray("results").get(i).getAsJsonObject().add("read", reads.get(place));
            }
            total += num(qs.get(i).getAsJsonObject(), "score") * score / 100;
        }
        rec.addProperty("totalscore", total);
        JsonObject d = new JsonObject();
        d.addProperty("totalscore", total);
        d.addProperty("bean", (int) num(hw, "beans"));
        return Reply.ok(d);
    }

    /** The drills with what was given, and each word with the mean of its drills' scores. */
    private JsonObject trainingReport(JsonObject hw, JsonObject sub) {
        JsonObject d = drills(hw, sub);
        JsonArray qs = hw.getAsJsonArray("questions");
        JsonArray words = new JsonArray();
        for (JsonElement w : d.getAsJsonArray("words")) {
            String code = str(w.getAsJsonObject(), "codeX");
            double sum = 0;
            int n = 0;
            JsonObject word = new JsonObject();
            for (int i = 0; i < qs.size(); i++) {
                JsonObject q = qs.get(i).getAsJsonObject();
                if (code.equals(str(q, "content"))) {
                    sum += score(sub.getAsJsonArray("results").get(i).getAsJsonObject());
                    n++;
                    if (q.has("interpret")) {
                        word.addProperty("phoneticAlp", str(q, "phonogram"));
                        JsonObject p = new JsonObject();
                        p.addProperty("partOfSpeech", str(q, "partOfSpeech"));
                        p.addProperty("interpret", str(q, "interpret"));
                        JsonArray property = new JsonArray();
                        property.add(p);
                        word.add("property", property);
                    }
                }
            }
            word.addProperty("code", code);
            word.addProperty("name", code);
            word.addProperty("sort", num(w.getAsJsonObject(), "sort"));
            word.addProperty("score", n == 0 ? 0 : sum / n);
            words.add(word);
        }
        d.add("word", words);
        d.addProperty("score", num(sub, "totalscore"));
        d.addProperty("submittime", (long) num(sub, "time"));
        d.addProperty("endTime", store.dueTime(hw));
        d.addProperty("createtime", store.sendTime(hw));
        d.addProperty("comments", "");
        d.addProperty("bean", (int) num(hw, "beans"));
        d.addProperty("recieve", Store.bool(sub, "beansReceived") ? 1 : 0);
        return d;
    }

    /** The score the device gave; a data file's submission has none: its answer checked against the key. */
    private static double score(JsonObject res) {
        return res.has("score") ? num(res, "score") : Store.bool(res, "right") ? 100 : 0;
    }

    /** The student's score beside the class's mean. */
    private JsonObject trainingStat(JsonObject hw, JsonObject sub) {
        double sum = 0;
        List<JsonObject> all = WorkApi.classSubmissions(store, hw);
        for (JsonObject o : all) {
            sum += num(o, "totalscore");
        }
        JsonObject d = new JsonObject();
        d.addProperty("score", num(sub, "totalscore"));
        d.addProperty("avgscore", sum / all.size());
        return d;
    }

    /** A 440 Hz tone, a fifth of a second a letter of the question's (or its sentence's or line's) text. */
    private Reply audio(Req r) {
        String id = r.path.substring(AUDIO.length()).replace(".wav", "");
        for (JsonElement hw : store.data.getAsJsonArray("homework")) {
            if (!hw.getAsJsonObject().has("questions")) {
                continue;
            }
            for (JsonElement q : hw.getAsJsonObject().getAsJsonArray("questions")) {
                JsonArray named = new JsonArray();
                named.add(q);
                if (q.getAsJsonObject().has("sentences")) {
                    named.addAll(q.getAsJsonObject().getAsJsonArray("sentences"));
                }
                if (q.getAsJsonObject().has("lines")) {
                    named.addAll(q.getAsJsonObject().getAsJsonArray("lines"));
                }
                for (JsonElement n : named) {
                    if (id.equals(str(n.getAsJsonObject(), "id"))) {
                        return new Reply(200, "audio/wav", wav(str(n.getAsJsonObject(), "content").length() * RATE / 5));
                    }
                }
            }
        }
        return Reply.text(404, "text/plain", "not found");
    }

    /**
     * The scores the student's device gave: each small question (its place from 1, as doWork
     * numbers it) gets the reads it was sent with (the recordings' uploaded addresses in path) and
     * their mean score; the total weighs those by the data file's question scores (out of 100).
     */
    static void scoreReads(String url, JsonArray qs, JsonElement submitted, JsonObject rec) {
        JsonObject reads = new JsonObject();
        collectReads(submitted, reads);
        JsonArray results = rec.getAsJsonArray("results");
        double total = 0;
        for (int i = 0; i < qs.size(); i++) {
            JsonArray read = reads.has(String.valueOf(i + 1)) ? reads.getAsJsonArray(String.valueOf(i + 1)) : new JsonArray();
            double sum = 0;
            for (JsonElement e : read) {
                for (String k : new String[]{"score", "accuracy", "fluency", "integrity", "standard"}) {
                    // the device sends "" where a word has no such mark; the answer carries numbers
                    e.getAsJsonObject().addProperty(k, str(e.getAsJsonObject(), k).isEmpty() ? 0 : num(e.getAsJsonObject(), k));
                }
                String path = str(e.getAsJsonObject(), "path");
                if (!path.isEmpty() && !path.startsWith("http")) {
                    // an uploaded object's key: the report names it where this server serves it
                    e.getAsJsonObject().addProperty("path", url + "/" + path);
                }
                sum += num(e.getAsJsonObject(), "score");
            }
            double score = read.size() == 0 ? 0 : sum / read.size();
            JsonObject result = results.get(i).getAsJsonObject();
            result.addProperty("score", score);
            result.add("read", read);
            total += num(qs.get(i).getAsJsonObject(), "score") * score / 100;
        }
        rec.addProperty("totalscore", total);
        rec.addProperty("times", submitted.isJsonObject() ? num(submitted.getAsJsonObject(), "times") : 0);
    }

    private static void collectReads(JsonElement e, JsonObject reads) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                collectReads(c, reads);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("read") && o.get("read").isJsonArray()) {
                reads.add(str(o, "id"), o.get("read"));
            }
            for (String k : o.keySet()) {
                if (!k.equals("read") && (o.get(k).isJsonArray() || o.get(k).isJsonObject())) {
                    collectReads(o.get(k), reads);
                }
            }
        }
    }

    static byte[] wav(int samples) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes());
        le(out, 36 + samples * 2, 4);
        out.writeBytes("WAVEfmt ".getBytes());
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, RATE, 4);
        le(out, RATE * 2, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        out.writeBytes("data".getBytes());
        le(out, samples * 2, 4);
        for (int i = 0; i < samples; i++) {
            le(out, (int) (6000 * Math.sin(2 * Math.PI * 440 * i / RATE)), 2);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(v >> (8 * i));
        }
    }
}

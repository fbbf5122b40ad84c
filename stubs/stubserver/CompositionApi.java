/*
 * Stand-in for the maker's servers (stubs/ server): the AI composition homework's own endpoints
 * (aicomposition/doWork, getCompositionByWorkId, submitWork, getAICompositionReport,
 * stuHomework/getWorkDetail through WorkApi by the homework's type, and classmates' works on
 * stuHomeWork/batchViewStuWork through RapidCalcCorrectApi by the type), answered from
 * the data file and what the student submitted, and the address of the AI composition correcting
 * site (thirdApp/compositionAICorrect). That site is an outside service, not rebuilt: a plain page
 * of this server naming the student stands in for it. The maker's AI is not rebuilt either: the
 * photo recognition (aicomposition/getIdentifyResult) reads the text that the picture file carries
 * in its JPEG comment, and the report's levels and sentence marks are counted plainly from the
 * submitted text (its length against the task's word count, its paragraphs and sentences).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Serves the composition homework from the store. register wires up the endpoints and seeds each
 * of the data file's submissions through keep, which stores the title, text and pages on the
 * submission record along with a score from Essay. Essay is rebuilt from the stored text on every
 * detail and report call, so its counts always follow the saved content: paragraphs are split on
 * line breaks, sentences end at the SENTENCE_ENDS marks, and letters and digits count as words.
 * The score is the share of the required word count reached, capped at 100. aiLevel, the seven
 * radar levels and the report's marked sentences all derive from these counts, and the class
 * statistics average the levels of each classmate who has a submission.
 */
public class CompositionApi implements StubServer.Area {
    /** The AI composition homework type. */
    static final int TYPE_COMPOSITION = 309;
    /** A text tip. */
    static final int RES_TYPE_TEXT = 0;
    /** A picture among a student's work (resourceType). */
    static final int RES_TYPE_PICTURE = 2;
    static final int CODE_NOTHING_RECOGNISED = -1;
    /** Levels run from 0 to this, as the report's radar chart draws them. */
    static final int MAX_LV = 6;
    /** A sentence longer than this many characters is marked as wordy. */
    static final int LONG_SENTENCE = 40;
    static final String SENTENCE_ENDS = "。！？!?…";
    static final String[] COMPARISON_WORDS = {"像", "仿佛", "如同", "好似"};

    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("aicomposition/doWork", true, this::doWork);
        s.api("aicomposition/getCompositionByWorkId", true, this::compositionByWorkId);
        s.api("aicomposition/getIdentifyResult", true, this::identify);
        s.api("aicomposition/submitWork", true, this::submit);
        s.api("aicomposition/getAICompositionReport", true, this::report);
        WorkApi.OTHER_TYPES.put(TYPE_COMPOSITION, this::byCall);
        // the data file's compositions (their text is the answer to the task), written without pages
        for (JsonElement e : store.arr("homework")) {
            JsonObject hw = e.getAsJsonObject();
            if (num(hw, "workType") == TYPE_COMPOSITION && hw.has("submissions")) {
                for (JsonElement given : hw.getAsJsonArray("submissions")) {
                    JsonObject sub = given.getAsJsonObject();
                    keep(store.submission(str(hw, "id"), str(sub, "studentId")), hw, str(sub, "title"),
                            str(sub.getAsJsonObject("answers"), str(compositionQuestion(hw), "id")), new JsonArray());
                }
            }
        }
        s.api("thirdApp/compositionAICorrect", true, r -> {
            JsonObject d = new JsonObject();
            d.addProperty("url", store.url() + "/thirdApp/composition?userId=" + r.userId());
            return Reply.ok(d);
        });
        s.raw("/thirdApp/composition", this::correctingPage);
    }

    private Reply correctingPage(Req r) {
        JsonObject user = store.user(r.query.get("userId"));
        if (user == null) {
            return Reply.text(404, "text/plain", "not found");
        }
        JsonObject cls = store.byId("classes", str(user, "classId"));
        return Reply.text(200, "text/html;charset=UTF-8", "<html><head><meta charset='utf-8'/></head><body><h3>作文批改</h3><p>"
                + str(user, "displayName") + " / " + str(cls, "name") + "</p></body></html>");
    }

    /**
     * The composition set: its subject (the question's text), its id and the grading standard,
     * which is the grade of the student's class; the subject is also the teacher's text tip.
     */
    private Reply doWork(Req r) {
        JsonObject hw = store.byId("homework", r.p("workid", "workId"));
        if (hw == null || !str(hw, "classId").equals(str(r.user, "classId")) || (int) num(hw, "workType") != TYPE_COMPOSITION) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        JsonObject cls = store.byId("classes", str(hw, "classId"));
        JsonObject info = new JsonObject();
        JsonArray tips = new JsonArray();
        for (JsonElement e : hw.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (!"composition".equals(str(q, "type"))) {
                continue;
            }
            info.addProperty("writingSubject", str(q, "content"));
            info.addProperty("compositionId", str(q, "id"));
            info.addProperty("gradeStandard", cls == null ? 0 : (int) num(cls, "grade"));
            JsonObject tip = new JsonObject();
            tip.addProperty("resType", RES_TYPE_TEXT);
            tip.addProperty("content", str(q, "content"));
            tips.add(tip);
        }
        JsonObject d = new JsonObject();
        d.addProperty("title", str(hw, "title"));
        d.add("compositionInfo", info);
        d.add("tips", tips);
        return Reply.ok(d);
    }

    private JsonObject compositionWork(Req r, String workId) {
        JsonObject hw = store.byId("homework", workId);
        boolean ok = hw != null && str(hw, "classId").equals(str(r.user, "classId")) && (int) num(hw, "workType") == TYPE_COMPOSITION;
        return ok ? hw : null;
    }

    private static JsonObject compositionQuestion(JsonObject hw) {
        for (JsonElement e : hw.getAsJsonArray("questions")) {
            if ("composition".equals(str(e.getAsJsonObject(), "type"))) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** The set composition with its requirement; this data holds no writing guide. */
    private Reply compositionByWorkId(Req r) {
        JsonObject hw = compositionWork(r, r.p("workId", "workid"));
        if (hw == null) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        JsonObject q = compositionQuestion(hw);
        JsonObject requirement = new JsonObject();
        requirement.addProperty("content", str(q, "content"));
        requirement.addProperty("resType", RES_TYPE_TEXT);
        requirement.addProperty("sort", 1);
        JsonArray requirements = new JsonArray();
        requirements.add(requirement);
        JsonObject d = new JsonObject();
        d.addProperty("resourceId", str(q, "id"));
        d.addProperty("writingSubject", str(q, "content"));
        d.add("requirement", requirements);
        d.add("guideAndExampleModelList", new JsonArray());
        return Reply.ok(d);
    }

    /** The text of the photographed page: the picture's JPEG comment, else nothing recognised. */
    private Reply identify(Req r) {
        byte[] picture;
        try {
            picture = Base64.getMimeDecoder().decode(r.p("base64Str"));
        } catch (IllegalArgumentException e) {
            picture = new byte[0];
        }
        String text = jpegComment(picture).trim();
        return text.isEmpty() ? Reply.fail(CODE_NOTHING_RECOGNISED, "未识别到文字内容") : Reply.ok(text);
    }

    /** The JPEG's comment segments (COM, UTF-8) before its image data, joined; "" when none. */
    static String jpegComment(byte[] b) {
        StringBuilder text = new StringBuilder();
        if (b.length < 4 || (b[0] & 0xff) != 0xFF || (b[1] & 0xff) != 0xD8) {
            return "";
        }
        int i = 2;
        while (i + 4 <= b.length && (b[i] & 0xff) == 0xFF) {
            int marker = b[i + 1] & 0xff;
            int length = ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
            if (marker == 0xDA || length < 2 || i + 2 + length > b.length) {
                break;
            }
            if (marker == 0xFE) {
                text.append(new String(b, i + 4, length - 2, StandardCharsets.UTF_8));
            }
            i += 2 + length;
        }
        return text.toString();
    }

    /** The student's title and text (submitJson) with the uploaded pages; the report is counted from it. */
    private Reply submit(Req r) {
        JsonObject hw = compositionWork(r, r.p("workId", "workid"));
        if (hw == null) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        JsonObject work;
        try {
            work = JsonParser.parseString(r.p("submitJson")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail(CODE_NOTHING_RECOGNISED, "提交内容有误");
        }
        String content = str(work, "content");
        JsonObject answers = new JsonObject();
        answers.addProperty(str(compositionQuestion(hw), "id"), content);
        JsonObject rec = store.submit(str(hw, "id"), r.userId(), answers);
        Essay essay = keep(rec, hw, str(work, "title"), content, work.has("resources") ? work.getAsJsonArray("resources") : new JsonArray());
        JsonObject d = new JsonObject();
        d.addProperty("bean", (int) num(hw, "beans"));
        d.addProperty("rightRate", essay.score() / 100.0);
        d.addProperty("studentid", r.userId());
        d.addProperty("submitTime", (long) num(rec, "time"));
        return Reply.ok(d);
    }

    /** Keeps a composition's title, text and pages with its submission, scored from the text. */
    private static Essay keep(JsonObject rec, JsonObject hw, String title, String content, JsonArray pages) {
        rec.addProperty("title", title);
        rec.addProperty("content", content);
        rec.add("pages", pages);
        Essay essay = new Essay(title, content, requiredWords(hw));
        rec.addProperty("totalscore", essay.score());
        return essay;
    }

    /**
     * The shared homework paths: a composition's detail is the student's submitted work;
     * classmates' works (stuHomeWork/batchViewStuWork, the listed stuIds) are theirs in the same shape.
     */
    private Reply byCall(String call, JsonObject hw, Req r) {
        if ("batchViewStuWork".equals(call)) {
            JsonArray works = new JsonArray();
            for (String id : r.p("stuIds").split(",")) {
                JsonObject sub = store.submission(str(hw, "id"), id);
                if (sub != null) {
                    works.add(detail(hw, id, sub));
                }
            }
            return Reply.ok(works);
        }
        String studentId = r.p("studentid", "studentId").isEmpty() ? r.userId() : r.p("studentid", "studentId");
        JsonObject sub = store.submission(str(hw, "id"), studentId);
        if (!"getWorkDetail".equals(call) || sub == null) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, sub == null ? "作业未提交" : "该作业类型暂不支持");
        }
        return Reply.ok(detail(hw, studentId, sub));
    }

    /** A student's composition: its AI summary (title, words, level, text), its pages and the task. */
    private JsonObject detail(JsonObject hw, String studentId, JsonObject sub) {
        Essay essay = new Essay(str(sub, "title"), str(sub, "content"), requiredWords(hw));
        JsonObject ai = new JsonObject();
        ai.addProperty("title", essay.title);
        ai.addProperty("wordCount", essay.words);
        ai.addProperty("aiLevel", essay.aiLevel());
        ai.addProperty("content", str(sub, "content"));
        JsonArray ques = new JsonArray();
        for (JsonElement e : sub.getAsJsonArray("pages")) {
            JsonObject page = e.getAsJsonObject();
            String url = UploadApi.objectUrl(store, str(page, "picUrl"));
            JsonObject info = page.has("info") ? page.getAsJsonObject("info").deepCopy() : new JsonObject();
            info.addProperty("thumbnail", url);
            JsonObject q = new JsonObject();
            q.addProperty("resourceType", RES_TYPE_PICTURE);
            q.addProperty("sourceUrl", url);
            q.addProperty("resourceSort", (int) num(page, "sort"));
            q.add("info", info);
            ques.add(q);
        }
        JsonObject tip = new JsonObject();
        tip.addProperty("resType", RES_TYPE_TEXT);
        tip.addProperty("content", str(compositionQuestion(hw), "content"));
        JsonArray tips = new JsonArray();
        tips.add(tip);
        JsonObject d = new JsonObject();
        d.addProperty("studentid", studentId);
        d.addProperty("studentname", str(store.user(studentId), "displayName"));
        d.addProperty("title", str(hw, "title"));
        d.addProperty("submittime", (long) num(sub, "time"));
        d.addProperty("endTime", store.dueTime(hw));
        d.addProperty("openType", 0);
        d.add("aiComBaseInfo", ai);
        d.add("ques", ques);
        d.add("tips", tips);
        d.add("fav", new JsonArray());
        d.add("comment", new JsonArray());
        d.add("stuList", new JsonArray());
        return d;
    }

    /** The task's word count: the number before 字 in the set subject ("不少于200字"), else none. */
    private static int requiredWords(JsonObject hw) {
        Matcher m = Pattern.compile("(\\d+)字").matcher(str(compositionQuestion(hw), "content"));
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    /** The student's report (studentId) with the class's average levels. */
    private Reply report(Req r) {
        JsonObject hw = compositionWork(r, r.p("workId", "workid"));
        String studentId = r.p("studentId").isEmpty() ? r.userId() : r.p("studentId");
        JsonObject sub = hw == null ? null : store.submission(str(hw, "id"), studentId);
        if (sub == null) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作文尚未提交");
        }
        int required = requiredWords(hw);
        Essay essay = new Essay(str(sub, "title"), str(sub, "content"), required);
        JsonObject stat = new JsonObject();
        String[] axes = {"MentalHealthLv", "BasicExpressionLv", "WrittenNormLv", "StyleConformLv", "ContentRichLv",
                "LanguageFluencyLv", "LiteraryTalentLv"};
        List<Essay> all = new ArrayList<>();
        for (JsonObject s : store.studentsOfClass(str(hw, "classId"))) {
            JsonObject o = store.submission(str(hw, "id"), str(s, "id"));
            if (o != null) {
                all.add(new Essay(str(o, "title"), str(o, "content"), required));
            }
        }
        for (int a = 0; a < axes.length; a++) {
            double sum = 0;
            for (Essay e : all) {
                sum += e.levels()[a];
            }
            stat.addProperty("avg" + axes[a], sum / all.size());
        }
        JsonObject cls = store.byId("classes", str(hw, "classId"));
        stat.addProperty("gradeStandard", (int) num(cls, "grade"));
        JsonObject report = essay.report();
        for (int a = 0; a < axes.length; a++) {
            report.addProperty(Character.toLowerCase(axes[a].charAt(0)) + axes[a].substring(1), essay.levels()[a]);
        }
        JsonObject d = new JsonObject();
        d.add("aiCompositionReport", report);
        d.add("compositionClassStat", stat);
        return Reply.ok(d);
    }

    /** A submitted composition cut into paragraphs (by line) and sentences (after their end marks). */
    static class Essay {
        final String title;
        final List<List<String>> paragraphs = new ArrayList<>();
        final int words;
        final int required;
        int sentences;
        int unfinished;
        int wordy;
        int comparisons;

        Essay(String title, String content, int required) {
            this.title = title;
            this.required = required;
            int count = 0;
            for (String line : content.split("\n")) {
                List<String> sents = new ArrayList<>();
                StringBuilder cur = new StringBuilder();
                for (char c : line.trim().toCharArray()) {
                    cur.append(c);
                    count += Character.isLetterOrDigit(c) ? 1 : 0;
                    if (SENTENCE_ENDS.indexOf(c) >= 0) {
                        sents.add(cur.toString());
                        cur.setLength(0);
                    }
                }
                if (cur.length() > 0) {
                    sents.add(cur.toString());
                }
                if (!sents.isEmpty()) {
                    paragraphs.add(sents);
                }
            }
            words = count;
            for (List<String> p : paragraphs) {
                for (String s : p) {
                    sentences++;
                    unfinished += isUnfinished(s) ? 1 : 0;
                    wordy += s.length() > LONG_SENTENCE ? 1 : 0;
                    comparisons += isComparison(s) ? 1 : 0;
                }
            }
        }

        static boolean isUnfinished(String s) {
            return SENTENCE_ENDS.indexOf(s.charAt(s.length() - 1)) < 0;
        }

        static boolean isComparison(String s) {
            for (String w : COMPARISON_WORDS) {
                if (s.contains(w)) {
                    return true;
                }
            }
            return false;
        }

        /** The text's length against the task's word count, 0 to 1. */
        double lengthRate() {
            return required == 0 ? (words > 0 ? 1 : 0) : Math.min(1.0, (double) words / required);
        }

        int score() {
            return (int) Math.round(100 * lengthRate());
        }

        /** 1 excellent, 2 good, 3 fine, 4 not yet, by the score. */
        int aiLevel() {
            int s = score();
            return s >= 90 ? 1 : s >= 75 ? 2 : s >= 60 ? 3 : 4;
        }

        private int share(int good) {
            return sentences == 0 ? 0 : (int) Math.round(MAX_LV * (double) good / sentences);
        }

        /** Mental health, basic expression, written norm, style, content, fluency, literary talent. */
        int[] levels() {
            int byLength = (int) Math.round(MAX_LV * lengthRate());
            return new int[]{words > 0 ? MAX_LV : 0, share(sentences - unfinished), Math.min(MAX_LV, 2 * paragraphs.size()),
                    byLength, Math.min(byLength, sentences), share(sentences - wordy), Math.min(MAX_LV, 2 * comparisons)};
        }

        JsonObject report() {
            StringBuilder seg = new StringBuilder("<doc>");
            int pos = 0;
            pos = para(seg, 0, java.util.Collections.singletonList(title), pos);
            JsonArray wrong = new JsonArray();
            JsonArray beautiful = new JsonArray();
            for (int p = 0; p < paragraphs.size(); p++) {
                pos = para(seg, p + 1, paragraphs.get(p), pos);
                for (int s = 0; s < paragraphs.get(p).size(); s++) {
                    String sent = paragraphs.get(p).get(s);
                    if (isUnfinished(sent) || sent.length() > LONG_SENTENCE) {
                        JsonObject o = mark(p + 1, s, sent);
                        o.addProperty("errorTypeM", isUnfinished(sent) ? 1 : 0);
                        o.addProperty("errorTypeR", sent.length() > LONG_SENTENCE ? 1 : 0);
                        wrong.add(o);
                    }
                    if (isComparison(sent)) {
                        beautiful.add(mark(p + 1, s, sent));
                    }
                }
            }
            seg.append("</doc>");
            JsonObject wrongSentences = new JsonObject();
            wrongSentences.add("wrongSent", wrong);
            JsonObject rhetoric = new JsonObject();
            rhetoric.add("simile", beautiful);
            JsonObject plagiarism = new JsonObject();
            plagiarism.addProperty("plagiarismFlag", false);
            JsonObject d = new JsonObject();
            d.addProperty("title", title);
            d.addProperty("segDoc", seg.toString());
            d.addProperty("aiLevel", aiLevel());
            d.addProperty("wordCount", words);
            d.addProperty("spamCheck", false);
            d.add("plagiarismInfo", plagiarism);
            d.add("beautifulSentences", beautiful);
            d.add("rhetoricInfo", rhetoric);
            d.add("wrongSentences", wrongSentences);
            d.add("comment", comment());
            return d;
        }

        private static int para(StringBuilder seg, int id, List<String> sents, int pos) {
            seg.append("<para id=\"").append(id).append("\" offset=\"").append(pos).append("\">");
            for (int s = 0; s < sents.size(); s++) {
                String sent = sents.get(s);
                seg.append("<sent id=\"").append(s).append("\" cont=\"").append(xml(sent)).append("\" ocrPosList=\"0:")
                        .append(pos).append(',').append(pos + sent.length()).append(";\"/>");
                pos += sent.length();
            }
            seg.append("</para>");
            return pos;
        }

        private static String xml(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }

        private static JsonObject mark(int para, int sent, String text) {
            JsonObject o = new JsonObject();
            o.addProperty("paraId", String.valueOf(para));
            o.addProperty("sentId", String.valueOf(sent));
            o.addProperty("oriContent", text);
            return o;
        }

        private JsonObject comment() {
            JsonObject c = new JsonObject();
            c.addProperty("generalHeader", "全文" + words + "字，" + paragraphs.size() + "段，" + sentences + "句。");
            c.addProperty("contentEvaluate", words >= required ? "内容：字数达到了要求。"
                    : "内容：字数不足" + required + "字，还差" + (required - words) + "字。");
            c.addProperty("structureEvaluate", "结构：全文分为" + paragraphs.size() + "段。");
            if (unfinished + wordy > 0) {
                c.addProperty("expressionSuggest", "表达：有" + (unfinished + wordy) + "句话需要修改。");
            }
            c.addProperty("generalTail", aiLevel() <= 2 ? "写得不错，继续加油！" : "多写一写，下次会更好！");
            return c;
        }
    }
}

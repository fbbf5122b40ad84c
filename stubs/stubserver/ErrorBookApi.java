/*
 * Stand-in for the maker's servers (stubs/ server): the student's error book (wrongBook/*). The
 * wrong questions are those the student's submissions got wrong and those a practice saved to it
 * (kept in the data's "savedWrong", student id to question id to subject); which of them the
 * student has mastered is kept in memory. A wrong question's similar ones are the others of its
 * knowledge point in the self-study books. An export (wrongBook/addPrintRecord) writes the chosen
 * subject's wrong questions, by mastery and age, into a document (HTML, which Word opens as the
 * .doc the app saves) served under /wrongBook/export/; the student's exports are kept in memory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.str;

public class ErrorBookApi implements StubServer.Area {
    /** The subjects the error book shows: Chinese, maths, English. */
    static final String[] SUBJECTS = {"01", "02", "03"};
    static final int MASTERED = 1;
    static final String EXPORTS = "/wrongBook/export/";
    /** An export's date choices (dateType 1 to 4): how many days back each reaches. */
    private static final int[] DATE_DAYS = {0, 7, 30, 90, 180};
    /** The app's record status of an export that is made. */
    private static final int MADE = 2;

    private Store store;
    /** Student id to the wrong questions the student has marked mastered. */
    private final Map<String, Set<String>> mastered = new HashMap<>();
    /** Student id to the student's exports, newest first; record id to its document. */
    private final Map<String, List<JsonObject>> exports = new HashMap<>();
    private final Map<Integer, byte[]> documents = new HashMap<>();
    private int lastRecordId;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("wrongBook/stuWrongBook", true, this::errorBook);
        s.api("wrongBook/setMaster", true, this::setMaster);
        s.api("wrongBook/saveWrongQues", true, this::saveWrongQues);
        s.api("wrongBook/getPersonalQues", true, this::similarQuestions);
        // the service's path ends in a space, which the URL drops
        s.api("wrongBook/addPrintRecord", true, this::addExport);
        s.api("wrongBook/printRecordList", true, this::exportList);
        s.api("wrongBook/delRecord", true, this::deleteExports);
        s.api("wrongBook/reCreated", true, this::makeAgain);
        s.raw(EXPORTS, this::document);
    }

    /**
     * The student's wrong questions (question id to its subject and, from a submission, its time,
     * text, answer key and the answer given), from every submission and saved practice.
     */
    private Map<String, JsonObject> wrongQuestions(JsonObject student) {
        Map<String, JsonObject> wrong = new LinkedHashMap<>();
        JsonObject saved = savedWrong().getAsJsonObject(str(student, "id"));
        for (String queId : saved == null ? new HashSet<String>() : saved.keySet()) {
            JsonObject q = new JsonObject();
            q.addProperty("subject", str(saved, queId));
            JsonObject course = course(queId);
            q.addProperty("content", course == null ? queId : str(course, "name"));
            wrong.put(queId, q);
        }
        for (JsonObject hw : store.homeworkOf(student)) {
            JsonObject sub = store.submission(str(hw, "id"), str(student, "id"));
            if (sub == null) {
                continue;
            }
            JsonArray questions = hw.getAsJsonArray("questions");
            JsonArray results = sub.getAsJsonArray("results");
            for (int i = 0; i < results.size(); i++) {
                JsonObject result = results.get(i).getAsJsonObject();
                if (!result.get("right").getAsBoolean()) {
                    JsonObject question = questions.get(i).getAsJsonObject();
                    JsonObject q = new JsonObject();
                    q.addProperty("subject", str(hw, "subject"));
                    q.add("time", sub.get("time"));
                    q.addProperty("content", str(question, "content"));
                    q.addProperty("key", str(question, "answer"));
                    q.addProperty("given", str(result, "answer"));
                    wrong.put(str(result, "queId"), q);
                }
            }
        }
        return wrong;
    }

    private JsonObject savedWrong() {
        return store.data.getAsJsonObject("savedWrong");
    }

    /** A practice's wrong questions (queJson: its subject and queList) go into the student's book. */
    private Reply saveWrongQues(Req r) {
        JsonObject que = com.google.gson.JsonParser.parseString(r.p("queJson")).getAsJsonObject();
        JsonObject saved = savedWrong().getAsJsonObject(r.userId());
        if (saved == null) {
            saved = new JsonObject();
            savedWrong().add(r.userId(), saved);
        }
        for (JsonElement e : que.getAsJsonArray("queList")) {
            if (!e.getAsJsonObject().get("isRight").getAsBoolean()) {
                saved.addProperty(str(e.getAsJsonObject(), "queId"), str(que, "subjectCode"));
            }
        }
        return Reply.ok(null);
    }

    /** Questions like a wrong one: the others of its knowledge point in the self-study books. */
    private Reply similarQuestions(Req r) {
        JsonArray similar = new JsonArray();
        JsonObject course = course(r.p("queId"));
        if (course != null) {
            course.getAsJsonArray("questions").forEach(q -> {
                if (!q.getAsString().equals(r.p("queId"))) {
                    similar.add(q);
                }
            });
        }
        return Reply.ok(similar);
    }

    /** The self-study books' knowledge point (course) that holds the question; null when none. */
    private JsonObject course(String queId) {
        JsonObject books = store.data.getAsJsonObject("selfStudy").getAsJsonObject("books");
        for (String subject : books.keySet()) {
            for (JsonElement edition : books.getAsJsonArray(subject)) {
                for (JsonElement book : edition.getAsJsonObject().getAsJsonArray("booklist")) {
                    for (JsonElement unit : book.getAsJsonObject().getAsJsonArray("units")) {
                        for (JsonElement course : unit.getAsJsonObject().getAsJsonArray("courses")) {
                            if (course.getAsJsonObject().getAsJsonArray("questions").contains(new com.google.gson.JsonPrimitive(queId))) {
                                return course.getAsJsonObject();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /** Per subject, how many wrong questions are mastered and how many not yet. */
    private Reply errorBook(Req r) {
        Map<String, JsonObject> wrong = wrongQuestions(r.user);
        Set<String> done = mastered.getOrDefault(str(r.user, "id"), new HashSet<>());
        JsonArray d = new JsonArray();
        for (String subject : SUBJECTS) {
            int master = 0;
            int unMaster = 0;
            for (Map.Entry<String, JsonObject> e : wrong.entrySet()) {
                if (subject.equals(str(e.getValue(), "subject"))) {
                    if (done.contains(e.getKey())) {
                        master++;
                    } else {
                        unMaster++;
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("subjectCode", subject);
            o.addProperty("masterNum", master);
            o.addProperty("unMasterNum", unMaster);
            d.add(o);
        }
        return Reply.ok(d);
    }

    /** Marks one of the student's wrong questions mastered (masterFlag 1) or not (0). */
    private Reply setMaster(Req r) {
        String queId = r.p("queId");
        if (!wrongQuestions(r.user).containsKey(queId)) {
            return Reply.fail(-1, "错题不存在");
        }
        Set<String> done = mastered.computeIfAbsent(str(r.user, "id"), k -> new HashSet<>());
        if (r.pInt("masterFlag", 0) == MASTERED) {
            done.add(queId);
        } else {
            done.remove(queId);
        }
        return Reply.ok(null);
    }

    /**
     * Exports the wrong questions that the choice (addRecord: subjectCode, dateType, masterStatus
     * -1 all / 0 / 1, addAnswer) selects; refused when none is selected.
     */
    private Reply addExport(Req r) {
        JsonObject choice = com.google.gson.JsonParser.parseString(r.p("addRecord")).getAsJsonObject();
        JsonObject record = new JsonObject();
        record.addProperty("recordId", ++lastRecordId);
        record.add("choice", choice);
        if (!make(r.user, record)) {
            return Reply.fail(-1, "没有符合条件的错题");
        }
        exports.computeIfAbsent(str(r.user, "id"), k -> new ArrayList<>()).add(0, record);
        return Reply.ok(null);
    }

    /** Writes an export's document from its choice; false when the choice selects no question. */
    private boolean make(JsonObject student, JsonObject record) {
        JsonObject choice = record.getAsJsonObject("choice");
        String subject = str(choice, "subjectCode");
        int days = DATE_DAYS[Math.max(0, Math.min(DATE_DAYS.length - 1, (int) Store.num(choice, "dateType")))];
        int masterStatus = (int) Store.num(choice, "masterStatus");
        Set<String> done = mastered.getOrDefault(str(student, "id"), new HashSet<>());
        String name = str(store.data.getAsJsonObject("subjects"), subject) + "错题";
        StringBuilder doc = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(name)
                .append("</title></head><body><h1>").append(name).append("</h1><ol>");
        int count = 0;
        for (Map.Entry<String, JsonObject> e : wrongQuestions(student).entrySet()) {
            JsonObject q = e.getValue();
            boolean isMastered = done.contains(e.getKey());
            boolean inTime = days == 0 || !q.has("time") || q.get("time").getAsLong() >= System.currentTimeMillis() - days * 24 * Store.HOUR;
            if (subject.equals(str(q, "subject")) && inTime && (masterStatus < 0 || isMastered == (masterStatus == MASTERED))) {
                count++;
                doc.append("<li><p>").append(html(str(q, "content"))).append("</p>");
                if (q.has("given")) {
                    doc.append("<p>你的答案：").append(html(str(q, "given"))).append("</p>");
                }
                if (Store.num(choice, "addAnswer") == 1 && q.has("key")) {
                    doc.append("<p>正确答案：").append(html(str(q, "key"))).append("</p>");
                }
                doc.append("</li>");
            }
        }
        byte[] bytes = doc.append("</ol></body></html>").toString().getBytes(StandardCharsets.UTF_8);
        int id = record.get("recordId").getAsInt();
        record.addProperty("subjectCode", subject);
        record.addProperty("recordTitle", name + "（" + count + "题）.doc");
        record.addProperty("recordSize", bytes.length);
        record.addProperty("recordUrl", store.url() + EXPORTS + id);
        record.addProperty("recordStatus", MADE);
        documents.put(id, bytes);
        return count > 0;
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The student's exports, newest first, a page (pageSize) after the record lastId (0: the first page). */
    private Reply exportList(Req r) {
        int lastId = r.pInt("lastId", 0);
        JsonArray page = new JsonArray();
        for (JsonObject record : exports.getOrDefault(str(r.user, "id"), new ArrayList<>())) {
            if ((lastId == 0 || record.get("recordId").getAsInt() < lastId) && page.size() < r.pInt("pageSize", 20)) {
                page.add(record);
            }
        }
        return Reply.ok(page);
    }

    /** Deletes the student's exports named (recordIds, a JSON array). */
    private Reply deleteExports(Req r) {
        JsonArray ids = com.google.gson.JsonParser.parseString(r.p("recordIds")).getAsJsonArray();
        exports.getOrDefault(str(r.user, "id"), new ArrayList<>()).removeIf(record -> ids.contains(record.get("recordId")));
        return Reply.ok(null);
    }

    /** Makes one of the student's exports (recordId) again from its choice. */
    private Reply makeAgain(Req r) {
        for (JsonObject record : exports.getOrDefault(str(r.user, "id"), new ArrayList<>())) {
            if (record.get("recordId").getAsInt() == r.pInt("recordId", 0)) {
                make(r.user, record);
                return Reply.ok(null);
            }
        }
        return Reply.fail(-1, "导出记录不存在");
    }

    /** An export's document, as the app downloads and opens it (a .doc). */
    private Reply document(Req r) {
        byte[] doc = documents.get(Integer.valueOf(r.path.substring(EXPORTS.length())));
        return doc == null ? Reply.text(404, "text/plain", "no such export") : new Reply(200, "application/msword", doc);
    }
}

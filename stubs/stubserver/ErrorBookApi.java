/*
 * Stand-in for the maker's servers (stubs/ server): the student's error book (wrongBook/*). The
 * wrong questions are those the student's submissions got wrong and those a practice saved to it
 * (kept in the data's "savedWrong", student id to question id to subject); which of them the
 * student has mastered is kept in memory. A wrong question's similar ones are the others of its
 * knowledge point in the self-study books.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.str;

public class ErrorBookApi implements StubServer.Area {
    /** The subjects the error book shows: Chinese, maths, English. */
    static final String[] SUBJECTS = {"01", "02", "03"};
    static final int MASTERED = 1;

    private Store store;
    /** Student id to the wrong questions the student has marked mastered. */
    private final Map<String, Set<String>> mastered = new HashMap<>();

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("wrongBook/stuWrongBook", true, this::errorBook);
        s.api("wrongBook/setMaster", true, this::setMaster);
        s.api("wrongBook/saveWrongQues", true, this::saveWrongQues);
        s.api("wrongBook/getPersonalQues", true, this::similarQuestions);
    }

    /** The student's wrong questions (question id to subject), from every submission. */
    private Map<String, String> wrongQuestions(JsonObject student) {
        Map<String, String> wrong = new LinkedHashMap<>();
        JsonObject saved = savedWrong().getAsJsonObject(str(student, "id"));
        for (String queId : saved == null ? new HashSet<String>() : saved.keySet()) {
            wrong.put(queId, str(saved, queId));
        }
        for (JsonObject hw : store.homeworkOf(student)) {
            JsonObject sub = store.submission(str(hw, "id"), str(student, "id"));
            if (sub == null) {
                continue;
            }
            for (JsonElement e : sub.getAsJsonArray("results")) {
                JsonObject result = e.getAsJsonObject();
                if (!result.get("right").getAsBoolean()) {
                    wrong.put(str(result, "queId"), str(hw, "subject"));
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
        JsonObject books = store.data.getAsJsonObject("selfStudy").getAsJsonObject("books");
        for (String subject : books.keySet()) {
            for (JsonElement edition : books.getAsJsonArray(subject)) {
                for (JsonElement book : edition.getAsJsonObject().getAsJsonArray("booklist")) {
                    for (JsonElement unit : book.getAsJsonObject().getAsJsonArray("units")) {
                        for (JsonElement course : unit.getAsJsonObject().getAsJsonArray("courses")) {
                            JsonArray questions = course.getAsJsonObject().getAsJsonArray("questions");
                            if (questions.contains(new com.google.gson.JsonPrimitive(r.p("queId")))) {
                                questions.forEach(q -> {
                                    if (!q.getAsString().equals(r.p("queId"))) {
                                        similar.add(q);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
        return Reply.ok(similar);
    }

    /** Per subject, how many wrong questions are mastered and how many not yet. */
    private Reply errorBook(Req r) {
        Map<String, String> wrong = wrongQuestions(r.user);
        Set<String> done = mastered.getOrDefault(str(r.user, "id"), new HashSet<>());
        JsonArray d = new JsonArray();
        for (String subject : SUBJECTS) {
            int master = 0;
            int unMaster = 0;
            for (Map.Entry<String, String> e : wrong.entrySet()) {
                if (subject.equals(e.getValue())) {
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
}

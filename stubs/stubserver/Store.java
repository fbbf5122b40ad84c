/*
 * Stand-in for the maker's servers (stubs/ server): the data file (stubserver/data.json,
 * loaded from the class path at start) and what the app sends while the server runs
 * (sessions, submissions, feedback, upload credentials; uploaded files on disk under a
 * temp folder). Every area reads and changes state only through here.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

public class Store {
    /** The app's token-invalid code: it logs out and shows the login screen. */
    public static final int CODE_TOKEN_INVALID = -103;
    /** Homework (or its teacher) deleted / not found. */
    public static final int CODE_WORK_DELETED = -2001;

    static final long HOUR = 3600_000L;

    private final StubServer server;
    public final JsonObject data;
    /** Relative times in the data file ("sentHoursAgo", "dueInHours") count from here. */
    public final long startedAt = System.currentTimeMillis();
    private final Path uploads;

    /** token -> {userId, safeid} */
    private final Map<String, String[]> sessions = new HashMap<>();
    /** workId -> studentId -> submission record */
    private final Map<String, Map<String, JsonObject>> submissions = new HashMap<>();
    /** userId -> ids of things the user has seen (bean records, circle posts, messages) */
    private final Map<String, Set<String>> seen = new HashMap<>();
    /** What the app stored: feedback, OSS objects, issued upload credentials, validate codes. */
    public final List<JsonObject> feedback = new ArrayList<>();
    /** Misreads of the photo-maths check that students reported (each page's traceId and corrected boxes). */
    public final List<JsonObject> misreads = new ArrayList<>();
    public final Map<String, Path> objects = new HashMap<>();
    public final Map<String, JsonObject> credentials = new HashMap<>();
    public final Map<String, JsonObject> validateCodes = new HashMap<>();

    Store(StubServer server) throws IOException {
        this.server = server;
        try (InputStream in = Store.class.getResourceAsStream("data.json")) {
            if (in == null) {
                throw new IOException("stubserver/data.json is not on the class path");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        uploads = Files.createTempDirectory("stubserver-uploads");
        for (JsonElement e : arr("homework")) {
            JsonObject hw = e.getAsJsonObject();
            if (hw.has("submissions")) {
                for (JsonElement s : hw.getAsJsonArray("submissions")) {
                    JsonObject sub = s.getAsJsonObject();
                    JsonObject rec = submit(str(hw, "id"), str(sub, "studentId"), sub.getAsJsonObject("answers"));
                    rec.addProperty("time", startedAt - (long) (num(sub, "hoursAgo") * HOUR));
                }
            }
        }
    }

    public String url() {
        return server.url();
    }

    // ---- data file access ----

    public JsonArray arr(String name) {
        JsonElement e = data.get(name);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    public JsonObject byId(String arrayName, String id) {
        for (JsonElement e : arr(arrayName)) {
            if (id != null && id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A student or teacher record by id. */
    public JsonObject user(String id) {
        JsonObject u = byId("students", id);
        return u != null ? u : byId("teachers", id);
    }

    public boolean isTeacher(JsonObject user) {
        return arr("teachers").contains(user);
    }

    /** A student or teacher whose account or bound phone is login, or null. */
    public JsonObject findAccount(String login) {
        for (String list : new String[]{"students", "teachers"}) {
            for (JsonElement e : arr(list)) {
                JsonObject u = e.getAsJsonObject();
                if (login.equals(str(u, "account")) || (!login.isEmpty() && login.equals(str(u, "phone")))) {
                    return u;
                }
            }
        }
        return null;
    }

    public List<JsonObject> studentsOfClass(String classId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr("students")) {
            if (classId.equals(str(e.getAsJsonObject(), "classId"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The student's homework: sent to the student's class, newest first. */
    public List<JsonObject> homeworkOf(JsonObject student) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr("homework")) {
            JsonObject hw = e.getAsJsonObject();
            if (str(hw, "classId").equals(str(student, "classId"))) {
                out.add(hw);
            }
        }
        out.sort(Comparator.comparingLong(this::sendTime).reversed());
        return out;
    }

    public long sendTime(JsonObject o) {
        return startedAt - (long) (num(o, "sentHoursAgo") * HOUR);
    }

    /** 0 when the data gives no deadline. */
    public long dueTime(JsonObject o) {
        return o.has("dueInHours") ? startedAt + (long) (num(o, "dueInHours") * HOUR) : 0;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static double num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    public static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    // ---- sessions ----

    /** Starts a session for the user; returns {token, safeid}. */
    public String[] login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String safeid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new String[]{str(user, "id"), safeid});
        return new String[]{token, safeid};
    }

    public void logout(String token) {
        sessions.remove(token);
    }

    /** The session's user, or null when the token or its safeid is not one this server issued. */
    public JsonObject userByToken(String token, String safeid) {
        String[] s = token == null ? null : sessions.get(token);
        if (s == null || (safeid != null && !safeid.isEmpty() && !safeid.equals(s[1]))) {
            return null;
        }
        return user(s[0]);
    }

    // ---- homework submissions ----

    /** Synchronized as the server's handlers are, so a submission is read only once it is whole. */
    public synchronized JsonObject submission(String workId, String studentId) {
        Map<String, JsonObject> m = submissions.get(workId);
        return m == null ? null : m.get(studentId);
    }

    /**
     * Records a student's answers (question id to answer) to a homework and marks it submitted.
     * The right rate and score are computed against the data file's answer keys; a question
     * without a key (read aloud, photos) counts as right when answered.
     */
    public JsonObject submit(String workId, String studentId, JsonObject answers) {
        JsonObject hw = byId("homework", workId);
        if (answers == null) {
            answers = new JsonObject();
        }
        int right = 0;
        int total = 0;
        double score = 0;
        JsonArray results = new JsonArray();
        for (JsonElement q : hw == null || !hw.has("questions") ? new JsonArray() : hw.getAsJsonArray("questions")) {
            JsonObject qo = q.getAsJsonObject();
            String given = str(answers, str(qo, "id"));
            boolean ok = qo.has("answer") ? given.trim().equalsIgnoreCase(str(qo, "answer").trim()) : !given.isEmpty();
            total++;
            if (ok) {
                right++;
                score += num(qo, "score");
            }
            JsonObject r = new JsonObject();
            r.addProperty("queId", str(qo, "id"));
            r.addProperty("answer", given);
            r.addProperty("right", ok);
            results.add(r);
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("workId", workId);
        rec.addProperty("studentId", studentId);
        rec.add("answers", answers);
        rec.add("results", results);
        rec.addProperty("rightrate", total == 0 ? 1.0 : (double) right / total);
        rec.addProperty("totalscore", score);
        rec.addProperty("time", System.currentTimeMillis());
        submissions.computeIfAbsent(workId, k -> new HashMap<>()).put(studentId, rec);
        return rec;
    }

    /** Takes back a student's submission; false when there is none. */
    public boolean withdraw(String workId, String studentId) {
        Map<String, JsonObject> m = submissions.get(workId);
        return m != null && m.remove(studentId) != null;
    }

    // ---- seen marks (new beans, unread posts and messages) ----

    public boolean seen(String userId, String thingId) {
        return seen.getOrDefault(userId, new HashSet<>()).contains(thingId);
    }

    public void markSeen(String userId, String thingId) {
        seen.computeIfAbsent(userId, k -> new HashSet<>()).add(thingId);
    }

    // ---- uploaded files ----

    public Path newUploadFile(String name) throws IOException {
        Path dir = Files.createDirectories(uploads.resolve(UUID.randomUUID().toString()));
        String safe = name.replaceAll("[^A-Za-z0-9._-]", "_");
        return dir.resolve(safe.isEmpty() ? "file" : safe);
    }

    public Path uploadsDir() {
        return uploads;
    }

    void deleteUploads() {
        try (Stream<Path> walk = Files.walk(uploads)) {
            walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // the temp folder is left for the system to clear
        }
    }

    String accountsSummary() {
        StringBuilder sb = new StringBuilder("accounts (account / password / role / class):\n");
        for (String list : new String[]{"students", "teachers"}) {
            for (JsonElement e : arr(list)) {
                JsonObject u = e.getAsJsonObject();
                sb.append("  ").append(str(u, "account")).append(" / ").append(str(u, "password"))
                        .append(" / ").append(list.equals("students") ? "student" : "teacher")
                        .append(" / ").append(list.equals("students") ? str(u, "classId") : u.get("classIds").toString())
                        .append('\n');
            }
        }
        return sb.toString();
    }
}

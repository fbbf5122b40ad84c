/*
 * Stand-in for the maker's servers (stubs/ server): self-study (自主学习, selfStudy/*). Which
 * classes may use each learning-tab module, and the student's allowance: practices left today,
 * today's open hours and the practices done per subject, from the data file's "selfStudy".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

import static stubserver.Store.num;
import static stubserver.Store.str;

public class SelfStudyApi implements StubServer.Area {
    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("selfStudy/getPermit", true, this::permit);
        s.api("selfStudy/getBasicCondition", true, this::basicCondition);
    }

    private JsonObject selfStudy() {
        return store.data.getAsJsonObject("selfStudy");
    }

    /** The module (type, e.g. "01" self-learning) is open to the student's class or not. */
    private Reply permit(Req r) {
        JsonArray classes = selfStudy().getAsJsonObject("permits").getAsJsonArray(r.p("type"));
        if (classes == null || !classes.contains(r.user.get("classId"))) {
            return Reply.fail(-1, "你的班级暂未开通此功能");
        }
        return Reply.ok(null);
    }

    /** Practices left today, today's open hours (server time beside data) and practices per subject. */
    private Reply basicCondition(Req r) {
        JsonObject conf = selfStudy();
        ZoneId zone = ZoneId.systemDefault();
        long today = LocalDate.now(zone).atStartOfDay(zone).toInstant().toEpochMilli();
        JsonArray hours = conf.getAsJsonArray("openHours");
        int doneToday = 0;
        JsonObject perSubject = new JsonObject();
        for (String subject : store.data.getAsJsonObject("subjects").keySet()) {
            perSubject.addProperty(subject, 0);
        }
        for (JsonElement e : conf.getAsJsonArray("practices")) {
            JsonObject p = e.getAsJsonObject();
            if (!str(p, "studentId").equals(str(r.user, "id"))) {
                continue;
            }
            if (store.startedAt - (long) (num(p, "hoursAgo") * Store.HOUR) >= today) {
                doneToday++;
            }
            perSubject.addProperty(str(p, "subject"), (int) num(perSubject, str(p, "subject")) + 1);
        }
        JsonArray subjects = new JsonArray();
        for (String subject : perSubject.keySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("subjectCode", subject);
            o.addProperty("allPracticeCount", perSubject.get(subject).getAsInt());
            subjects.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("selfPracticeCount", Math.max(0, (int) num(conf, "dailyCount") - doneToday));
        d.addProperty("startTime", today + hours.get(0).getAsLong() * Store.HOUR);
        d.addProperty("endTime", today + hours.get(1).getAsLong() * Store.HOUR);
        d.add("subjectCondition", subjects);
        return Reply.ok(d);
    }
}

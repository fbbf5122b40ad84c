/*
 * Stand-in for the maker's servers (stubs/ server): self-study (自主学习, selfStudy/*). Which
 * classes may use each learning-tab module, and the student's allowance: practices left today,
 * today's open hours and the practices done per subject, from the data file's "selfStudy"; the
 * books a subject offers (with their units and knowledge points), the book each student is bound
 * to, a knowledge point's questions, and a submitted practice: its stars counted from its right
 * rate, kept with the practices so the allowance and the unit's stars count it.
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
        s.api("resource/getUserBindBook", true, this::boundBook);
        s.api("resource/getAllBooks", true, this::allBooks);
        s.api("selfStudy/getUnitsByBookCode", true, this::units);
        s.api("selfStudy/getSelfStudyQueByCondition", true, this::questions);
        s.api("selfStudy/submitWork", true, this::submit);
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
        d.addProperty("remainTimes", Math.max(0, (int) num(conf, "dailyCount") - doneToday));
        d.addProperty("startTime", today + hours.get(0).getAsLong() * Store.HOUR);
        d.addProperty("endTime", today + hours.get(1).getAsLong() * Store.HOUR);
        d.add("subjectCondition", subjects);
        return Reply.ok(d);
    }

    /** The editions of a subject, each with its books (without their units). */
    private Reply allBooks(Req r) {
        JsonArray editions = new JsonArray();
        JsonArray given = selfStudy().getAsJsonObject("books").getAsJsonArray(r.p("subject"));
        for (JsonElement e : given == null ? new JsonArray() : given) {
            JsonObject edition = e.getAsJsonObject().deepCopy();
            for (JsonElement b : edition.getAsJsonArray("booklist")) {
                b.getAsJsonObject().remove("units");
            }
            editions.add(edition);
        }
        return Reply.ok(editions);
    }

    /** The book (with its edition's title) of the given code, or null. */
    private JsonObject book(String code) {
        JsonObject books = selfStudy().getAsJsonObject("books");
        for (String subject : books.keySet()) {
            for (JsonElement edition : books.getAsJsonArray(subject)) {
                for (JsonElement b : edition.getAsJsonObject().getAsJsonArray("booklist")) {
                    if (str(b.getAsJsonObject(), "code").equals(code)) {
                        JsonObject o = b.getAsJsonObject().deepCopy();
                        o.addProperty("pubTitle", str(edition.getAsJsonObject(), "title"));
                        return o;
                    }
                }
            }
        }
        return null;
    }

    /** The book the student is bound to for the subject; none gets the service's -1100. */
    private Reply boundBook(Req r) {
        JsonObject bound = selfStudy().getAsJsonObject("bound").getAsJsonObject(str(r.user, "id"));
        JsonObject b = bound == null || !bound.has(r.p("subject")) ? null : book(str(bound, r.p("subject")));
        if (b == null) {
            return Reply.fail(-1100, "请先选择教材");
        }
        b.remove("units");
        return Reply.ok(b);
    }

    /** The stars of the student's best practice of a knowledge point ("unit_point"). */
    private int stars(Req r, String bookCode, String unitPoint) {
        int best = 0;
        for (JsonElement e : selfStudy().getAsJsonArray("practices")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "studentId").equals(str(r.user, "id")) && bookCode.equals(str(p, "bookCode"))
                    && unitPoint.equals(str(p, "unitCode"))) {
                best = Math.max(best, (int) num(p, "stars"));
            }
        }
        return best;
    }

    /** The book's units, each knowledge point with its stars; one opens once the one before has a star. */
    private Reply units(Req r) {
        JsonObject b = book(r.p("bookCode"));
        if (b == null) {
            return Reply.fail(-4001, "教材不存在");
        }
        JsonArray units = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("units")) {
            JsonObject unit = e.getAsJsonObject().deepCopy();
            int unitStars = 0;
            boolean open = true;
            for (JsonElement c : unit.getAsJsonArray("courses")) {
                JsonObject course = c.getAsJsonObject();
                int stars = stars(r, r.p("bookCode"), str(unit, "code") + "_" + str(course, "code"));
                course.remove("questions");
                course.addProperty("selfStarCount", stars);
                course.addProperty("isOpen", open);
                open = stars > 0;
                unitStars += stars;
            }
            unit.addProperty("selfStarCount", unitStars);
            units.add(unit);
        }
        return Reply.ok(units);
    }

    /** The knowledge point's course of a "unit_point" code in the book, or null. */
    private JsonObject course(String bookCode, String unitPoint) {
        JsonObject b = book(bookCode);
        for (JsonElement u : b == null ? new JsonArray() : b.getAsJsonArray("units")) {
            for (JsonElement c : u.getAsJsonObject().getAsJsonArray("courses")) {
                String code = str(u.getAsJsonObject(), "code") + "_" + str(c.getAsJsonObject(), "code");
                if (code.equals(unitPoint)) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The question ids of a knowledge point. */
    private Reply questions(Req r) {
        JsonObject course = course(r.p("bookCode"), r.p("unitCode"));
        if (course == null) {
            return Reply.fail(-1, "没有找到题目");
        }
        return Reply.ok(course.getAsJsonArray("questions"));
    }

    /** A practice: stars from its right rate (all right 3, at least 0.6 two, any right one), kept now. */
    private Reply submit(Req r) {
        JsonObject work = com.google.gson.JsonParser.parseString(r.p("paramJson")).getAsJsonObject();
        double rate = num(work, "rightRate");
        int stars = rate >= 1 ? 3 : rate >= 0.6 ? 2 : rate > 0 ? 1 : 0;
        JsonObject p = new JsonObject();
        p.addProperty("studentId", str(r.user, "id"));
        p.addProperty("subject", str(work, "subjectCode"));
        p.addProperty("hoursAgo", (store.startedAt - System.currentTimeMillis()) / (double) Store.HOUR);
        p.addProperty("bookCode", str(work, "bookCode"));
        p.addProperty("unitCode", str(work, "unitCode"));
        p.addProperty("stars", stars);
        p.add("queIds", work.get("queIds"));
        selfStudy().getAsJsonArray("practices").add(p);
        return Reply.ok(stars);
    }
}

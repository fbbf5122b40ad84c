/*
 * Stand-in for the maker's servers (stubs/ server): the main screen. The student's homework
 * list (by class, subject and status; clock-in works are the clock-in card's), a homework's base info, banners, smart beans, the
 * class circle's unread count, the message centre, a question's book info and the speech
 * engine settings, all answered from the data file and what was submitted.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Store.bool;
import static stubserver.Store.num;
import static stubserver.Store.str;

public class HomeApi implements StubServer.Area {
    Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("stuHomework/getStuWorkList", true, this::workList);
        s.api("stuHomework/getWorkBaseInfo", true, this::workBaseInfo);
        s.api("homeWork/getQueBookInfo", true, this::queBookInfo);
        s.api("homeWork/classCircleUnReadNum", true, this::circleUnread);
        s.api("Banner/getShowBanners", true, this::banners);
        s.api("Banner/bannerContent", true, this::bannerContent);
        s.api("Banner/addViewCount", true, this::bannerView);
        s.api("User/getSmartBeanByUser", true, r -> Reply.ok(newBeans(r.user)));
        s.api("stuHomework/getNewBeansInfo", true, r -> Reply.ok(newBeans(r.user)));
        s.api("stuHomework/getBeansRank", true, this::beansRank);
        s.api("homeWork/timeVeidoo", true, r -> Reply.ok(termWindow()));
        s.api("stuHomework/getStuBeans", true, this::beanRecords);
        s.api("TeaHomeWork/getStuBeans", true, this::beanRecords);
        s.api("messageCenter/getUnReadMessage", true, this::unreadMessages);
        s.api("messageCenter/getMessageList", true, this::messageList);
        s.api("messageCenter/readMessage", true, this::readMessage);
        s.api("configure/getConfigureEngine", true, r -> Reply.ok(store.arr("engineConfigs")));
        s.api("configure/getEngineRule", true, this::engineRules);
    }

    /** The list item the main screen binds, for one homework and student. */
    JsonObject workItem(JsonObject hw, JsonObject student) {
        JsonObject sub = store.submission(str(hw, "id"), str(student, "id"));
        JsonObject t = store.byId("teachers", str(hw, "teacherId"));
        JsonObject d = new JsonObject();
        d.addProperty("workid", str(hw, "id"));
        d.addProperty("title", str(hw, "title"));
        d.addProperty("worktype", (int) num(hw, "workType"));
        d.addProperty("subjectcode", str(hw, "subject"));
        d.addProperty("subName", str(store.data.getAsJsonObject("subjects"), str(hw, "subject")));
        d.addProperty("teachername", str(t, "displayName"));
        d.addProperty("sendtime", store.sendTime(hw));
        d.addProperty("endtime", store.dueTime(hw));
        d.addProperty("answerOpenTime", hw.has("answerOpenInHours")
                ? store.startedAt + (long) (num(hw, "answerOpenInHours") * Store.HOUR) : store.sendTime(hw));
        d.addProperty("workStart", store.sendTime(hw) <= System.currentTimeMillis());
        d.addProperty("beans", (int) num(hw, "beans"));
        d.addProperty("issubmit", sub != null);
        d.addProperty("isrecieve", sub != null && bool(sub, "beansReceived"));
        double rate = sub == null ? 0 : num(sub, "rightrate");
        d.addProperty("rightrate", rate);
        d.addProperty("totalscore", sub == null ? 0 : num(sub, "totalscore"));
        d.addProperty("level", sub == null ? 0 : rate >= 0.9 ? 1 : rate >= 0.75 ? 2 : rate >= 0.6 ? 3 : 4);
        d.addProperty("revisestatus", sub != null && sub.has("revisestatus") ? (int) num(sub, "revisestatus") : -1);
        d.addProperty("reviserightrate", sub == null ? 0 : num(sub, "reviserightrate"));
        d.addProperty("backflag", sub != null && bool(sub, "backflag"));
        d.addProperty("backFlagType", 0);
        return d;
    }

    /** submitstatus: -1 all, 0 not submitted, 1 submitted; subject "" for every subject; page from 1. */
    private Reply workList(Req r) {
        if (store.isTeacher(r.user)) {
            return Reply.fail(AccountApi.TEACHER_ACCOUNT, "请使用学生账号登录");
        }
        String subject = r.p("subject");
        int status = r.pInt("submitstatus", -1);
        int page = Math.max(1, r.pInt("page", 1));
        int size = Math.max(1, r.pInt("pageSize", 10));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject hw : store.homeworkOf(r.user)) {
            // clock-in works come through the main screen's clock-in card, not this list
            if (!subject.isEmpty() && !subject.equals(str(hw, "subject")) || (int) num(hw, "workType") == WorkApi.TYPE_CLOCK) {
                continue;
            }
            JsonObject item = workItem(hw, r.user);
            boolean submitted = item.get("issubmit").getAsBoolean();
            if (status == 0 && submitted || status == 1 && !submitted) {
                continue;
            }
            all.add(item);
        }
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            pageItems.add(all.get(i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("page", page);
        d.addProperty("pageSize", size);
        d.addProperty("totalCount", all.size());
        d.add("data", pageItems);
        return Reply.ok(d);
    }

    /** A homework of the student's class, or null. */
    JsonObject ownWork(Req r, String workId) {
        JsonObject hw = store.byId("homework", workId);
        return hw != null && str(hw, "classId").equals(str(r.user, "classId")) ? hw : null;
    }

    private Reply workBaseInfo(Req r) {
        JsonObject hw = ownWork(r, r.p("workid", "workId"));
        if (hw == null) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        JsonObject d = new JsonObject();
        d.addProperty("worktitle", str(hw, "title"));
        d.addProperty("worktype", (int) num(hw, "workType"));
        d.addProperty("teachername", str(store.byId("teachers", str(hw, "teacherId")), "displayName"));
        d.addProperty("issubmit", store.submission(str(hw, "id"), r.userId()) != null);
        return Reply.ok(d);
    }

    private Reply queBookInfo(Req r) {
        JsonObject hw = ownWork(r, r.p("workId", "workid"));
        if (hw == null) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        for (JsonElement q : hw.has("questions") ? hw.getAsJsonArray("questions") : new JsonArray()) {
            JsonObject qo = q.getAsJsonObject();
            if (str(qo, "id").equals(r.p("queId"))) {
                JsonObject book = hw.getAsJsonObject("book");
                JsonObject d = new JsonObject();
                d.addProperty("bookCode", str(book, "code"));
                d.addProperty("bookName", str(book, "name"));
                d.addProperty("unitCode", str(book, "unitCode"));
                d.addProperty("unitName", str(book, "unitName"));
                d.addProperty("titleCode", str(qo, "id"));
                d.addProperty("title", str(qo, "content"));
                return Reply.ok(d);
            }
        }
        return Reply.fail(-1, "题目不存在");
    }

    /** Posts in the class that the user has not yet seen (the class circle list marks them seen). */
    private Reply circleUnread(Req r) {
        String classId = r.p("classId").isEmpty() ? str(r.user, "classId") : r.p("classId");
        int n = 0;
        for (JsonElement e : store.arr("classCircle")) {
            JsonObject post = e.getAsJsonObject();
            if (classId.equals(str(post, "classId")) && !store.seen(r.userId(), str(post, "id"))) {
                n++;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("unReadNum", n);
        return Reply.ok(d);
    }

    /** Banners for the app type, minus those forbidden on the requesting device type. */
    private Reply banners(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.arr("banners")) {
            JsonObject b = e.getAsJsonObject();
            if (num(b, "appType") != r.pInt("apptype", 1)) {
                continue;
            }
            if (b.has("forbidDeviceTypes") && b.getAsJsonArray("forbidDeviceTypes").contains(new com.google.gson.JsonPrimitive(r.pInt("forbidDeviceType", 0)))) {
                continue;
            }
            out.add(bannerItem(b));
        }
        return Reply.ok(out);
    }

    private JsonObject bannerItem(JsonObject b) {
        JsonObject d = new JsonObject();
        d.addProperty("id", str(b, "id"));
        d.addProperty("title", str(b, "title"));
        d.addProperty("conType", (int) num(b, "conType"));
        d.addProperty("content", str(b, "content").replace("{server}", store.url()));
        d.addProperty("cover", store.url() + "/static/" + str(b, "image"));
        d.addProperty("acrossCover", store.url() + "/static/" + str(b, "image"));
        d.addProperty("padAcrossCover", store.url() + "/static/" + str(b, "image"));
        d.addProperty("viewCount", (int) num(b, "viewCount"));
        return d;
    }

    private Reply bannerContent(Req r) {
        JsonObject b = store.byId("banners", r.p("bannerid"));
        return b == null ? Reply.fail(-1, "banner不存在") : Reply.ok(bannerItem(b));
    }

    private Reply bannerView(Req r) {
        JsonObject b = store.byId("banners", r.p("bannerid"));
        if (b == null) {
            return Reply.fail(-1, "banner不存在");
        }
        b.addProperty("viewCount", (int) num(b, "viewCount") + 1);
        return Reply.ok((int) num(b, "viewCount"));
    }

    private List<JsonObject> beanRecordsOf(String studentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.arr("beanRecords")) {
            if (studentId.equals(str(e.getAsJsonObject(), "studentId"))) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort(Comparator.comparingDouble(o -> num(o, "hoursAgo")));
        return out;
    }

    int beanTotal(String studentId) {
        int n = 0;
        for (JsonObject rec : beanRecordsOf(studentId)) {
            n += (int) num(rec, "beans");
        }
        return n;
    }

    /** Total beans, and the beans of records the student has not yet looked at. */
    private JsonObject newBeans(JsonObject student) {
        int fresh = 0;
        for (JsonObject rec : beanRecordsOf(str(student, "id"))) {
            if (!store.seen(str(student, "id"), str(rec, "id"))) {
                fresh += (int) num(rec, "beans");
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("bean", beanTotal(str(student, "id")));
        d.addProperty("hasNewBeans", fresh > 0 ? 1 : 0);
        d.addProperty("newBeansCount", fresh);
        return d;
    }

    /** The beans' statistics window: the school term holding today (from September 1 or February 1). */
    private JsonObject termWindow() {
        LocalDate today = LocalDate.now();
        LocalDate begin = today.getMonthValue() >= 9 ? LocalDate.of(today.getYear(), 9, 1)
                : today.getMonthValue() >= 2 ? LocalDate.of(today.getYear(), 2, 1) : LocalDate.of(today.getYear() - 1, 9, 1);
        LocalDate end = begin.plusMonths(begin.getMonthValue() == 9 ? 5 : 7);
        JsonObject d = new JsonObject();
        d.addProperty("beginDate", begin.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        d.addProperty("endDate", end.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1);
        return d;
    }

    /** The class's students by beans, most first; equal counts share a rank. */
    private Reply beansRank(Req r) {
        List<JsonObject> students = store.studentsOfClass(str(r.user, "classId"));
        students.sort(Comparator.comparingInt((JsonObject s) -> beanTotal(str(s, "id"))).reversed());
        JsonArray out = new JsonArray();
        int rank = 0;
        int last = -1;
        for (int i = 0; i < students.size(); i++) {
            JsonObject s = students.get(i);
            int beans = beanTotal(str(s, "id"));
            if (beans != last) {
                rank = i + 1;
                last = beans;
            }
            JsonObject d = new JsonObject();
            d.addProperty("stuId", str(s, "id"));
            d.addProperty("stuName", str(s, "displayName"));
            d.addProperty("beans", beans);
            d.addProperty("rank", rank);
            out.add(d);
        }
        return Reply.ok(out);
    }

    /** A page of the student's bean records, newest first; the records returned count as seen. */
    private Reply beanRecords(Req r) {
        String sid = r.p("studentId").isEmpty() ? r.userId() : r.p("studentId");
        JsonObject student = store.byId("students", sid);
        if (student == null || !store.isTeacher(r.user) && !sid.equals(r.userId())) {
            return Reply.fail(AccountApi.USER_NOT_EXIST, "用户不存在");
        }
        List<JsonObject> all = beanRecordsOf(sid);
        int page = Math.max(1, r.pInt("page", 1));
        int size = Math.max(1, r.pInt("pageSize", 20));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject rec = all.get(i);
            JsonObject d = new JsonObject();
            d.addProperty("title", str(rec, "title"));
            d.addProperty("reason", str(rec, "reason"));
            d.addProperty("workTypeName", str(rec, "workTypeName"));
            d.addProperty("beans", (int) num(rec, "beans"));
            d.addProperty("bean", (int) num(rec, "beans"));
            d.addProperty("getTime", store.startedAt - (long) (num(rec, "hoursAgo") * Store.HOUR));
            items.add(d);
            if (sid.equals(r.userId())) {
                store.markSeen(sid, str(rec, "id"));
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalCount", all.size());
        d.addProperty("page", page);
        d.addProperty("pageSize", size);
        d.add("data", items);
        return Reply.ok(d);
    }

    /** Messages to the user or to the user's class, newest first. */
    private List<JsonObject> messagesOf(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.arr("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "userId").equals(str(user, "id")) || !str(m, "classId").isEmpty() && str(m, "classId").equals(str(user, "classId"))) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparingDouble(m -> num(m, "hoursAgo")));
        return out;
    }

    private Reply unreadMessages(Req r) {
        int n = 0;
        for (JsonObject m : messagesOf(r.user)) {
            if (!store.seen(r.userId(), str(m, "id"))) {
                n++;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("unReadExist", n > 0);
        d.addProperty("unReadCount", n);
        return Reply.ok(d);
    }

    private Reply messageList(Req r) {
        List<JsonObject> all = messagesOf(r.user);
        int page = Math.max(1, r.pInt("page", 1));
        int size = Math.max(1, r.pInt("pageSize", 20));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject m = all.get(i);
            JsonObject d = new JsonObject();
            d.addProperty("id", str(m, "id"));
            d.addProperty("title", str(m, "title"));
            d.addProperty("content", str(m, "content"));
            d.addProperty("type", (int) num(m, "type"));
            d.addProperty("time", store.startedAt - (long) (num(m, "hoursAgo") * Store.HOUR));
            d.addProperty("read", store.seen(r.userId(), str(m, "id")));
            items.add(d);
        }
        JsonObject d = new JsonObject();
        d.addProperty("page", page);
        d.addProperty("pageSize", size);
        d.addProperty("totalCount", all.size());
        d.add("data", items);
        return Reply.ok(d);
    }

    private Reply readMessage(Req r) {
        for (JsonObject m : messagesOf(r.user)) {
            if (str(m, "id").equals(r.p("messageId"))) {
                store.markSeen(r.userId(), str(m, "id"));
                return Reply.ok(null);
            }
        }
        return Reply.fail(-1, "消息不存在");
    }

    /** The engine rules of the student's grade. */
    private Reply engineRules(Req r) {
        JsonArray out = new JsonArray();
        int grade = (int) num(store.byId("classes", str(r.user, "classId")), "grade");
        for (JsonElement e : store.arr("engineRules")) {
            if ((int) num(e.getAsJsonObject(), "grade") == grade) {
                out.add(e);
            }
        }
        return Reply.ok(out);
    }
}

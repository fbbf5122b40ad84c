/*
 * Stand-in for the maker's servers (stubs/ server): personalized consolidation (homework type 95).
 * The app does it on the H5 exercise's screens, fetching and sending it on paths of its own
 * (personalWork/doWork, submitWork, submitReviseWork) and reading the report on the shared ones
 * (stuHomework/getWorkDetail, getStuClassStat); all are answered as the H5 exercise's (H5WorkApi).
 * Its answers name each question by queId ("id" is the question's place), a revision's come as
 * the bare question list (queJson).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stubserver.Store.num;
import static stubserver.Store.str;

public class PersonalWorkApi implements StubServer.Area {
    static final int TYPE_PERSONAL = 95;

    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        WorkApi.OTHER_TYPES.put(TYPE_PERSONAL, (call, hw, r) -> call.startsWith("get") ? h5(call, hw, r)
                : Reply.fail(WorkApi.CODE_UNSUPPORTED, "该作业类型暂不支持"));
        s.api("personalWork/doWork", true, r -> byCall(r, "doWork"));
        s.api("personalWork/submitWork", true, r -> byCall(r, "submitWork"));
        s.api("personalWork/submitReviseWork", true, r -> byCall(r, "submitReviseWork"));
    }

    private static Reply h5(String call, JsonObject hw, Req r) {
        return WorkApi.OTHER_TYPES.get(H5WorkApi.TYPE_SYNC_PRACTICE).handle(call, hw, r);
    }

    private Reply byCall(Req r, String call) {
        JsonObject hw = store.byId("homework", r.p("workId"));
        if (hw == null || !str(hw, "classId").equals(str(r.user, "classId")) || (int) num(hw, "workType") != TYPE_PERSONAL) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        if (!call.equals("doWork")) {
            try {
                JsonElement sent = JsonParser.parseString(r.p("submitJson", "queJson"));
                JsonObject json = sent.isJsonArray() ? new JsonObject() : sent.getAsJsonObject();
                if (sent.isJsonArray()) {
                    json.add("ques", sent);
                }
                for (JsonElement q : json.getAsJsonArray("ques")) {
                    q.getAsJsonObject().addProperty("id", str(q.getAsJsonObject(), "queId"));
                }
                r.form.put("submitJson", json.toString());
            } catch (RuntimeException e) {
                return Reply.fail(WorkApi.CODE_UNSUPPORTED, "提交内容有误");
            }
        }
        return h5(call, hw, r);
    }
}

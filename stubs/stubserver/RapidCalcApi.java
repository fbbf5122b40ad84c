/*
 * Stand-in for the maker's servers (stubs/ server): what rapid calculation's screens call beside
 * the shared homework paths of WorkApi. stuHomework/recieveWorkBeans: the student collects the
 * beans a submitted work rewards, once (the report then shows them received).
 */
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.Store.num;
import static stubserver.Store.str;

public class RapidCalcApi implements StubServer.Area {
    static final int CODE_NOT_SUBMITTED = -1;

    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("stuHomework/recieveWorkBeans", true, this::receiveBeans);
    }

    private Reply receiveBeans(Req r) {
        JsonObject hw = store.byId("homework", r.p("workid", "workId"));
        if (hw == null || !str(hw, "classId").equals(str(r.user, "classId"))) {
            return Reply.fail(Store.CODE_WORK_DELETED, "作业已被删除");
        }
        JsonObject sub = store.submission(str(hw, "id"), r.userId());
        if (sub == null) {
            return Reply.fail(CODE_NOT_SUBMITTED, "作业未提交");
        }
        if (Store.bool(sub, "beansReceived")) {
            return Reply.fail(CODE_NOT_SUBMITTED, "贝壳已领取");
        }
        sub.addProperty("beansReceived", true);
        return Reply.ok((int) num(hw, "beans"));
    }
}

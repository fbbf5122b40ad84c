/*
 * Stand-in for the maker's servers (stubs/ server): recitation homework (306, 305, 206 and their
 * kin) on the shared homework paths. doWork answers the card that ChinesePreviewReciteWorkCardActivity
 * and LessonReciteActivity read: one card a question, the text to recite as its one segment.
 * submitWork keeps the recitation as the student's device scored it (EnglishApi.scoreReads: each
 * card's reads with their recordings' addresses, weighed by the data file's question scores).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stubserver.Store.num;
import static stubserver.Store.str;

public class ReciteApi implements StubServer.Area {
    /** The app's recitation homework types (HomeworkJumpUtil sends them all to the recite card). */
    static final int[] TYPES = {206, 1206, 98206, 305, 306, 1305, 30501, 98305};
    /** The card's question kinds (CommonAppConst): a text recited, Chinese or English. */
    static final String QTYPE_RECITE_ARTICLE = "30110";
    static final String QTYPE_RECITE_EN_ARTICLE = "20118";

    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        for (int type : TYPES) {
            WorkApi.OTHER_TYPES.put(type, this::byCall);
        }
    }

    private Reply byCall(String call, JsonObject hw, Req r) {
        if (call.equals("submitWork")) {
            return submitReads(store, hw, r);
        }
        if (!call.equals("doWork") && !call.startsWith("get")) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "该作业类型暂不支持");
        }
        String qtype = String.valueOf((int) num(hw, "workType")).startsWith("2") ? QTYPE_RECITE_EN_ARTICLE : QTYPE_RECITE_ARTICLE;
        JsonArray cards = new JsonArray();
        for (JsonElement e : hw.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject segment = new JsonObject();
            segment.addProperty("content", str(q, "content"));
            segment.addProperty("sort", "1");
            JsonArray segments = new JsonArray();
            segments.add(segment);
            JsonObject source = new JsonObject();
            source.addProperty("id", str(q, "id"));
            source.addProperty("articleName", str(hw, "title"));
            source.add("chineseSegmentModelList", segments);
            source.add("chineseReciteSegmentModelList", segments);
            cards.add(card(cards.size() + 1, qtype, hw, q, str(q, "answer"), source));
        }
        return call.equals("doWork") ? paper(hw, cards) : report(store, call, hw, r, cards);
    }

    /** A card of one article question (the answer, when given, is the text to recite). */
    static JsonObject card(int id, String qtype, JsonObject hw, JsonObject q, String answer, JsonObject source) {
        JsonObject ques = new JsonObject();
        ques.addProperty("id", id);
        ques.addProperty("qtype", qtype);
        ques.addProperty("title", str(hw, "title"));
        if (answer != null) {
            ques.addProperty("answer", answer);
        }
        ques.addProperty("rescode", str(q, "id"));
        ques.addProperty("restype", 1);
        ques.addProperty("score", num(q, "score"));
        ques.add("source", source);
        JsonArray inner = new JsonArray();
        inner.add(ques);
        JsonObject card = new JsonObject();
        card.addProperty("id", id);
        card.addProperty("qtype", qtype);
        card.addProperty("title", str(hw, "title"));
        card.add("ques", inner);
        return card;
    }

    /** The homework's paper as doWork answers it: its title and its cards. */
    static Reply paper(JsonObject hw, JsonArray cards) {
        JsonObject d = new JsonObject();
        d.addProperty("title", str(hw, "title"));
        d.add("ques", cards);
        d.add("tips", new JsonArray());
        return Reply.ok(d);
    }

    /**
     * The report of a submitted speech homework (recitation, Chinese read-aloud): the class's
     * figures (getStuClassStat), or its cards (as doWork answers them) each with the reads and the
     * score that the submission kept (getWorkDetail).
     */
    static Reply report(Store store, String call, JsonObject hw, Req r, JsonArray cards) {
        JsonObject sub = store.submission(str(hw, "id"), r.userId());
        if (sub == null) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "作业未提交");
        }
        if (call.equals("getStuClassStat")) {
            return Reply.ok(WorkApi.speechStat(store, hw, sub));
        }
        JsonArray results = sub.getAsJsonArray("results");
        for (JsonElement c : cards) {
            JsonObject card = c.getAsJsonObject();
            double sum = 0;
            for (JsonElement e : card.getAsJsonArray("ques")) {
                // a card's question is numbered by its place in the homework (card)
                JsonObject ques = e.getAsJsonObject();
                JsonObject res = results.get(ques.get("id").getAsInt() - 1).getAsJsonObject();
                ques.addProperty("score", num(res, "score"));
                ques.add("read", res.has("read") ? res.get("read") : new JsonArray());
                sum += num(res, "score");
            }
            card.addProperty("score", sum / card.getAsJsonArray("ques").size());
        }
        JsonObject d = new JsonObject();
        d.addProperty("title", str(hw, "title"));
        d.add("ques", cards);
        d.addProperty("score", num(sub, "totalscore"));
        d.addProperty("excutetime", (int) num(sub, "times"));
        d.addProperty("submittime", (long) num(sub, "time"));
        d.addProperty("endtime", store.dueTime(hw));
        d.addProperty("createtime", store.sendTime(hw));
        d.addProperty("comments", "");
        d.addProperty("bean", (int) num(hw, "beans"));
        d.addProperty("recieve", Store.bool(sub, "beansReceived") ? 1 : 0);
        return Reply.ok(d);
    }

    /**
     * A speech homework as the student's device scored it (recitation, Chinese read-aloud); its
     * score out of 100 is its right rate too.
     */
    static Reply submitReads(Store store, JsonObject hw, Req r) {
        JsonElement json;
        try {
            json = JsonParser.parseString(r.p("submitjson", "submitJson"));
        } catch (RuntimeException e) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "提交内容有误");
        }
        JsonObject rec = store.submit(str(hw, "id"), r.userId(), new JsonObject());
        EnglishApi.scoreReads(store.url(), hw.getAsJsonArray("questions"), json, rec);
        rec.addProperty("rightrate", num(rec, "totalscore") / 100);
        JsonObject d = new JsonObject();
        d.addProperty("totalscore", num(rec, "totalscore"));
        d.addProperty("rightRate", num(rec, "rightrate"));
        d.addProperty("reviseStatus", -1);
        d.addProperty("bean", (int) num(hw, "beans"));
        return Reply.ok(d);
    }
}

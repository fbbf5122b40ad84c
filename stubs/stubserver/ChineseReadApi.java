/*
 * Stand-in for the maker's servers (stubs/ server): Chinese read-aloud homework (301 and its kin)
 * on the shared homework paths. doWork answers the card that ChinesePreviewHomeworkCardActivity
 * and NewChineseArticleEvaluateActivity read: one card a question, its text cut into sentences;
 * submitWork keeps the reads as the student's device scored them (ReciteApi.submitReads).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.Store.str;

public class ChineseReadApi implements StubServer.Area {
    /** The app's read-aloud homework types (HomeworkJumpUtil sends them to the read-aloud card). */
    static final int[] TYPES = {301, 1301, 2301, 98301};
    /** A text read sentence by sentence (CommonAppConst). */
    static final String QTYPE_READ_ARTICLE = "30105";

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
            return ReciteApi.submitReads(store, hw, r);
        }
        if (!call.equals("doWork")) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "该作业类型暂不支持");
        }
        JsonArray cards = new JsonArray();
        for (JsonElement e : hw.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            JsonArray segments = new JsonArray();
            // a sentence ends after 。！？; what follows the last one is a sentence too
            for (String sentence : str(q, "content").split("(?<=[。！？])")) {
                if (!sentence.trim().isEmpty()) {
                    JsonObject segment = new JsonObject();
                    segment.addProperty("content", sentence.trim());
                    segment.addProperty("sort", String.valueOf(segments.size() + 1));
                    segments.add(segment);
                }
            }
            JsonObject source = new JsonObject();
            source.addProperty("id", str(q, "id"));
            source.addProperty("articleName", str(hw, "title"));
            source.add("chineseSegmentModelList", segments);
            cards.add(ReciteApi.card(cards.size() + 1, QTYPE_READ_ARTICLE, hw, q, null, source));
        }
        return ReciteApi.paper(hw, cards);
    }
}

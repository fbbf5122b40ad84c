/*
 * Stand-in for the maker's servers (stubs/ server): the on-screen dictation's AI report
 * (dictation/getOLDictationWorkDetail), each question's characters as the submission graded them
 * (dictation/submitWork keeps them; a data file's submission names them in words, kinds and
 * aiRightRate), and the dictionary entry that the result sheet asks for a character
 * (dictation/getWordInfoByContent), from data.json's dictionary21d: its strokes, pinyin, radical
 * and structure, and the stroke-order track where a character question holds one (served by
 * ChineseReadApi).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.Store.str;

public class OnlineDictationApi implements StubServer.Area {
    static final int CODE_NO_WORD = -1;

    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("dictation/getWordInfoByContent", true, this::wordInfo);
        s.api("dictation/getOLDictationWorkDetail", true, this::workDetail);
        for (JsonElement e : store.arr("homework")) {
            JsonObject hw = e.getAsJsonObject();
            for (JsonElement d : hw.has("submissions") ? hw.getAsJsonArray("submissions") : new JsonArray()) {
                JsonObject sub = d.getAsJsonObject();
                if (sub.has("words")) {
                    JsonObject rec = store.submission(str(hw, "id"), str(sub, "studentId"));
                    rec.add("words", sub.get("words"));
                    rec.add("kinds", sub.get("kinds"));
                    rec.add("aiRightRate", sub.get("aiRightRate"));
                }
            }
        }
    }

    private Reply wordInfo(Req r) {
        String content = r.p("content");
        JsonObject dictionary = store.data.getAsJsonObject("dictionary21d");
        if (!dictionary.has(content)) {
            return Reply.fail(CODE_NO_WORD, "暂无该字的信息");
        }
        JsonObject d = dictionary.getAsJsonObject(content).deepCopy();
        d.addProperty("word", content);
        for (JsonElement hw : store.arr("homework")) {
            for (JsonElement q : hw.getAsJsonObject().getAsJsonArray("questions")) {
                if (content.equals(str(q.getAsJsonObject(), "content")) && q.getAsJsonObject().has("strokeTrack")) {
                    d.addProperty("strokesTrack", store.url() + ChineseReadApi.STROKES + str(q.getAsJsonObject(), "id"));
                }
            }
        }
        return Reply.ok(d);
    }

    /** One student's questions in order, each with its grade and its characters as submitted. */
    private Reply workDetail(Req r) {
        JsonObject hw = store.byId("homework", r.p("workId"));
        String studentId = r.p("studentId").isEmpty() ? r.userId() : r.p("studentId");
        JsonObject sub = hw == null || !str(hw, "classId").equals(str(r.user, "classId"))
                ? null : store.submission(str(hw, "id"), studentId);
        if (sub == null || !sub.has("words")) {
            return Reply.fail(DictationApi.CODE_NOT_SUBMITTED, "作业未提交");
        }
        JsonArray ques = new JsonArray();
        JsonArray questions = hw.getAsJsonArray("questions");
        for (int i = 0; i < questions.size(); i++) {
            String id = str(questions.get(i).getAsJsonObject(), "id");
            JsonObject q = new JsonObject();
            q.addProperty("queId", i + 1);
            q.addProperty("queSort", i + 1);
            q.addProperty("resCode", id);
            q.addProperty("content", str(questions.get(i).getAsJsonObject(), "content"));
            q.add("right", sub.getAsJsonArray("results").get(i).getAsJsonObject().get("right"));
            q.addProperty("queType", str(sub.getAsJsonObject("kinds"), id));
            q.add("wordInfoList", sub.getAsJsonObject("words").get(id));
            ques.add(q);
        }
        JsonObject part = new JsonObject();
        part.add("ques", ques);
        JsonArray data = new JsonArray();
        data.add(part);
        return Reply.ok(data);
    }
}

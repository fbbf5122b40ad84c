/*
 * Stand-in for the maker's servers (stubs/ server): the dictionary entry that the on-screen
 * dictation's result sheet asks for a character (dictation/getWordInfoByContent), from data.json's
 * dictionary21d: its strokes, pinyin, radical and structure. The server holds no stroke-order track,
 * so the entry names none.
 */
package stubserver;

import com.google.gson.JsonObject;

public class OnlineDictationApi implements StubServer.Area {
    static final int CODE_NO_WORD = -1;

    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.api("dictation/getWordInfoByContent", true, this::wordInfo);
    }

    private Reply wordInfo(Req r) {
        String content = r.p("content");
        JsonObject dictionary = store.data.getAsJsonObject("dictionary21d");
        if (!dictionary.has(content)) {
            return Reply.fail(CODE_NO_WORD, "暂无该字的信息");
        }
        JsonObject d = dictionary.getAsJsonObject(content).deepCopy();
        d.addProperty("word", content);
        return Reply.ok(d);
    }
}

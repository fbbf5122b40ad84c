/*
 * Stand-in for the maker's servers (stubs/ server): Chinese read-aloud homework (301 and its kin)
 * on the shared homework paths. doWork answers the card that ChinesePreviewHomeworkCardActivity
 * and NewChineseArticleEvaluateActivity read: one card a question, its text cut into sentences;
 * characters in a row (type readCharacter) share one card of their own (30101, read on
 * ChineseCharactersEvaluateActivity), each naming where its stroke track is served, and so do
 * words in a row (type readWords: 30102, ChineseWordsEvaluateActivity); each sentence's example
 * reading is a short WAV tone (EnglishApi.wav), a fifth of a second a letter of the sentence;
 * submitWork keeps the reads as the student's device scored them (ReciteApi.submitReads), and
 * the report paths answer them with those cards (ReciteApi.report).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.str;

public class ChineseReadApi implements StubServer.Area {
    /** The app's read-aloud homework types (HomeworkJumpUtil sends them to the read-aloud card). */
    static final int[] TYPES = {301, 1301, 2301, 98301};
    /** A text read sentence by sentence (CommonAppConst). */
    static final String QTYPE_READ_ARTICLE = "30105";
    /** Characters read one by one, with pinyin and stroke order (CommonAppConst). */
    static final String QTYPE_READ_WORD = "30101";
    /** Words read one by one, with pinyin (CommonAppConst). */
    static final String QTYPE_READ_WORDS = "30102";
    /** Where a character's stroke track (its strokes' paths, a line each) is served. */
    static final String STROKES = "/chinese/strokes/";
    /** Where a sentence's example reading is served: its question's id, its place from 1. */
    static final String AUDIO = "/chinese/audio/";

    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        for (int type : TYPES) {
            WorkApi.OTHER_TYPES.put(type, this::byCall);
        }
        s.raw(STROKES, this::strokes);
        s.raw(AUDIO, this::audio);
    }

    /** A text's sentences: a sentence ends after 。！？; what follows the last one is a sentence too. */
    private static List<String> sentences(JsonObject q) {
        List<String> sentences = new ArrayList<>();
        for (String sentence : str(q, "content").split("(?<=[。！？])")) {
            if (!sentence.trim().isEmpty()) {
                sentences.add(sentence.trim());
            }
        }
        return sentences;
    }

    /** A sentence's example reading (AUDIO + question id + "-" + place + ".wav"). */
    private Reply audio(Req r) {
        String name = r.path.substring(AUDIO.length()).replace(".wav", "");
        int dash = name.lastIndexOf('-');
        for (JsonElement hw : store.data.getAsJsonArray("homework")) {
            for (JsonElement q : hw.getAsJsonObject().has("questions") ? hw.getAsJsonObject().getAsJsonArray("questions") : new JsonArray()) {
                if (dash > 0 && name.substring(0, dash).equals(str(q.getAsJsonObject(), "id"))) {
                    List<String> sentences = sentences(q.getAsJsonObject());
                    int place = Integer.parseInt(name.substring(dash + 1));
                    if (place >= 1 && place <= sentences.size()) {
                        return new Reply(200, "audio/wav", EnglishApi.wav(sentences.get(place - 1).length() * EnglishApi.RATE / 5));
                    }
                }
            }
        }
        return Reply.text(404, "text/plain", "not found");
    }

    /**
     * A character or word is sent with its score and recording on the question itself and an
     * empty read: that is its one read.
     */
    private static void scoredOnQuestion(JsonElement e) {
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(ChineseReadApi::scoredOnQuestion);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            JsonElement read = o.get("read");
            if (read != null && read.isJsonArray() && read.getAsJsonArray().size() == 0 && o.has("score")) {
                JsonObject one = new JsonObject();
                one.add("score", o.get("score"));
                one.addProperty("path", str(o, "answer"));
                read.getAsJsonArray().add(one);
            }
            o.entrySet().forEach(c -> scoredOnQuestion(c.getValue()));
        }
    }

    /** The stroke track of a character question, by the question's id. */
    private Reply strokes(Req r) {
        String id = r.path.substring(STROKES.length());
        for (JsonElement hw : store.data.getAsJsonArray("homework")) {
            for (JsonElement q : hw.getAsJsonObject().getAsJsonArray("questions")) {
                if (id.equals(str(q.getAsJsonObject(), "id")) && q.getAsJsonObject().has("strokeTrack")) {
                    StringBuilder track = new StringBuilder();
                    for (JsonElement stroke : q.getAsJsonObject().getAsJsonArray("strokeTrack")) {
                        track.append(stroke.getAsString()).append('\n');
                    }
                    return Reply.text(200, "text/plain;charset=UTF-8", track.toString());
                }
            }
        }
        return Reply.text(404, "text/plain", "not found");
    }

    private Reply byCall(String call, JsonObject hw, Req r) {
        if (call.equals("submitWork")) {
            String key = r.form.containsKey("submitjson") ? "submitjson" : "submitJson";
            try {
                JsonElement json = JsonParser.parseString(r.p(key));
                scoredOnQuestion(json);
                r.form.put(key, json.toString());
            } catch (RuntimeException e) {
                // submitReads refuses it
            }
            return ReciteApi.submitReads(store, hw, r);
        }
        if (!call.equals("doWork") && !call.startsWith("get")) {
            return Reply.fail(WorkApi.CODE_UNSUPPORTED, "该作业类型暂不支持");
        }
        JsonArray cards = new JsonArray();
        JsonArray questions = hw.getAsJsonArray("questions");
        for (int i = 0; i < questions.size(); i++) {
            JsonObject q = questions.get(i).getAsJsonObject();
            boolean words = str(q, "type").equals("readWords");
            if (words || str(q, "type").equals("readCharacter")) {
                String qtype = words ? QTYPE_READ_WORDS : QTYPE_READ_WORD;
                JsonObject source = new JsonObject();
                source.addProperty(words ? "term" : "word", str(q, "content"));
                for (String k : new String[] {"pinyin", "evaluatingPinyin", "radical", "strokes", "structure"}) {
                    source.addProperty(k, str(q, k));
                }
                if (!words) {
                    source.addProperty("strokesTrack", store.url() + STROKES + str(q, "id"));
                }
                JsonObject card = ReciteApi.card(i + 1, qtype, hw, q, null, source);
                JsonObject last = cards.size() == 0 ? null : cards.get(cards.size() - 1).getAsJsonObject();
                if (last != null && qtype.equals(str(last, "qtype"))) {
                    last.getAsJsonArray("ques").addAll(card.getAsJsonArray("ques"));
                } else {
                    cards.add(card);
                }
                continue;
            }
            JsonArray segments = new JsonArray();
            for (String sentence : sentences(q)) {
                JsonObject segment = new JsonObject();
                segment.addProperty("content", sentence);
                segment.addProperty("sort", String.valueOf(segments.size() + 1));
                segment.addProperty("audioUrl", store.url() + AUDIO + str(q, "id") + "-" + (segments.size() + 1) + ".wav");
                segments.add(segment);
            }
            JsonObject source = new JsonObject();
            source.addProperty("id", str(q, "id"));
            source.addProperty("articleName", str(hw, "title"));
            source.add("chineseSegmentModelList", segments);
            cards.add(ReciteApi.card(i + 1, QTYPE_READ_ARTICLE, hw, q, null, source));
        }
        return call.equals("doWork") ? ReciteApi.paper(hw, cards) : ReciteApi.report(store, call, hw, r, cards);
    }
}

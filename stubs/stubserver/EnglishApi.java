/*
 * Stand-in for the maker's servers (stubs/ server): what the English speech homework needs beside
 * the shared homework paths (WorkApi): the example reading of each question, a short WAV (a tone
 * as long as the text, in the plainest form a player takes), under AUDIO + question id.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;

import static stubserver.Store.num;
import static stubserver.Store.str;

public class EnglishApi implements StubServer.Area {
    static final String AUDIO = "/audio/";
    private static final int RATE = 16000;
    private Store store;

    @Override
    public void register(StubServer s, Store store) {
        this.store = store;
        s.raw(AUDIO, this::audio);
    }

    /** A 440 Hz tone, a fifth of a second a letter of the question's text. */
    private Reply audio(Req r) {
        String id = r.path.substring(AUDIO.length()).replace(".wav", "");
        for (JsonElement hw : store.data.getAsJsonArray("homework")) {
            if (!hw.getAsJsonObject().has("questions")) {
                continue;
            }
            for (JsonElement q : hw.getAsJsonObject().getAsJsonArray("questions")) {
                if (id.equals(str(q.getAsJsonObject(), "id"))) {
                    return new Reply(200, "audio/wav", wav(str(q.getAsJsonObject(), "content").length() * RATE / 5));
                }
            }
        }
        return Reply.text(404, "text/plain", "not found");
    }

    /**
     * The scores the student's device gave: each small question (its place from 1, as doWork
     * numbers it) gets the reads it was sent with (the recordings' uploaded addresses in path) and
     * their mean score; the total weighs those by the data file's question scores (out of 100).
     */
    static void scoreReads(String url, JsonArray qs, JsonElement submitted, JsonObject rec) {
        JsonObject reads = new JsonObject();
        collectReads(submitted, reads);
        JsonArray results = rec.getAsJsonArray("results");
        double total = 0;
        for (int i = 0; i < qs.size(); i++) {
            JsonArray read = reads.has(String.valueOf(i + 1)) ? reads.getAsJsonArray(String.valueOf(i + 1)) : new JsonArray();
            double sum = 0;
            for (JsonElement e : read) {
                for (String k : new String[]{"score", "accuracy", "fluency", "integrity", "standard"}) {
                    // the device sends "" where a word has no such mark; the answer carries numbers
                    e.getAsJsonObject().addProperty(k, str(e.getAsJsonObject(), k).isEmpty() ? 0 : num(e.getAsJsonObject(), k));
                }
                String path = str(e.getAsJsonObject(), "path");
                if (!path.isEmpty() && !path.startsWith("http")) {
                    // an uploaded object's key: the report names it where this server serves it
                    e.getAsJsonObject().addProperty("path", url + "/" + path);
                }
                sum += num(e.getAsJsonObject(), "score");
            }
            double score = read.size() == 0 ? 0 : sum / read.size();
            JsonObject result = results.get(i).getAsJsonObject();
            result.addProperty("score", score);
            result.add("read", read);
            total += num(qs.get(i).getAsJsonObject(), "score") * score / 100;
        }
        rec.addProperty("totalscore", total);
        rec.addProperty("times", submitted.isJsonObject() ? num(submitted.getAsJsonObject(), "times") : 0);
    }

    private static void collectReads(JsonElement e, JsonObject reads) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                collectReads(c, reads);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("read") && o.get("read").isJsonArray()) {
                reads.add(str(o, "id"), o.get("read"));
            }
            for (String k : o.keySet()) {
                if (!k.equals("read") && (o.get(k).isJsonArray() || o.get(k).isJsonObject())) {
                    collectReads(o.get(k), reads);
                }
            }
        }
    }

    private static byte[] wav(int samples) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes());
        le(out, 36 + samples * 2, 4);
        out.writeBytes("WAVEfmt ".getBytes());
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, RATE, 4);
        le(out, RATE * 2, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        out.writeBytes("data".getBytes());
        le(out, samples * 2, 4);
        for (int i = 0; i < samples; i++) {
            le(out, (int) (6000 * Math.sin(2 * Math.PI * 440 * i / RATE)), 2);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(v >> (8 * i));
        }
    }
}

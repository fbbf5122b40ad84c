/*
 * Stand-in for the AI platform's gRPC streams (stubs/ server): recitation (api_recite.ReciteService),
 * dictation recognition (selledor.IatService) and speech transfer (dortavik.IstService), served on
 * 127.0.0.1 with grpc-netty-shaded and reached through this server as the JVM's https proxy (a
 * CONNECT to the platform's gRPC port is tunnelled here). No served package recognises speech, so
 * it recognises none: it answers from what it receives. Recitation: the words of the text that the
 * audio so far covers (a fixed time per word), each marked matched when voice is under it and
 * missed when not (words after the last voice wait for voice or the end), a VAD timeout for each
 * "eos" of silence, and at endFlag the evaluation of the covered words in the evaluator's XML form.
 * Recognition: one plain segment per stretch of voice, naming its length; silence gives an empty
 * result. A request without an access token from v2/token gets the platform's error.
 */
package stubserver;

import api_recite.Recipt;
import api_recite.ReciteServiceGrpc;
import dortavik.IstServiceGrpc;
import dortavik.Transfer;
import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;
import selledor.ChineseListenWrite;
import selledor.IatServiceGrpc;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs one in-process gRPC server on a loopback port that the system picks. start returns that
 * port, and stop shuts the server down at once. Each streaming call gets its own observer.
 * Recitation calls get a Recital. Dictation and transfer calls get a Stretches subclass whose
 * answer builds that service's response type and whose onNext passes the token, the audio and the
 * end flag to take. Both kinds of observer check the token against the map given to the
 * constructor, synchronise their callbacks and stop answering once ended. Both judge voice with
 * voicedFrames over 640-byte frames.
 */
class AiCloudGrpc {
    static final String SUCCESS = "000000";
    static final String VAD_TIMEOUT = "1000000";
    /** Audio the stand-in counts for one word of a recited text: 16 kHz, 16-bit mono. */
    static final int MS_PER_WORD = 200;
    /** Unvoiced time that ends a stretch of voice. */
    static final int PAUSE_MS = 400;

    private final Map<String, String> tokens;
    private Server server;

    AiCloudGrpc(Map<String, String> tokens) {
        this.tokens = tokens;
    }

    int start() {
        try {
            server = NettyServerBuilder.forAddress(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
                    .addService(new ReciteServiceGrpc.ReciteServiceImplBase() {
                        @Override
                        public StreamObserver<Recipt.ReciteRequestStreaming> streamingRecognize(
                                StreamObserver<Recipt.ReciteResponseStreaming> out) {
                            return new Recital(out);
                        }
                    })
                    .addService(new IatServiceGrpc.IatServiceImplBase() {
                        @Override
                        public StreamObserver<ChineseListenWrite.IatRequestStreaming> streamingRecognize(
                                StreamObserver<ChineseListenWrite.IatResponseStreaming> out) {
                            return new Stretches<ChineseListenWrite.IatRequestStreaming>() {
                                @Override
                                void answer(String code, String desc, String content, boolean end) {
                                    out.onNext(ChineseListenWrite.IatResponseStreaming.newBuilder().setCode(code)
                                            .setDesc(desc).setTraceId(traceId).setData(ChineseListenWrite.Data.newBuilder()
                                                    .setContent(content).setEndFlag(end)).build());
                                    if (end) out.onCompleted();
                                }

                                @Override
                                public void onNext(ChineseListenWrite.IatRequestStreaming r) {
                                    take(r.getBase().getAccessToken(), r.getAudioContent().toByteArray(), r.getEndFlag());
                                }
                            };
                        }
                    })
                    .addService(new IstServiceGrpc.IstServiceImplBase() {
                        @Override
                        public StreamObserver<Transfer.IstRequestStreaming> streamingRecognize(
                                StreamObserver<Transfer.IstResponseStreaming> out) {
                            return new Stretches<Transfer.IstRequestStreaming>() {
                                @Override
                                void answer(String code, String desc, String content, boolean end) {
                                    out.onNext(Transfer.IstResponseStreaming.newBuilder().setCode(code).setDesc(desc)
                                            .setTraceId(traceId).setData(Transfer.Data.newBuilder().setContent(content)
                                                    .setType("0").setEndFlag(end)).build());
                                    if (end) out.onCompleted();
                                }

                                @Override
                                public void onNext(Transfer.IstRequestStreaming r) {
                                    take(r.getBase().getAccessToken(), r.getAudioContent().toByteArray(), r.getEndFlag());
                                }
                            };
                        }
                    })
                    .build().start();
            return server.getPort();
        } catch (IOException e) {
            throw new IllegalStateException("AI gRPC stand-in could not start", e);
        }
    }

    void stop() {
        if (server != null) {
            server.shutdownNow();
        }
    }

    private boolean known(String token) {
        return token != null && tokens.containsKey(token);
    }

    /** Whether each 20 ms frame of 16 kHz 16-bit PCM carries voice, as the evaluator stand-in tells it. */
    static boolean[] voicedFrames(byte[] pcm) {
        int frame = 640;
        boolean[] voiced = new boolean[pcm.length / frame];
        for (int f = 0; f < voiced.length; f++) {
            double sum = 0;
            for (int i = f * frame; i + 1 < (f + 1) * frame; i += 2) {
                short s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
                sum += (double) s * s;
            }
            voiced[f] = Math.sqrt(sum / (frame / 2.0)) > 300;
        }
        return voiced;
    }

    /** One recitation call: the text comes with each chunk, the audio adds up. */
    private final class Recital implements StreamObserver<Recipt.ReciteRequestStreaming> {
        private final StreamObserver<Recipt.ReciteResponseStreaming> out;
        private final String traceId = UUID.randomUUID().toString();
        private final java.io.ByteArrayOutputStream pcm = new java.io.ByteArrayOutputStream();
        private final List<String> words = new ArrayList<>();
        private boolean cn;
        private boolean started;
        private boolean ended;
        private int covered;
        private int silences;

        Recital(StreamObserver<Recipt.ReciteResponseStreaming> out) {
            this.out = out;
        }

        @Override
        public synchronized void onNext(Recipt.ReciteRequestStreaming r) {
            if (ended) {
                return;
            }
            if (!known(r.getBase().getAccessToken())) {
                ended = true;
                out.onNext(Recipt.ReciteResponseStreaming.newBuilder().setCode(AiPlatformApi.PARAMETER_INVALID)
                        .setDesc("accessToken无效").setTraceId(traceId).build());
                out.onCompleted();
                return;
            }
            if (!started) {
                started = true;
                cn = !r.getLanguage().startsWith("en");
                Matcher m = Pattern.compile(cn ? "[\\u4e00-\\u9fa5]" : "[A-Za-z']+").matcher(r.getText());
                while (m.find()) {
                    words.add(m.group());
                }
                Recipt.Data.Builder all = Recipt.Data.newBuilder().setType("word");
                for (int i = 0; i < words.size(); i++) {
                    all.addMatchWordResult(Recipt.WordInfo.newBuilder().setWord(words.get(i)).setWordIdx(i));
                }
                send(all);
            }
            byte[] chunk = r.getAudioContent().toByteArray();
            if (!r.getEndFlag()) {
                pcm.write(chunk, 0, chunk.length);
            }
            double[] share = shares();
            int now = Math.min(words.size(), share.length);
            // live, the words up to the last one voice was heard in; those after it wait for voice or the end
            int heard = now;
            while (!r.getEndFlag() && heard > covered && share[heard - 1] == 0) {
                heard--;
            }
            if (heard > covered) {
                Recipt.Data.Builder progress = Recipt.Data.newBuilder().setType("ise");
                for (int i = covered; i < heard; i++) {
                    progress.addMatchWordResult(info(i, share[i]));
                }
                covered = heard;
                send(progress);
            }
            if (r.getEndFlag()) {
                ended = true;
                finish(share);
                return;
            }
            // each "eos" (ms, sent by the app) of silence at the end of the audio: the platform's VAD timeout
            boolean[] voiced = voicedFrames(pcm.toByteArray());
            int quiet = 0;
            for (int f = voiced.length - 1; f >= 0 && !voiced[f]; f--) {
                quiet += 20;
            }
            silences = quiet == 0 ? 0 : silences;
            if (quiet / Integer.parseInt(r.getEngineParamOrDefault("eos", "2000")) > silences) {
                silences++;
                out.onNext(Recipt.ReciteResponseStreaming.newBuilder().setCode(VAD_TIMEOUT).setDesc("vad timeout")
                        .setTraceId(traceId).build());
            }
        }

        /** Voiced share (0..1) of each word's time in the audio so far; one entry per word covered. */
        private double[] shares() {
            boolean[] voiced = voicedFrames(pcm.toByteArray());
            int per = MS_PER_WORD / 20;
            double[] share = new double[voiced.length / per];
            for (int w = 0; w < share.length; w++) {
                int hit = 0;
                for (int f = w * per; f < (w + 1) * per; f++) {
                    hit += voiced[f] ? 1 : 0;
                }
                share[w] = Math.min(1, hit * 2.0 / per);
            }
            return share;
        }

        private Recipt.WordInfo.Builder info(int i, double share) {
            return Recipt.WordInfo.newBuilder().setWord(words.get(i)).setWordIdx(i).setStatus(share > 0 ? 0 : 1);
        }

        /** The silent share of the call, then the evaluation of the covered words, the end result. */
        private void finish(double[] share) {
            boolean[] voiced = voicedFrames(pcm.toByteArray());
            int silent = 0;
            for (boolean v : voiced) {
                silent += v ? 0 : 1;
            }
            send(Recipt.Data.newBuilder().setType("score")
                    .setVadScore(String.format(Locale.US, "%.2f", voiced.length == 0 ? 1.0 : silent / (double) voiced.length)));
            Recipt.Data.Builder end = Recipt.Data.newBuilder().setType("ise").setEndFlag(true);
            Recipt.SeeInfo.Builder see = Recipt.SeeInfo.newBuilder();
            StringBuilder heard = new StringBuilder();
            StringBuilder xml = new StringBuilder();
            double full = cn ? 100 : 5;
            double total = 0;
            for (int i = 0; i < covered; i++) {
                end.addMatchWordResult(info(i, share[i]));
                see.addWordList(info(i, share[i]));
                if (share[i] > 0) {
                    heard.append(words.get(i)).append(cn ? "" : " ");
                }
                total += share[i] * full;
                xml.append(String.format(Locale.US, "<word content=\"%s\" dp_message=\"%d\" index=\"%d\" global_index=\"%d\""
                                + " total_score=\"%.2f\"><syll content=\"%s\" dp_message=\"%d\" rec_node_type=\"paper\""
                                + " syll_score=\"%.2f\"/></word>", words.get(i), share[i] > 0 ? 0 : 16, i, i,
                        share[i] * full, words.get(i), share[i] > 0 ? 0 : 16, share[i] * full));
            }
            String score = String.format(Locale.US, "%.2f", covered == 0 ? 0 : total / covered);
            String content = heard.toString().trim();
            String category = "read_sentence";
            end.setIseResult("<?xml version=\"1.0\" ?><xml_result><" + category + " lan=\"" + (cn ? "cn" : "en")
                    + "\"><rec_paper><" + category + " content=\"" + content + "\" is_rejected=\"" + (total == 0)
                    + "\" total_score=\"" + score + "\" accuracy_score=\"" + score + "\" fluency_score=\"" + score
                    + "\" integrity_score=\"" + score + "\" standard_score=\"" + score + "\" phone_score=\"" + score
                    + "\" tone_score=\"" + score + "\" emotion_score=\"" + score + "\"><sentence index=\"0\" content=\""
                    + content + "\" total_score=\"" + score + "\" word_count=\"" + covered + "\">" + xml
                    + "</sentence></" + category + "></rec_paper></" + category + "></xml_result>");
            send(end.setMatchResult(see.setSeeResult(content)));
            out.onCompleted();
        }

        private void send(Recipt.Data.Builder data) {
            out.onNext(Recipt.ReciteResponseStreaming.newBuilder().setCode(SUCCESS).setDesc("success")
                    .setTraceId(traceId).setData(data).build());
        }

        @Override
        public synchronized void onError(Throwable t) {
            ended = true;
        }

        @Override
        public synchronized void onCompleted() {
            if (!ended) {
                ended = true;
                out.onCompleted();
            }
        }
    }

    /**
     * One recognition call: a stretch of voice ends at a pause (or at endFlag) and is answered as a
     * segment naming its length; a call that heard no voice ends with an empty result.
     */
    private abstract class Stretches<Req> implements StreamObserver<Req> {
        final String traceId = UUID.randomUUID().toString();
        private final java.io.ByteArrayOutputStream pending = new java.io.ByteArrayOutputStream();
        private int voicedMs;
        private int pauseMs;
        private int segments;
        private boolean ended;

        abstract void answer(String code, String desc, String content, boolean end);

        synchronized void take(String token, byte[] audio, boolean endFlag) {
            if (ended) {
                return;
            }
            if (!known(token)) {
                ended = true;
                answer(AiPlatformApi.PARAMETER_INVALID, "accessToken无效", "", true);
                return;
            }
            if (!endFlag) {
                pending.write(audio, 0, audio.length);
            }
            byte[] pcm = pending.toByteArray();
            boolean[] voiced = voicedFrames(pcm);
            pending.reset();
            pending.write(pcm, voiced.length * 640, pcm.length - voiced.length * 640);
            for (boolean v : voiced) {
                if (v) {
                    voicedMs += 20 + pauseMs;
                    pauseMs = 0;
                } else if (voicedMs > 0 && (pauseMs += 20) >= PAUSE_MS) {
                    segment(false);
                }
            }
            if (endFlag) {
                ended = true;
                if (voicedMs > 0) {
                    segment(true);
                } else {
                    answer(SUCCESS, "success", content(""), true);
                }
            }
        }

        private void segment(boolean end) {
            segments++;
            answer(SUCCESS, "success", content(String.format(Locale.US, "（语音%d：%.1f秒）", segments, voicedMs / 1000.0)), end);
            voicedMs = 0;
            pauseMs = 0;
        }

        /** The recognised-text form the clients parse: cn.st.type and the words under rt/ws/cw. */
        private String content(String text) {
            com.google.gson.JsonObject st = new com.google.gson.JsonObject();
            st.addProperty("type", "0");
            com.google.gson.JsonArray rt = new com.google.gson.JsonArray();
            if (!text.isEmpty()) {
                com.google.gson.JsonObject w = new com.google.gson.JsonObject();
                w.addProperty("w", text);
                com.google.gson.JsonArray cw = new com.google.gson.JsonArray();
                cw.add(w);
                com.google.gson.JsonObject ws = new com.google.gson.JsonObject();
                ws.add("cw", cw);
                com.google.gson.JsonArray wsList = new com.google.gson.JsonArray();
                wsList.add(ws);
                com.google.gson.JsonObject one = new com.google.gson.JsonObject();
                one.add("ws", wsList);
                rt.add(one);
            }
            st.add("rt", rt);
            com.google.gson.JsonObject cnObj = new com.google.gson.JsonObject();
            cnObj.add("st", st);
            com.google.gson.JsonObject all = new com.google.gson.JsonObject();
            all.add("cn", cnObj);
            return all.toString();
        }

        @Override
        public synchronized void onError(Throwable t) {
            ended = true;
        }

        @Override
        public synchronized void onCompleted() {
            if (!ended) {
                ended = true;
                answer(SUCCESS, "success", content(""), true);
            }
        }
    }
}

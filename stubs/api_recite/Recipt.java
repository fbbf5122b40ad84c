/*
 * Stand-in for the generated client of the AI recitation service, whose .proto and server are not
 * available. Plain Java message classes with only the members the app calls; nothing here talks to
 * a server.
 */
package api_recite;

import com.google.protobuf.ByteString;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Recipt {

    private Recipt() {
    }

    /** The common request fields: who asks, from which app and device. */
    public static final class Base {
        private final String uid;
        private final String version;
        private final String df;
        private final String requestId;
        private final String appId;
        private final String deviceId;
        private final String accessToken;

        private Base(Builder b) {
            uid = b.uid;
            version = b.version;
            df = b.df;
            requestId = b.requestId;
            appId = b.appId;
            deviceId = b.deviceId;
            accessToken = b.accessToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getUid() {
            return uid;
        }

        public String getVersion() {
            return version;
        }

        public String getDf() {
            return df;
        }

        public String getRequestId() {
            return requestId;
        }

        public String getAppId() {
            return appId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public static final class Builder {
            private String uid = "";
            private String version = "";
            private String df = "";
            private String requestId = "";
            private String appId = "";
            private String deviceId = "";
            private String accessToken = "";

            public Builder setUid(String value) {
                uid = value;
                return this;
            }

            public Builder setVersion(String value) {
                version = value;
                return this;
            }

            public Builder setDf(String value) {
                df = value;
                return this;
            }

            public Builder setRequestId(String value) {
                requestId = value;
                return this;
            }

            public Builder setAppId(String value) {
                appId = value;
                return this;
            }

            public Builder setDeviceId(String value) {
                deviceId = value;
                return this;
            }

            public Builder setAccessToken(String value) {
                accessToken = value;
                return this;
            }

            public Base build() {
                return new Base(this);
            }
        }
    }

    /** One message of the request stream: one audio chunk with the text to recite. */
    public static final class ReciteRequestStreaming {
        private final Base base;
        private final String sampleRate;
        private final ByteString audioContent;
        private final String hotWordId;
        private final String format;
        private final String language;
        private final String text;
        private final Map<String, String> engineParam;
        private final boolean endFlag;

        private ReciteRequestStreaming(Builder b) {
            base = b.base;
            sampleRate = b.sampleRate;
            audioContent = b.audioContent;
            hotWordId = b.hotWordId;
            format = b.format;
            language = b.language;
            text = b.text;
            engineParam = Collections.unmodifiableMap(new HashMap<>(b.engineParam));
            endFlag = b.endFlag;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Base getBase() {
            return base;
        }

        public String getSampleRate() {
            return sampleRate;
        }

        public ByteString getAudioContent() {
            return audioContent;
        }

        public String getHotWordId() {
            return hotWordId;
        }

        public String getFormat() {
            return format;
        }

        public String getLanguage() {
            return language;
        }

        public String getText() {
            return text;
        }

        public Map<String, String> getEngineParamMap() {
            return engineParam;
        }

        public boolean getEndFlag() {
            return endFlag;
        }

        public static final class Builder {
            private Base base;
            private String sampleRate = "";
            private ByteString audioContent = ByteString.EMPTY;
            private String hotWordId = "";
            private String format = "";
            private String language = "";
            private String text = "";
            private final Map<String, String> engineParam = new HashMap<>();
            private boolean endFlag;

            public Builder clearEndFlag() {
                endFlag = false;
                return this;
            }

            public Builder setBase(Base value) {
                base = value;
                return this;
            }

            public Builder setSampleRate(String value) {
                sampleRate = value;
                return this;
            }

            public Builder setAudioContent(ByteString value) {
                audioContent = value;
                return this;
            }

            public Builder setHotWordId(String value) {
                hotWordId = value;
                return this;
            }

            public Builder setFormat(String value) {
                format = value;
                return this;
            }

            public Builder setLanguage(String value) {
                language = value;
                return this;
            }

            public Builder setText(String value) {
                text = value;
                return this;
            }

            public Builder putAllEngineParam(Map<String, String> values) {
                if (values != null) {
                    engineParam.putAll(values);
                }
                return this;
            }

            public Builder setEndFlag(boolean value) {
                endFlag = value;
                return this;
            }

            public ReciteRequestStreaming build() {
                return new ReciteRequestStreaming(this);
            }
        }
    }

    /** One message of the response stream: a status code ("000000" is success) and its data. */
    public static final class ReciteResponseStreaming {
        private String code = "";
        private String desc = "";
        private String traceId = "";
        private Data data;

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        public String getTraceId() {
            return traceId;
        }

        public Data getData() {
            return data;
        }
    }

    /** The result carried by one response. */
    public static final class Data {
        private String type = "";
        private String vadScore = "";
        private String iseResult = "";
        private String istResult = "";
        private SeeInfo matchResult;
        private List<WordInfo> matchWordResult = Collections.emptyList();
        private boolean endFlag;

        public String getType() {
            return type;
        }

        public String getVadScore() {
            return vadScore;
        }

        public String getIseResult() {
            return iseResult;
        }

        public String getIstResult() {
            return istResult;
        }

        public SeeInfo getMatchResult() {
            return matchResult;
        }

        public List<WordInfo> getMatchWordResultList() {
            return matchWordResult;
        }

        public boolean getEndFlag() {
            return endFlag;
        }
    }

    /** A matched sentence: its recognised text and its words. */
    public static final class SeeInfo {
        private String seeResult = "";
        private List<WordInfo> wordList = Collections.emptyList();

        public String getSeeResult() {
            return seeResult;
        }

        public List<WordInfo> getWordListList() {
            return wordList;
        }
    }

    /** One word of the text: the word, its index in the text and its match status. */
    public static final class WordInfo {
        private String word = "";
        private int wordIdx;
        private int status;

        public String getWord() {
            return word;
        }

        public int getWordIdx() {
            return wordIdx;
        }

        public int getStatus() {
            return status;
        }
    }
}

package com.iflytek.api.base;

/** Values that speech parameters are set to or compared with. */
public class SpeechConstant {

    public static class Value {
        /** A switch parameter (e.g. "is_dwa") is on when its text is this. */
        public static final String TRUE = "true";

        /** The default end-of-speech silence ("eos"), in ms, as SpeechRecite's default. */
        public static final String TIME_OUT_LIMIT = "2000";
    }
}

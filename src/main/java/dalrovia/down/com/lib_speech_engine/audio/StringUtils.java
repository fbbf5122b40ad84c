package dalrovia.down.com.lib_speech_engine.audio;

class StringUtils {
    /** Whether text is null or has no characters. */
    static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}

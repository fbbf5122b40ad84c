package dalrovia.down.com.lib_speech_engine.result.util;

import android.text.TextUtils;

public class NumberParseUtil {

    /** The number in text, 0 when it is empty or not a number. */
    public static float parseFloat(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A hundred-point score in text on the five-point scale: "80" gives 4.0. */
    public static float convertString(String text) {
        return parseFloat(text) / 100 * 5;
    }
}

package dalrovia.down.com.lib_speech_engine.audio;

import java.io.Closeable;
import java.io.IOException;

class FileUtils {
    /** Closes c, ignoring null and a failure to close. */
    static void closeCloseable(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}

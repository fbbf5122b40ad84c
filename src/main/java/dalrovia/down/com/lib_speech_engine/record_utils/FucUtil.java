/*
 * Loads a whole file into one byte array. It returns null for a null path, a missing or
 * non-regular file, or a read error.
 */
package dalrovia.down.com.lib_speech_engine.record_utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FucUtil {

    /** The bytes of the audio file at path, or null when it can't be read. */
    public static byte[] readAudioPath(Context context, String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            // read may return fewer bytes than asked, so it loops until the array is full or the
            // stream ends early.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }
}

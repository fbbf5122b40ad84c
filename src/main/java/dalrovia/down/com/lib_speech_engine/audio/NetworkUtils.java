/*
 * Answers whether the device is online, using the platform ConnectivityManager.
 */
package dalrovia.down.com.lib_speech_engine.audio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /** Whether the device has a connected network now. */
    public static boolean isnetWorkAvilable(Context context) {
        // A null context or missing service reads as offline instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // No active network, or one still connecting, counts as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

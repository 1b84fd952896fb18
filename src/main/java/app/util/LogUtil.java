/*
 * Sends debug messages and errors with stack traces to Logcat under one shared tag.
 */
package app.util;

import android.util.Log;

/** SDK 日志。 */
public final class LogUtil {

    private static final String TAG = "VoiceReadSdk";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void error(Throwable t) {
        Log.e(TAG, "error", t);
    }
}

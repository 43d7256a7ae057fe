/*
 * Thin wrappers over Android's Log that prefix each tag with "Robot/" and write nothing while the
 * static enabled flag is false, so one switch silences all app logging.
 */
package app.log;

import android.util.Log;

public final class RobotLog {
    // Logging switch; every method does nothing while it is false.
    public static boolean enabled = true;

    public static void logError(String tag, String message) {
        if(enabled) {
            Log.e("Robot/" + tag, message);
        }

    }

    public static void logInfo(String tag, String message) {
        if(enabled) {
            Log.i("Robot/" + tag, message);
        }

    }

    public static void logWarn(String tag, String message) {
        if(enabled) {
            Log.w("Robot/" + tag, message);
        }

    }

    /**
     * Unlike the other methods, this one takes no caller tag, so its entries appear under the bare
     * "Robot/" tag.
     */
    public static void logException(String message, Exception exception) {
        if(enabled) {
            Log.e("Robot/", message, exception);
        }

    }

    public static void logErrorWithException(String tag, String error, Exception e) {
        if(enabled) {
            Log.e("Robot/" + tag, error, e);
        }

    }
}

/*
 * All three methods write through Log.println and differ only in tag and priority. The first takes
 * a priority under a fixed tag, the second always logs at DEBUG and the third always at ERROR.
 * String.valueOf turns a null message into "null" before it reaches Log.
 */
package logging;

import android.util.Log;

/**
 * The app's log facade over android.util.Log. A null message is logged as "null".
 */
public final class Logger {
    /**
     * Used only by the overload that takes a priority.
     */
    public static final String TAG = "Logger";

    /** Logs at the given priority (Log.DEBUG, Log.INFO, Log.ERROR, ...) under the default tag. */
    public static void log(int priority, String msg) {
        Log.println(priority, TAG, String.valueOf(msg));
    }

    /** Logs a debug message under the given tag. */
    public static void log(String tag, String msg) {
        Log.println(Log.DEBUG, tag, String.valueOf(msg));
    }

    /** Logs an error (a failure or a caught exception) under the given tag. */
    public static void logWithTag(String tag, String msg) {
        Log.println(Log.ERROR, tag, String.valueOf(msg));
    }
}

package fr.synonia.nrj.utils;

import android.util.Log;

/**
 * The app's log, under the app's own tag prefix.
 */
public final class RSLog {
    private static final String PREFIX = "NRJ/";

    private RSLog() {
    }

    public static void d(String tag, String message) {
        Log.d(PREFIX + tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(PREFIX + tag, message);
    }
}

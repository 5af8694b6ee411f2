package net.ib.mms.util;

import android.util.Log;

import net.ib.mms.common.Config;

/**
 * Every method does nothing unless Config.enabled is true. The flag is read once, when this class
 * loads.
 */
public class MmsLog {

    public static final boolean DEBUG = Config.enabled;

    public static void info(String TAG, String text) {
        if (DEBUG) {
            Log.i(TAG, text);
        }
    }

    public static void error(String TAG, String text) {
        if (DEBUG) {
            Log.e(TAG, text);
        }
    }

    public static void verbose(String TAG, String text) {
        if (DEBUG) {
            Log.v(TAG, text);
        }
    }

    public static void warn(String TAG, String text) {
        if (DEBUG) {
            Log.w(TAG, text);
        }
    }
}

// Stand-in for Crashlytics' com.crashlytics.android.Crashlytics (crash reporting to the Crashlytics
// service, not served). Keeps the keys it is given and writes logs and exceptions to the Android log.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Crashlytics {

    private static final String TAG = "Crashlytics";
    private static final Crashlytics instance = new Crashlytics();

    private boolean initialized;
    private final Map<String, Object> keys = new HashMap<String, Object>();

    public static void start(Context context) {
        instance.initialized = true;
    }

    public static Crashlytics getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public static void setString(String key, String value) {
        instance.keys.put(key, value);
    }

    public static void setInt(String key, int value) {
        instance.keys.put(key, value);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "keys " + instance.keys, throwable);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}

package net.ib.notification.constant;

import android.os.Environment;

import net.ib.notification.global.PathConstants;

public class IBNConstants implements PathConstants {

    /**
     * Ends in "/", unlike the directories below, so callers append names without a separator.
     */
    public static final String ibnDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/IBN/";

    /**
     * These paths are read from external storage once, when the class loads.
     */
    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String appDataDirectory = externalStorageRoot + "/Android/data/net.ib.notification";
    public static final String logDirectory = appDataDirectory + "/log";
    public static final String mnTongDirectory = externalStorageRoot + "/MnTong";
    public static final String attachDirectory = appDataDirectory + "/attach";

    /**
     * Public and not final, so any class can replace or edit this array.
     */
    public static String[] excludedPackages = {"com.android", "com.google", "net.ib.car"
                                                , "net.ib.notification", "com.skt.skaf"};

    /**
     * Built from the File's string form, with a trailing "/".
     */
    public static final String vcardDirectory = Environment.getExternalStorageDirectory() + "/vcards/";
}

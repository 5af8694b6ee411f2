/*
 * Sends a crash report to the server. reportCrash gathers app and device details through
 * buildDeviceInfo and adds the throwable's stack trace under "Log". It then posts the JSON text as
 * a CRASHLOG tuple through IbnHttpClient, with a CrashReportCallback that may end the process
 * afterwards. JSON errors are only logged, so a partly filled object is still sent.
 */
package net.ib.notification.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

import app.log.Logger;
import net.ib.notification.constant.IBNConstants.ReleaseMarketInfo;
import net.ib.notification.network.IbnHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReporter {


    public static void reportCrash(Context context, Throwable throwable, boolean isExit){

        JSONObject info = buildDeviceInfo(context);
        String trace = Logger.stackTraceToString(throwable);
        try {
            info.put("Log", trace);

        } catch (JSONException e) {
            Logger.logThrowable(e);
        }
        // isExit goes through to the callback, which calls System.exit(0) when it is true; the
        // handler passed is null.
        IbnHttpClient.requestInsertTuples("CRASHLOG", info.toString(), new CrashReportCallback(null, isExit));
    }


    /**
     * A null carrier name becomes an empty string. Country and language are three-letter ISO codes
     * taken from the current configuration locale. If the package lookup throws
     * NameNotFoundException, no field at all is added, because every put comes after that lookup
     * in the same try block.
     */
    public static JSONObject buildDeviceInfo(Context context){
        JSONObject info = new JSONObject();

        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String career = tm.getNetworkOperatorName();
        career= career==null?"":career;

        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getISO3Country();
        String language = locale.getISO3Language();

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("AppVer", pInfo.versionName);
            info.put("Manufacturer", Build.MANUFACTURER);
            info.put("Model", Build.MODEL);
            info.put("Career", career);
            info.put("OSVer", Integer.toString(Build.VERSION.SDK_INT));
            info.put("Locale", country);
            info.put("Language", language);
            info.put("ReleaseType", ReleaseMarketInfo.marketType);


        } catch (JSONException e) {
            Logger.logThrowable(e);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logThrowable(e);
        }

        return info;
    }
}

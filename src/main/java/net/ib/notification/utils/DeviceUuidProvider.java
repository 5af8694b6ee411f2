/*
 * Builds a UUID string from hash codes of the Android ID, the device id and the SIM serial on the
 * first call, then returns the cached value for the rest of the process.
 */
package net.ib.notification.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * @summary 기기 고유 UUID 값 가져오는 클래스
 */
public class DeviceUuidProvider {
    private static String cachedUuid = null;

    public static String getDeviceUuid(Context context) {
        if (cachedUuid == null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
            String tmDevice = "" + tm.getDeviceId();
            String tmSerial = "" + tm.getSimSerialNumber();
            String androidId = "" + Settings.Secure.getString(context.getContentResolver(), "android_id");
            // Prefixing with "" turns a null into "null", so a missing value still hashes. The
            // Android ID hash forms the most significant half, and the device and SIM hashes are
            // combined into the least significant half.
            cachedUuid = new UUID((long) androidId.hashCode(), (((long) tmDevice.hashCode()) << 32) | ((long) tmSerial.hashCode())).toString();
        }
        return cachedUuid;
    }
}

/*
 * Builds a device identifier once and caches it in a static field, so later calls ignore their
 * context. The UUID's high 64 bits come from the Android ID's hash, and its low 64 bits from the
 * hashes of the telephony device ID and the SIM serial.
 */
package ib.mn.network.util;

import app.log.Logger;
import app.network.constant.NetworkConstants;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceId {
    private static String uniqueId = null;

    public static String getUniqueDeviceId(Context context) {
        if (uniqueId == null) {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String tmDevice, tmSerial, androidId;
            // Concatenating with "" turns a null value into the text "null", so hashCode can
            // always be called.
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
            androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID deviceUUID = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            uniqueId = deviceUUID.toString();

            if (NetworkConstants.debugLogging) {
                Logger.infoAll("DeviceId.getUniqueDeviceId() - deviceId = ", tmDevice, "\n",
                        "simSerialNumber = ", tmSerial, "\n",
                        "androidId = ", androidId, "\n",
                        "deviceUUID = ", uniqueId);
            }
        }
        return uniqueId;
    }
}

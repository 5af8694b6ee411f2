/*
 * Reads the device's line-1 number and returns it nationally formatted without dashes. It returns
 * null when the context or TelephonyManager is missing, the number is null or under nine chars
 * after trimming, or reading throws. NoticeChecker sends the result as PNO.
 */
package net.ib.notification.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

public class PhoneNumberHelper {
    public static String getPhoneNumber(Context context) {
        return getLine1PhoneNumber(context);
    }

    public static String getLine1PhoneNumber(Context context) {
        if (context == null) {
            return null;
        }

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String phoneNumber = tm.getLine1Number();
                // The length check uses the trimmed value, but the untrimmed string is normalized.
                if (phoneNumber != null && phoneNumber.trim().length() >= 9) {
                    phoneNumber = normalizePhoneNumber(phoneNumber);
                    return phoneNumber;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Parses against the default locale's country; on a parse failure the input comes back
     * unchanged, dashes included.
     */
    public static String normalizePhoneNumber(String phoneNumber) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phoneNum;
        try {
            phoneNum = phoneUtil.parse(phoneNumber, Locale.getDefault().getCountry());
            phoneNumber  = phoneUtil.format(phoneNum, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
            phoneNumber = phoneNumber.replaceAll("[-]", "");
        } catch (NumberParseException e) {
            e.printStackTrace();
        }

        return phoneNumber;
    }
}

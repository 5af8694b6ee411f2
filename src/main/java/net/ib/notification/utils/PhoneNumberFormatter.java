/*
 * Formats phone numbers with libphonenumber for the default locale's country. The input is
 * returned unchanged when parsing fails or, in a Korean locale, when the number looks
 * international or has an unusual length. isSameNumber compares two numbers by formatting only
 * their digits.
 */
package net.ib.notification.utils;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

public class PhoneNumberFormatter {
    protected static PhoneNumberUtil phoneNumberUtil = null;


    public static PhoneNumberUtil getInstance() {
        if (phoneNumberUtil == null) {
            phoneNumberUtil = PhoneNumberUtil.getInstance();
        }

        return phoneNumberUtil;
    }

    public static String formatNumber(String phoneNumberatm) {
        return formatPhoneNumber(phoneNumberatm, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
    }

    public static String formatPhoneNumber(String number, PhoneNumberUtil.PhoneNumberFormat format) {
        if (TextUtils.isEmpty(number) == true) return number;

        // In a Korean locale only, the number is returned as is when it starts with 00, when it
        // does not start with 82 and has over 11 digits, or when it is shorter than 7 chars; e.g.
        // "123456" stays "123456".
        if (Locale.KOREA.getCountry().equals(Locale.getDefault().getCountry())) {
            if (number.startsWith("00") ||
                    (!number.startsWith("82") && number.replaceAll("[^\\d.]", "").length() > 11) ||
                    number.length() < 7) {
                return number;
            }
        }

        String numberOut = "";
        PhoneNumberUtil phoneNumberUtil = getInstance();
        try {
            String countryCode = Locale.getDefault().getCountry();
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(number, countryCode);
            numberOut = phoneNumberUtil.format(phoneNumber, format);
        } catch (NumberParseException e) {
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                String logText = e.getMessage() + "\nPhone number:" + number + ", Country:" + Locale.getDefault().getCountry();
                com.crashlytics.android.Crashlytics.log(logText);
            }
            return number;
        }

        // A dashless result is replaced: an 8-char input is split 4-4, e.g. "15881234" becomes
        // "1588-1234", and any other input is returned raw.
        if (!TextUtils.isEmpty(numberOut) && !numberOut.contains("-")) {
            if (number.length() == 8) {
                numberOut = number.substring(0, 4) + "-" + number.substring(4, number.length());
            } else {
                numberOut = number;
            }
        }

        return numberOut;
    }

    /**
     * Returns false if either number is empty or has no digits. Otherwise the digit strings (dots
     * kept) are formatted nationally and compared, so "010-1234-5678" equals "01012345678".
     */
    public static boolean isSameNumber(String num1, String num2) {
        boolean result = false;
        if (TextUtils.isEmpty(num1) == false && TextUtils.isEmpty(num2) == false) {
            String digits1 = num1.replaceAll("[^\\d.]", "");
            String digits2 = num2.replaceAll("[^\\d.]", "");
            result = !TextUtils.isEmpty(digits1) && !TextUtils.isEmpty(digits2)
                    && formatNumber(digits1).equals(formatNumber(digits2));
        }

        return result;
    }
}

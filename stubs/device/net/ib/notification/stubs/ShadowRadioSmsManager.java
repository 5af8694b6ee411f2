package net.ib.notification.stubs;

import android.telephony.SmsManager;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Stand-in for the phone's SMS service (ISms) in SmsManager.divideMessage, which Robolectric's
 * ShadowSmsManager leaves to the framework and which then throws "Sms is not supported". Splits as
 * the radio does: 7-bit text in 160 characters (153 per part when split), any other text in 70
 * (67 per part). Sending stays with ShadowSmsManager, which records what was sent.
 */
@Implements(SmsManager.class)
public class ShadowRadioSmsManager extends ShadowSmsManager {

    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        if (text == null) {
            throw new IllegalArgumentException("text is null");
        }
        boolean sevenBit = true;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0x7e) {
                sevenBit = false;
                break;
            }
        }
        int single = sevenBit ? 160 : 70;
        int part = sevenBit ? 153 : 67;
        ArrayList<String> parts = new ArrayList<String>();
        if (text.length() <= single) {
            parts.add(text);
        } else {
            for (int i = 0; i < text.length(); i += part) {
                parts.add(text.substring(i, Math.min(text.length(), i + part)));
            }
        }
        return parts;
    }
}

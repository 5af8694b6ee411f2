/*
 * Fills the composer's recipients from the launching intent, then focuses the message field. A
 * "sendto" string-list extra is used when present. Otherwise the URI is decoded, stripped of its
 * sms: or smsto: prefix and split on semicolons. Both paths stop after 100 recipients and strip
 * hyphens before addRecipient.
 */
package net.ib.notification.action;

import android.content.Intent;
import android.net.Uri;

import app.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.StringTokenizer;

class RecipientExtractor implements Runnable {

    final ComposerFragment activity;
    final Intent intent;
    final Uri uri;

    RecipientExtractor(ComposerFragment composer, Intent intent, Uri uri) {
        this.activity = composer;
        this.intent = intent;
        this.uri = uri;
    }

    public void run() {
        String number;
        String sendTo = null;
        int i;
        int i2;
        if (this.intent.hasExtra("sendto")) {
            ArrayList<String> stringArrayList = this.intent.getStringArrayListExtra("sendto");
            if (stringArrayList != null) {
                i = 0;
                i2 = stringArrayList.size();
                for (int i3 = 0; i3 < i2; i3++) {
                    sendTo = null;
                    // Only the text after the first semicolon is kept, and entries without one are
                    // skipped and not counted; e.g. "A;12-34" gives "1234".
                    if (stringArrayList.get(i3).indexOf(";") > -1) {
                        sendTo = stringArrayList.get(i3).substring(stringArrayList.get(i3).indexOf(";") + 1);
                    }
                    if (sendTo != null) {
                        sendTo = sendTo.replace("-", "");
                        this.activity.addRecipient(sendTo);
                        i = i + 1;
                        if (i == 100) {
                            break;
                        }
                    }
                }
            }
        } else {
            try {
                // Escaping "+" as %2B keeps plus signs, which the decoder would otherwise turn
                // into spaces. If decoding throws, sendTo stays null and no recipient is added.
                sendTo = URLDecoder.decode(this.uri.toString().replace("+", "%2B"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.logThrowable(e);
            }
            if (sendTo != null) {
                number = sendTo.replace("sms:", "").replace("smsto:", "");
                i = 0;
                // e.g. "smsto:12-34;56" gives "1234" and "56"; StringTokenizer skips empty tokens,
                // so ";;" adds nothing.
                StringTokenizer stringTokenizer = new StringTokenizer(number, ";");
                while (stringTokenizer.hasMoreElements()) {
                    number = ((String) stringTokenizer.nextElement()).replace("-", "");
                    this.activity.addRecipient(number);
                    i = i + 1;
                    if (i == 100) {
                        break;
                    }
                }
            }
        }
        this.activity.messageInput.requestFocus();
    }
}

/*
 * Callback that receives a send result code with its recipient numbers and message, and progress
 * updates.
 */
package net.ib.mms.callback;

import java.util.ArrayList;

public interface MmsCallback {

    void onSent(String resultCode, ArrayList<String> phoneNumbers, String message);

    void onProgress(int progress);
}

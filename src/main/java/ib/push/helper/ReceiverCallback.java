/*
 * Connection callback that PushReceiver passes when it requests an account access token; it keeps
 * the receiver and ignores the result.
 */
package ib.push.helper;

import android.os.Handler;

import app.network.ConnectCallback;
import app.network.Envelope;

class ReceiverCallback extends ConnectCallback {

    final PushReceiver receiver;


    ReceiverCallback(final PushReceiver inReceiver, final Handler inHandler) {
        super(inHandler);
        receiver = inReceiver;
    }


    @Override
    public void onComplete(boolean success, final Envelope out, final Envelope in) {
        // do nothing.
    }
}

/*
 * Callback passed with a null handler to the token request in AppPushReceiver.onRegistered;
 * onComplete ignores its arguments, so the request's outcome is not acted on here.
 */
package net.ib.notification.receiver;

import android.os.Handler;

import app.network.ConnectCallback;
import app.network.Envelope;

class PushNetworkCallback extends ConnectCallback {

    final AppPushReceiver pushReceiver;

    PushNetworkCallback(AppPushReceiver pushReceiver, Handler handler) {
        super(handler);
        this.pushReceiver = pushReceiver;
    }

    @Override
    public void onComplete(boolean isOk, Envelope request, Envelope response) {
    }
}

/*
 * Forwards a step's completion straight to the wrapped callback.
 */
package ib.ngm.account;

import android.os.Handler;

import app.network.ConnectCallback;
import app.network.Envelope;

class PassThroughCallback extends app.network.ConnectCallback {
    final AccountSessionClient pushRegistrar;
    final ConnectCallback callback;

    PassThroughCallback(AccountSessionClient pushRegistrar, Handler handler, ConnectCallback callback) {
        super(handler);
        this.pushRegistrar = pushRegistrar;
        this.callback = callback;
    }

    @Override
    public void onComplete(boolean isSuccess, Envelope req, Envelope res) {
        // isSuccess is ignored: even a failed step reaches the wrapped callback as success, with
        // the request and response passed through unchanged.
        callback.startWith(true, req, res);
    }
}

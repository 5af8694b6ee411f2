/*
 * Chains the pc-register step to the logout request. On success it hands the same context and
 * final callback to requestLogout, so the chain's result comes from that later step. On failure it
 * ends the chain itself with false and no envelopes.
 */
package ib.ngm.account;

import android.content.Context;
import android.os.Handler;

import app.network.ConnectCallback;
import app.network.Envelope;

class PcRegisterCallback extends app.network.ConnectCallback {
    final AccountSessionClient pushRegistrar;
    final Context context;
    final ConnectCallback callback;

    PcRegisterCallback(AccountSessionClient pushRegistrar, Handler handler, Context context, ConnectCallback callback) {
        super(handler);
        this.pushRegistrar = pushRegistrar;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onComplete(boolean isSuccess, Envelope req, Envelope res) {
        if (isSuccess) {
            pushRegistrar.requestLogout(context, callback);
        } else {
            if (app.network.constant.NetworkConstants.debugLogging) {
                app.log.Logger.errorCaller("pcRegister() - connect Error.");
            }
            callback.startWith(false, null, null);
        }
    }
}

/*
 * Gates the app access token request on a completed earlier step. On success it calls
 * doSeaAccessToken with the app id and secret captured at construction and the same final
 * callback, which then decides the outcome. On failure it ends the chain with false and no
 * envelopes.
 */
package ib.ngm.account;

import android.content.Context;
import android.os.Handler;

import app.network.ConnectCallback;
import app.network.Envelope;

class SeaAccessTokenCallback extends app.network.ConnectCallback {
    final AccountSessionClient pushRegistrar;
    final Context context;
    final String appId;
    final String appSecret;
    final ConnectCallback callback;

    SeaAccessTokenCallback(AccountSessionClient pushRegistrar, Handler handler, Context context, String appId, String appSecret, ConnectCallback callback) {
        super(handler);
        this.pushRegistrar = pushRegistrar;
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
        this.callback = callback;
    }

    @Override
    public void onComplete(boolean isSuccess, Envelope req, Envelope res) {
        if (isSuccess) {
            pushRegistrar.doSeaAccessToken(context, appId, appSecret, callback);
        } else {
            if (app.network.constant.NetworkConstants.debugLogging) {
                app.log.Logger.errorCaller("requestSEAGetAppAccessToken() - connect Error.");
            }
            callback.startWith(false, null, null);
        }
    }
}

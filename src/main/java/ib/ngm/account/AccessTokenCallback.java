/*
 * Continues a service-route chain after an app access token request. It reads the context,
 * registration, registrar and final callback from the ServiceRouteCallback that created it, so it
 * shares that object's fields.
 */
package ib.ngm.account;

import android.os.Handler;

import app.network.Envelope;

class AccessTokenCallback extends app.network.ConnectCallback {
    final ServiceRouteCallback outer;

    AccessTokenCallback(ServiceRouteCallback serviceRouteCallback, Handler handler) {
        super(handler);
        this.outer = serviceRouteCallback;
    }

    @Override
    public void onComplete(boolean isSuccess, Envelope req, Envelope res) {
        if (app.network.constant.NetworkConstants.debugLogging) {
            app.log.Logger.debugCaller("getServiceRoute() -> SEAGetAppAccessToken() result: " + isSuccess);
        }
        if (isSuccess) {
            outer.pushRegistrar.requestPeaTokenMapping(outer.context, outer.registration, outer.callback);
        } else {
            // A failed token request ends the chain here with false and no envelopes.
            outer.callback.startWith(false, null, null);
        }
    }
}

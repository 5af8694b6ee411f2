/*
 * Decides the next step after a successful connection for a service route. A known registration
 * goes straight to the pea token mapping. Without one, a stored GCM key is required, and an app
 * access token is requested first, with AccessTokenCallback continuing from this object's fields.
 * A missing GCM key or a connect failure ends the chain with false and no envelopes.
 */
package ib.ngm.account;

import android.content.Context;
import android.os.Handler;

import app.network.ConnectCallback;
import app.network.Envelope;
import app.push.protocol.ExtendedRegisterRequest;

class ServiceRouteCallback extends app.network.ConnectCallback {
    final AccountSessionClient pushRegistrar;
    final ExtendedRegisterRequest registration;
    final Context context;
    final ConnectCallback callback;

    ServiceRouteCallback(AccountSessionClient pushRegistrar, Handler handler, ExtendedRegisterRequest registration, Context context, ConnectCallback callback) {
        super(handler);
        this.pushRegistrar = pushRegistrar;
        this.registration = registration;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onComplete(boolean isSuccess, Envelope req, Envelope res) {
        if (isSuccess) {
            if (app.network.constant.NetworkConstants.debugLogging) {
                app.log.Logger.debugCaller("getServiceRoute()");
            }
            if (registration != null) {
                if (app.network.constant.NetworkConstants.debugLogging) {
                    app.log.Logger.debugCaller("getServiceRoute() -> requestServiceRoute()");
                }
                pushRegistrar.requestPeaTokenMapping(context, registration, callback);
            } else if (ib.mn.network.storage.ProtectedPreferences.getGcmKey() == null) {
                android.util.Log.e(AccountSessionClient.class.getSimpleName(), "getServiceRoute() - 논리상 이 로그는 찍히면 안됨.");
                if (app.network.constant.NetworkConstants.debugLogging) {
                    app.log.Logger.errorAll(" Not exist RegistrationId of GCM. If you using mPush, try PushClientHelper.register() again.");
                }
                callback.startWith(false, null, null);
            } else {
                if (app.network.constant.NetworkConstants.debugLogging) {
                    app.log.Logger.debugCaller("getServiceRoute() -> SEAGetAppAccessToken()");
                }
                // The new callback gets a null handler and this object as its outer, so on success
                // it calls requestPeaTokenMapping with this object's registration, context and
                // callback.
                pushRegistrar.requestSeaAccessToken(context, new AccessTokenCallback(this, null));
            }
        } else {
            if (app.network.constant.NetworkConstants.debugLogging) {
                app.log.Logger.errorCaller("getServiceRoute() - connect Error.");
            }
            callback.startWith(false, null, null);
        }
    }
}

/*
 * Runs after the unregister step and decides whether a token remap is needed. On success it checks
 * for a pc token stored under this device's id. If one exists, the remap task continues the chain
 * with the same context, registration and final callback; otherwise the chain ends. On failure the
 * final callback gets false and no envelopes.
 */
package ib.ngm.account;

import android.content.Context;
import android.os.Handler;

import app.network.ConnectCallback;
import app.network.Envelope;
import app.push.protocol.ExtendedRegisterRequest;

class PcUnregisterCallback extends app.network.ConnectCallback {
    final AccountSessionClient pushRegistrar;
    final Context context;
    final ExtendedRegisterRequest registration;
    final ConnectCallback callback;

    PcUnregisterCallback(AccountSessionClient pushRegistrar, Handler handler, Context context, ExtendedRegisterRequest registration, ConnectCallback callback) {
        super(handler);
        this.pushRegistrar = pushRegistrar;
        this.context = context;
        this.registration = registration;
        this.callback = callback;
    }

    @Override
    public void onComplete(boolean isSuccess, Envelope req, Envelope res) {
        if (isSuccess) {
            // The token is looked up on each completion rather than held in a field, so it
            // reflects whatever the earlier steps stored for this device.
            if (ib.mn.network.storage.TokenMemory.getPcToken(ib.mn.network.util.DeviceId.getUniqueDeviceId(context)) != null) {
                pushRegistrar.requestTokenRemapTask(context, registration, callback);
            } else {
                // No pc token is stored, so there is nothing to remap; the chain ends here with the
                // unregister result.
                app.log.Logger.debugCaller("unregister() - PcToken is null");
                callback.startWith(true, req, res);
            }
        } else {
            if (app.network.constant.NetworkConstants.debugLogging) {
                app.log.Logger.errorCaller("unregister() - connect Error.");
            }
            callback.startWith(false, null, null);
        }
    }
}

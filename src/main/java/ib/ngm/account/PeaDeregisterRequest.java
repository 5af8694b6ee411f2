/*
 * Sends a deregistration that pairs this device's pc token with the app's registration and reports
 * the result code to the callback. buildRequest reads the token by device id. compute turns a
 * success code into true with both envelopes and any other code into false. Both process and
 * replies without a body report false.
 */
package ib.ngm.account;

import android.content.Context;

import app.network.ConnectCallback;
import app.network.Envelope;
import app.network.SequenceCounter;
import app.push.protocol.ExtendedRegisterRequest;
import app.push.protocol.ResponseCodeOnly;
import app.push.protocol.TokenPairRequest;

class PeaDeregisterRequest extends ib.mn.network.request.NetworkRequest {
    final AccountSessionClient pushRegistrar;
    final ExtendedRegisterRequest registration;
    final Context context;
    final ConnectCallback callback;

    /**
     * The registration goes into the request body as the app access token; with debug logging on,
     * its app id is also read, so a null registration would fail there.
     */
    PeaDeregisterRequest(AccountSessionClient pushRegistrar, Context context, app.network.NetConnectionManager netConnectionManager,
                         ExtendedRegisterRequest registration,
                         Context context2, ConnectCallback callback) {
        super(context, netConnectionManager);
        this.pushRegistrar = pushRegistrar;
        this.registration = registration;
        this.context = context2;
        this.callback = callback;
    }

    @Override
    protected Envelope buildRequest() {
        if (app.network.constant.NetworkConstants.debugLogging) {
            app.log.Logger.debugTagged("nregister.onPreExecute() - PEA_DEREGISTER appID = ", registration.getAppId());
        }
        TokenPairRequest tTokenPairReq = new TokenPairRequest();
        // The stored token is put into the body as found, with no null check here, whereas the
        // pc-route request stops when the token is missing.
        tTokenPairReq.setPcToken(ib.mn.network.storage.TokenMemory.getPcToken(ib.mn.network.util.DeviceId.getUniqueDeviceId(context)))
            .setAppAccessToken(registration);
        Envelope env = new Envelope();
        env.setVersion("1.0.0");
        env.setRequestId(SequenceCounter.nextId());
        env.setType(Envelope.REQUEST);
        env.setMethodId(0x71cb18d0);
        env.setBody(tTokenPairReq);
        return env;
    }

    @Override
    protected Object compute(Envelope req, Envelope res) {
        ResponseCodeOnly msgRes = (ResponseCodeOnly)res.getBody();
        if (msgRes == null) return process(req);
        if (app.network.constant.NetworkConstants.debugLogging) {
            app.log.Logger.debugTagged("unregister.onResult() - PEA_DEREGISTER ResultCode = ", msgRes.getResponseCode().getCodeDescription());
        }
        // Only the success code counts; any other code ends with false, and the response is not
        // passed on.
        if (msgRes.getResponseCode().getCode().intValue() == app.network.constant.ResCode.SUCCESS.getNumber()) {
            callback.startWith(true, req, res);
        } else {
            callback.startWith(false, null, null);
        }
        return null;
    }

    @Override
    protected Object process(Envelope req) {
        if (app.network.constant.NetworkConstants.debugLogging) {
            app.log.Logger.errorCaller("unregister.onError() - PEA_DEREGISTER");
        }
        callback.startWith(false, null, null);
        return null;
    }
}

/*
 * Registers an app with the push service for this device. buildRequest sends the app id, package
 * name, app secret, stored pc token, device id and library version, and compute reports true with
 * both envelopes on a success code. A failure code and the error path both send a RuntimeException
 * to the logger's report channel before reporting false, so failures are recorded even with debug
 * logging off.
 */
package ib.ngm.account;

import android.content.Context;

import app.network.ConnectCallback;
import app.network.Envelope;
import app.network.SequenceCounter;
import app.push.protocol.LoginResponse;
import app.push.protocol.RegisterRequest;

class PeaRegisterRequest extends ib.mn.network.request.NetworkRequest {
    final AccountSessionClient pushRegistrar;
    final String appId;
    final String packageName;
    final String appSecret;
    final Context context;
    final ConnectCallback callback;

    /**
     * The first context goes to the base request; the second, kept in the field, supplies the
     * device id used twice in the body.
     */
    PeaRegisterRequest(AccountSessionClient pushRegistrar, Context context, app.network.NetConnectionManager netConnectionManager,
                       String appId, String packageName, String appSecret,
                       Context context2, ConnectCallback callback) {
        super(context, netConnectionManager);
        this.pushRegistrar = pushRegistrar;
        this.appId = appId;
        this.packageName = packageName;
        this.appSecret = appSecret;
        this.context = context2;
        this.callback = callback;
    }

    @Override
    protected Envelope buildRequest() {
        if (app.network.constant.NetworkConstants.debugLogging) {
            app.log.Logger.debugAll("requestPEARegister.onPreExecute() - PEA_REGISTER with appId=", appId,
                "/packageName=", packageName);
        }
        RegisterRequest tRegisterRequest = new RegisterRequest();
        // The device id is fetched once for the token lookup and again for the body, and both
        // calls use the same context.
        tRegisterRequest.setAppId(appId)
            .setPackageName(packageName)
            .setAppSecret(appSecret)
            .setPcToken(ib.mn.network.storage.TokenMemory.getPcToken(ib.mn.network.util.DeviceId.getUniqueDeviceId(context)))
            .setLibVer("1.8.7")
            .setDeviceId(ib.mn.network.util.DeviceId.getUniqueDeviceId(context));
        Envelope env = new Envelope();
        env.setVersion("1.0.0");
        env.setRequestId(SequenceCounter.nextId());
        env.setType(Envelope.REQUEST);
        env.setMethodId(0x1f3afca1);
        env.setBody(tRegisterRequest);
        return env;
    }

    @Override
    protected Object compute(Envelope req, Envelope res) {
        LoginResponse msgRes = (LoginResponse)res.getBody();
        // A reply without a body goes through process, so it is reported as an error too.
        if (msgRes == null) return process(req);
        if (app.network.constant.NetworkConstants.debugLogging) {
            app.log.Logger.debugTagged("requestPEARegister.onResult() - PEA_REGISTER ResultCode = ", msgRes.getResponseCode().getCodeDescription());
        }
        if (msgRes.getResponseCode().getCode().intValue() == app.network.constant.ResCode.SUCCESS.getNumber()) {
            callback.startWith(true, req, res);
        } else {
            // The exception only carries the received code and the expected success number in its
            // message; it is reported, not thrown, so the callback below still runs.
            app.log.Logger.reportThrowable(new RuntimeException("msgRes.getResponseCode().getCode()" + msgRes.getResponseCode().getCode() + " == ResCode.SUCCESS.getNumber():" + app.network.constant.ResCode.SUCCESS.getNumber()));
            callback.startWith(false, null, null);
        }
        return null;
    }

    @Override
    protected Object process(Envelope req) {
        if (app.network.constant.NetworkConstants.debugLogging) {
            app.log.Logger.errorCaller("requestPEARegister.onError() - PEA_REGISTER");
        }
        app.log.Logger.reportThrowable(new RuntimeException("requestPEARegister.onError() - PEA_REGISTER"));
        callback.startWith(false, null, null);
        return null;
    }
}

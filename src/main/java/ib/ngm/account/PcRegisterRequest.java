/*
 * Builds and handles the pc-register network exchange. buildRequest wraps this device's id, device
 * type and library version into a request envelope. compute reads the reply, stores the returned
 * pc token keyed by device id and reports the outcome to the callback. process is the error path,
 * reached directly or when the reply has no body. Every path through compute and process calls
 * callback.startWith exactly once and returns null.
 */
package ib.ngm.account;

import android.content.Context;

import app.network.ConnectCallback;
import app.network.Envelope;
import app.network.SequenceCounter;
import app.push.protocol.DeviceInfoRequest;
import app.push.protocol.DeviceTypePojo;
import app.push.protocol.ResponseCodeAndPcToken;

class PcRegisterRequest extends ib.mn.network.request.NetworkRequest {
    final AccountSessionClient pushRegistrar;
    final Context context;
    final ConnectCallback callback;

    /**
     * The first context goes to the base request; the second is kept in the field and used for the
     * device id lookups.
     */
    PcRegisterRequest(AccountSessionClient pushRegistrar, Context context, app.network.NetConnectionManager netConnectionManager,
                      Context context2, ConnectCallback callback) {
        super(context, netConnectionManager);
        this.pushRegistrar = pushRegistrar;
        this.context = context2;
        this.callback = callback;
    }

    @Override
    protected Envelope buildRequest() {
        DeviceInfoRequest tDeviceInfoRequest = new DeviceInfoRequest();
        String deviceID = ib.mn.network.util.DeviceId.getUniqueDeviceId(context);
        if (app.network.constant.NetworkConstants.debugLogging) {
            app.log.Logger.debugTagged("nPreExecute() - PC_REGISTER deviceID = ", deviceID);
        }
        tDeviceInfoRequest.setDeviceType(DeviceTypePojo.ANDROIDPHONE);
        tDeviceInfoRequest.setDeviceId(deviceID);
        tDeviceInfoRequest.setLibVer("1.8.7");
        Envelope env = new Envelope();
        env.setVersion("1.0.0");
        env.setRequestId(SequenceCounter.nextId());
        env.setType(Envelope.REQUEST);
        env.setMethodId(0x5d864825);
        env.setBody(tDeviceInfoRequest);
        return env;
    }

    @Override
    protected Object compute(Envelope req, Envelope res) {
        ResponseCodeAndPcToken msgRes = (ResponseCodeAndPcToken)res.getBody();
        // A reply without a body is handled like a transport error, so the callback hears false
        // instead of the cast body being dereferenced below.
        if (msgRes == null) return process(req);
        if (app.network.constant.NetworkConstants.debugLogging) {
            app.log.Logger.debugTagged("requestPCRegister.onResult() - PC_REGISTER resultCode = ", msgRes.getResponseCode().getCodeDescription());
        }

        if (msgRes.getResponseCode().getCode().intValue() == app.network.constant.ResCode.SUCCESS.getNumber()) {
            // A success code without a token still counts as failure, because the pc-route and
            // registration steps look the token up by device id and would find none.
            if (msgRes.getPcToken() == null) {
                if (app.network.constant.NetworkConstants.debugLogging) {
                    app.log.Logger.errorCaller("requestPCRegister.onResult() - Success. But PCToken is null. Callback error.");
                }
                callback.startWith(false, null, null);
            } else {
                ib.mn.network.storage.TokenMemory.setPcToken(msgRes.getPcToken(), ib.mn.network.util.DeviceId.getUniqueDeviceId(context));
                callback.startWith(true, req, res);
            }
        } else {
            callback.startWith(false, null, null);
        }
        return null;
    }

    @Override
    protected Object process(Envelope env) {
        if (app.network.constant.NetworkConstants.debugLogging) {
            app.log.Logger.errorCaller("requestPCRegister.onError() - PC_REGISTER");
        }
        callback.startWith(false, null, null);
        return null;
    }
}

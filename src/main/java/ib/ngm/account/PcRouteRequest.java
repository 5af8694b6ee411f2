/*
 * Requests the route for this device's pc token and applies the reply to stored server and timing
 * settings. buildRequest needs a pc token saved by the pc-register step and stops with a false
 * callback when none is stored. compute either honours a forced server domain already in
 * preferences or, on a success code, writes the returned endpoint and timing values. process
 * reports failure, and each compute or process path calls the callback once.
 */
package ib.ngm.account;

import android.content.Context;

import app.network.ConnectCallback;
import app.network.Envelope;
import app.network.SequenceCounter;
import app.push.protocol.DeviceRegistration;
import app.push.protocol.DeviceStats;
import app.push.protocol.PcTokenRequest;
import app.push.protocol.ResponseWithExtras;
import app.push.protocol.ServiceEndpoint;

class PcRouteRequest extends ib.mn.network.request.NetworkRequest {
    final AccountSessionClient pushRegistrar;
    final Context context;
    final ConnectCallback callback;

    PcRouteRequest(AccountSessionClient pushRegistrar, Context context, app.network.NetConnectionManager netConnectionManager,
                   Context context2, ConnectCallback callback) {
        super(context, netConnectionManager);
        this.pushRegistrar = pushRegistrar;
        this.context = context2;
        this.callback = callback;
    }

    @Override
    protected Envelope buildRequest() {
        if (app.network.constant.NetworkConstants.debugLogging) {
            app.log.Logger.debugCaller("requestPCRoute().onPreExecute() - PC_Route");
        }
        PcTokenRequest tPcTokenRequest = new PcTokenRequest();
        DeviceRegistration tDeviceRegistration = ib.mn.network.storage.TokenMemory.getPcToken(ib.mn.network.util.DeviceId.getUniqueDeviceId(context));
        // Without a stored token nothing is sent: the callback gets false and null is returned in
        // place of an envelope.
        if (tDeviceRegistration == null) {
            if (app.network.constant.NetworkConstants.debugLogging) {
                app.log.Logger.errorCaller("requestPCRoute().onPreExecute() - PcToken is null!! End with no work.");
            }
            callback.startWith(false, null, null);
            return null;
        }
        tPcTokenRequest.setPcToken(tDeviceRegistration);
        Envelope env = new Envelope();
        env.setVersion("1.0.0");
        env.setRequestId(SequenceCounter.nextId());
        env.setType(Envelope.REQUEST);
        env.setMethodId(0x144be808);
        env.setBody(tPcTokenRequest);
        return env;
    }

    @Override
    protected Object compute(Envelope req, Envelope res) {
        // Each value starts at -1 so that a reply missing the endpoint or stats leaves an unset
        // marker; the timing checks below skip anything not above zero.
        String ip = null;
        int port = -1;
        int pcRoutePeriod = -1;
        int max_alive_term = -1;
        int connectDelay = -1;
        int reconnect_timeout = -1;
        int reconnect_count = -1;
        ResponseWithExtras msgRes = (ResponseWithExtras)res.getBody();
        if (msgRes == null) return process(req);
        if (app.network.constant.NetworkConstants.debugLogging) {
            app.log.Logger.debugTagged("requestPCRoute().onResult() - PC_Route ResultCode = ", msgRes.getResponseCode().getCodeDescription());
        }

        // Code to support fixing server
        String tsDomain = ib.mn.network.storage.ServerConfigPreferences.getTsDomain();
        if (tsDomain != null && tsDomain.contains("force:")) {
            String tempIp = tsDomain.split(":")[1];
            ib.mn.network.storage.ServerConfigPreferences.setTsDomain(tempIp);
            tsDomain = tempIp;
            int tsPort = ib.mn.network.storage.ServerConfigPreferences.getTsPort();
            if (app.network.constant.NetworkConstants.debugLogging) {
                app.log.Logger.debugAll("requestPCRoute().onResult() - Forse connect[", tsDomain, "/", tsPort, "]");
            }
            callback.startWith(true, req, res);
            return null;
        }

        if (msgRes.getResponseCode().getCode().intValue() == app.network.constant.ResCode.SUCCESS.getNumber()) {
            ServiceEndpoint tServiceEndpoint = msgRes.getExtraInfo();
            if (tServiceEndpoint != null) {
                ip = tServiceEndpoint.getIp();
                port = tServiceEndpoint.getPort();
            }
            // The stats counters feed the timing variables as assigned here: open count as ping
            // interval, close count as reconnect timeout, sent count as reconnect count, received
            // count as connect delay and error count as route period.
            DeviceStats tDeviceStats = msgRes.getExtraData();
            if (tDeviceStats != null) {
                max_alive_term = tDeviceStats.getOpenCount();
                reconnect_timeout = tDeviceStats.getCloseCount();
                reconnect_count = tDeviceStats.getSentCount();
                connectDelay = tDeviceStats.getReceivedCount();
                pcRoutePeriod = tDeviceStats.getErrorCount();
            }
            if (app.network.constant.NetworkConstants.debugLogging) {
                app.log.Logger.debugAll("requestPCRoute().onResult() - Policy field value :: ",
                    "\nip = ", ip,
                    "\nport = ", port,
                    "\nping interval = ", max_alive_term,
                    "\nconnect_delay = ", connectDelay,
                    "\nreconnet_timeout = ", reconnect_timeout,
                    "\nreconnect_count = ", reconnect_count,
                    "\npcRoutePeriod = ", pcRoutePeriod);
            }
            // Domain and port are stored even when no endpoint came back, in which case null and
            // -1 are written.
            ib.mn.network.storage.ServerConfigPreferences.setTsDomain(ip);
            ib.mn.network.storage.ServerConfigPreferences.setTsPort(port);
            // Timing values arrive in seconds and are stored in milliseconds, e.g. a connect delay
            // of 5 is saved as 5000. Zero, negative or absent values leave the stored setting as
            // it was.
            if (connectDelay > 0) {
                ib.mn.network.storage.TimingPreferences.setConnectDelay(connectDelay * 1000);
            }
            if (reconnect_timeout > 0) {
                ib.mn.network.storage.TimingPreferences.setReconnectTime(reconnect_timeout * 1000);
            }
            if (reconnect_count > 0) {
                // A new reconnect limit also resets the running reconnect counter, so earlier
                // attempts are not counted against it.
                ib.mn.network.storage.TimingPreferences.setReconnectCount(reconnect_count);
                ib.mn.network.storage.TimingPreferences.resetReconnectCurrentCount();
            }
            if (max_alive_term > 0) {
                ib.mn.network.storage.TimingPreferences.setMaxAliveTerm(max_alive_term * 1000);
            }
            if (pcRoutePeriod > 0) {
                ib.mn.network.storage.TimingPreferences.setPcRoutePeriod(pcRoutePeriod * 1000);
            }
            callback.startWith(true, req, res);
        } else {
            callback.startWith(false, null, null);
        }
        return null;
    }

    @Override
    protected Object process(Envelope req) {
        if (app.network.constant.NetworkConstants.debugLogging) {
            app.log.Logger.errorCaller("requestPCRoute().onError(). - PC_Route");
        }
        callback.startWith(false, null, null);
        return null;
    }
}

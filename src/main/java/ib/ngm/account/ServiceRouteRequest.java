/*
 * Requests the service routes for an app registration and stores each returned endpoint in server
 * preferences. buildRequest wraps the registration as an app access token and fails the callback
 * when there is none. compute walks the returned item list, saves each endpoint's ip and port
 * under the setters chosen by its type number, and then reports success. A failure code, a reply
 * without a body or the error path reports false.
 */
package ib.ngm.account;

import android.content.Context;

import app.network.ConnectCallback;
import app.network.Envelope;
import app.push.protocol.AppAccessTokenRequest;
import app.push.protocol.ExtendedRegisterRequest;
import app.push.protocol.ItemListResponse;
import app.push.protocol.ServiceEndpoint;

class ServiceRouteRequest extends ib.mn.network.request.NetworkRequest {
    final AccountSessionClient pushRegistrar;
    final ExtendedRegisterRequest registration;
    final ConnectCallback callback;

    /**
     * Unlike the other requests here, this one takes a single context, which goes to the base
     * request.
     */
    ServiceRouteRequest(AccountSessionClient pushRegistrar, Context context, app.network.NetConnectionManager netConnectionManager,
                        ExtendedRegisterRequest registration, ConnectCallback callback) {
        super(context, netConnectionManager);
        this.pushRegistrar = pushRegistrar;
        this.registration = registration;
        this.callback = callback;
    }

    @Override
    protected Envelope buildRequest() {
        if (app.network.constant.NetworkConstants.debugLogging) {
            app.log.Logger.debugCaller("requestServiceRoute().onPreExecute() - Service_Route");
        }
        AppAccessTokenRequest tAppAccessTokenRequest = new AppAccessTokenRequest();
        // A null registration stops the request before any envelope exists: the callback gets
        // false and null is returned.
        if (registration == null) {
            callback.startWith(false, null, null);
            return null;
        }
        tAppAccessTokenRequest.setAppAccessToken(registration);
        Envelope env = new Envelope();
        env.setVersion("1.0.0");
        env.setType(Envelope.REQUEST);
        env.setMethodId(0x533ea2a5);
        env.setBody(tAppAccessTokenRequest);
        return env;
    }

    @Override
    protected Object compute(Envelope req, Envelope res) {
        ItemListResponse msgRes = (ItemListResponse)res.getBody();
        // A reply without a body goes through process and reports false.
        if (msgRes == null) return process(req);
        if (app.network.constant.NetworkConstants.debugLogging) {
            app.log.Logger.debugTagged("requestServiceRoute().onResult() - Service_Route ResultCode = ", msgRes.getResponseCode().getCodeDescription());
        }
        if (msgRes.getResponseCode().getCode().intValue() == app.network.constant.ResCode.SUCCESS.getNumber()) {
            // Entries are applied in list order as they are read, so the stored values reflect the
            // last entry for each pair of setters.
            for (ServiceEndpoint tServiceEndpoint : msgRes.getItemList()) {
                if (app.network.constant.NetworkConstants.debugLogging) {
                    app.log.Logger.debugAll("requestServiceRoute().onResult() - Receive route info for [", tServiceEndpoint.getType().name(), ",", tServiceEndpoint.getIp(), ",", tServiceEndpoint.getPort(), "]");
                }
                // Type numbers 3 and 5 share the file setters. Any number other than 2 to 8
                // matches no case and is skipped without a log or an error.
                switch (tServiceEndpoint.getType().getNumber()) {
                    case 2:
                        ib.mn.network.storage.ServerConfigPreferences.setMessageServerDomain(tServiceEndpoint.getIp());
                        ib.mn.network.storage.ServerConfigPreferences.setMessageServerPort(tServiceEndpoint.getPort());
                        break;
                    case 3:
                    case 5:
                        ib.mn.network.storage.ServerConfigPreferences.setFileDomain(tServiceEndpoint.getIp());
                        ib.mn.network.storage.ServerConfigPreferences.setFilePort(tServiceEndpoint.getPort());
                        break;
                    case 4:
                        ib.mn.network.storage.ServerConfigPreferences.setCdnDomain(tServiceEndpoint.getIp());
                        ib.mn.network.storage.ServerConfigPreferences.setCdnPort(tServiceEndpoint.getPort());
                        break;
                    case 6:
                        ib.mn.network.storage.ServerConfigPreferences.setReportDomain(tServiceEndpoint.getIp());
                        ib.mn.network.storage.ServerConfigPreferences.setReportPort(tServiceEndpoint.getPort());
                        break;
                    case 7:
                        ib.mn.network.storage.ServerConfigPreferences.setLbsDomain(tServiceEndpoint.getIp());
                        ib.mn.network.storage.ServerConfigPreferences.setLbsPort(tServiceEndpoint.getPort());
                        break;
                    case 8:
                        ib.mn.network.storage.ServerConfigPreferences.setMoDomain(tServiceEndpoint.getIp());
                        ib.mn.network.storage.ServerConfigPreferences.setMoPort(tServiceEndpoint.getPort());
                        break;
                }
            }
            // Success is reported only after the whole list is stored, so the callback runs once
            // every route is saved.
            callback.startWith(true, req, res);
        } else {
            // On a failure code, no route is written and the previously stored values stay as they
            // were.
            if (app.network.constant.NetworkConstants.debugLogging) {
                app.log.Logger.errorCaller("requestServiceRoute() fail - Service_Route");
            }
            callback.startWith(false, null, null);
        }
        return null;
    }

    @Override
    protected Object process(Envelope req) {
        if (app.network.constant.NetworkConstants.debugLogging) {
            app.log.Logger.errorCaller("requestServiceRoute().onError() - Service_Route");
        }
        callback.startWith(false, null, null);
        return null;
    }
}

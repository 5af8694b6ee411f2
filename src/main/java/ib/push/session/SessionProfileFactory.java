/*
 * Builds the network configuration for the TS session. It sets the user agent, the method-id
 * decoder and the stored-address source, plus the exception, connect-failed, connected, closed,
 * traffic, error and response hooks.
 */
package ib.push.session;

import ib.mn.network.config.NetworkConfig;
import ib.mn.network.request.ConfigProvider;

public class SessionProfileFactory implements ConfigProvider {

    @Override
    public NetworkConfig getConfig()
    {
        // Each call builds a new config with new hook objects, and each hook keeps a reference
        // back to this factory.
        NetworkConfig mProfile = new NetworkConfig();
        mProfile.userAgent = "mPushSession";
        mProfile.messageListener = new ClientApiParser();
        mProfile.addressListener = new ServerAddressConfig(this);
        mProfile.exceptionTask = new SessionExceptionTask(this);
        mProfile.connectFailedTask = new SessionFailTask(this);
        mProfile.connectedTask = new SessionConnectTask(this);
        mProfile.closedTask = new SessionCloseTask(this);
        mProfile.trafficTask = new SessionWakeTask(this);
        mProfile.errorListener = new SessionResponseIgnorer(this);
        mProfile.responseListener = new SessionErrorIgnorer(this);
        return mProfile;
    }
}

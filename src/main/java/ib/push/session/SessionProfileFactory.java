package ib.push.session;

import ib.mn.network.config.NetworkConfig;
import ib.mn.network.request.ConfigProvider;

public class SessionProfileFactory implements ConfigProvider {

    @Override
    public NetworkConfig getConfig()
    {
        NetworkConfig mProfile = new NetworkConfig();
        mProfile.userAgent = "mPushSession";
        mProfile.methodIdParser = new ClientApiParser();
        mProfile.addressListener = new ServerAddressConfig(this);
        mProfile.idleListener = new IdleTask(this);
        mProfile.connectionFailListener = new SessionFailTask(this);
        mProfile.connectListener = new SessionConnectTask(this);
        mProfile.closeListener = new SessionCloseTask(this);
        mProfile.wakeTask = new SessionWakeTask(this);
        mProfile.errorListener = new SessionResponseIgnorer(this);
        mProfile.responseListener = new SessionErrorIgnorer(this);
        return mProfile;
    }
}

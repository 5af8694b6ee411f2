package net.ib.notification.stubs;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Stand-in for the phone's legacy MMS connectivity (ConnectivityManager.startUsingNetworkFeature
 * and requestRouteToHost), which Robolectric doesn't model. "enableMMS" on the mobile network
 * starts the MMS network: the first call answers 1 (request started) and, a moment later, the
 * network comes up with a CONNECTIVITY_ACTION broadcast for TYPE_MOBILE_MMS; later calls answer 0
 * (already active). Other features answer 3 (request failed). A route is granted only over the
 * MMS network once it is up, and each granted host is kept.
 */
@Implements(ConnectivityManager.class)
public class ShadowMmsConnectivityManager extends ShadowConnectivityManager {

    private static final int APN_ALREADY_ACTIVE = 0;
    private static final int APN_REQUEST_STARTED = 1;
    private static final int APN_REQUEST_FAILED = 3;

    private volatile boolean mmsUp = false;
    private boolean mmsStarting = false;
    public final List<Integer> routes = Collections.synchronizedList(new ArrayList<Integer>());

    @Implementation
    protected synchronized int startUsingNetworkFeature(int networkType, String feature) {
        if (networkType != ConnectivityManager.TYPE_MOBILE || !"enableMMS".equals(feature)) {
            return APN_REQUEST_FAILED;
        }
        if (mmsUp) {
            return APN_ALREADY_ACTIVE;
        }
        if (!mmsStarting) {
            mmsStarting = true;
            new Thread(this::bringUpMms).start();
        }
        return APN_REQUEST_STARTED;
    }

    @Implementation
    protected boolean requestRouteToHost(int networkType, int hostAddress) {
        if (networkType != ConnectivityManager.TYPE_MOBILE_MMS || !mmsUp) {
            return false;
        }
        routes.add(hostAddress);
        return true;
    }

    private void bringUpMms() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            return;
        }
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE_MMS, 0, true, NetworkInfo.State.CONNECTED);
        setNetworkInfo(ConnectivityManager.TYPE_MOBILE_MMS, info);
        mmsUp = true;
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
    }
}

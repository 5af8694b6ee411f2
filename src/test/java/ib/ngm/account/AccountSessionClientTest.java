package ib.ngm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import app.network.ConnectCallback;
import app.network.Envelope;
import app.push.protocol.LoginResponse;
import app.push.protocol.ServicePrivilegePojo;
import ib.mn.network.storage.BasePreferences;
import ib.mn.network.storage.ServerConfigPreferences;
import ib.mn.network.storage.TimingPreferences;
import net.ib.notification.stubs.AccountServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.ib.notification.stubs.WifiNetwork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The account server's routes, asked through AccountSessionClient of the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountSessionClientTest {

    private Application app;
    private AccountServer server;

    /** Keeps what the callback heard. */
    static class Result extends ConnectCallback {
        final CountDownLatch done = new CountDownLatch(1);
        volatile boolean success;
        volatile Envelope response;

        Result() {
            super(null);
        }

        @Override
        public void onComplete(boolean success, Envelope request, Envelope response) {
            this.success = success;
            this.response = response;
            done.countDown();
        }

        Result await() throws InterruptedException {
            assertTrue(done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WifiNetwork.connect(app);
        BasePreferences.init(app);
        BasePreferences.clear();
        server = new AccountServer().addApp("app-id", "app-secret")
                .route("ts.server.example", 6200, 600, 5, 60, 3, 3600)
                .endpoint(ServicePrivilegePojo.Service_Message, "msg.service.example", 6300)
                .endpoint(ServicePrivilegePojo.Service_File_Public, "cdn.service.example", 80)
                .endpoint(ServicePrivilegePojo.Service_LBS, "lbs.service.example", 6500)
                .start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void pcRouteStoresTheTsAddressAndPolicy() throws Exception {
        AccountSessionClient client = AccountSessionClient.getInstance();
        Result pcToken = new Result();
        client.requestUnregister(app, pcToken); // sends PC_Regist: the device gets its pc token
        assertTrue(pcToken.await().success);
        Result route = new Result();
        client.connectServer(app, route);

        assertTrue(route.await().success);
        assertEquals("ts.server.example", ServerConfigPreferences.getTsDomain());
        assertEquals(6200, ServerConfigPreferences.getTsPort());
        assertEquals(600000L, TimingPreferences.getMaxAliveTerm());
        assertEquals(3, TimingPreferences.getReconnectCount());
        assertEquals(3600000L, TimingPreferences.getPcRoutePeriod());
    }

    @Test
    public void pcRouteWithoutARegisteredDeviceFails() throws Exception {
        Result route = new Result();
        AccountSessionClient.getInstance().connectServer(app, route);

        assertFalse(route.await().success);
        assertEquals(null, ServerConfigPreferences.getTsDomain());
    }

    @Test
    public void unregisterWithoutAPcTokenEnds() throws Exception {
        Result unregistered = new Result();
        AccountSessionClient.getInstance().requestTokenRemap(app, null, unregistered);

        assertTrue(unregistered.await().success);
    }

    @Test
    public void serviceRouteStoresTheEndpoints() throws Exception {
        AccountSessionClient client = AccountSessionClient.getInstance();
        Result registered = new Result();
        client.registerAccount(app, app.getPackageName(), "app-id", "app-secret", registered);
        LoginResponse login = (LoginResponse) registered.await().response.getBody();

        Result route = new Result();
        client.requestPeaToken(app, login.getToken(), route);

        assertTrue(route.await().success);
        assertEquals("msg.service.example", ServerConfigPreferences.getMessageServerDomain());
        assertEquals(6300, ServerConfigPreferences.getMessageServerPort());
        assertEquals("cdn.service.example", ServerConfigPreferences.getCdnDomain());
        assertEquals("lbs.service.example", ServerConfigPreferences.getLbsDomain());
    }
}

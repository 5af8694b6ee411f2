package ib.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.network.ConnectCallback;
import app.network.Envelope;
import ib.mn.network.storage.BasePreferences;
import ib.mn.network.storage.ServerConfigPreferences;
import ib.mn.network.storage.TimingPreferences;
import ib.mn.network.storage.TokenMemory;
import ib.mn.network.util.DeviceId;
import ib.ngm.account.AccountSessionClient;
import ib.push.helper.PushClientHelper;
import net.ib.notification.service.AppService;
import net.ib.notification.stubs.AccountServer;
import net.ib.notification.stubs.PushEnvelopeServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.ib.notification.stubs.WifiNetwork;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MnPushServiceTest {

    private AccountServer account;
    private PushEnvelopeServer ts;

    @After
    public void tearDown() throws Exception {
        account.stop();
        ts.stop();
    }

    /** A TS login refused for an invalid token clears the tokens and has the service register again. */
    @Test
    public void tsLoginWithAnInvalidTokenRegistersAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WifiNetwork.connect(app);
        BasePreferences.init(app);
        BasePreferences.clear();
        account = new AccountServer().route("ts.server.example", 6200, 600, 5, 60, 3, 0).start();
        ts = new PushEnvelopeServer(account).start("ts.server.example", 6200, true);
        PushClientHelper.saveAppCredentials(app, "app-id", "app-secret");
        final CountDownLatch pcToken = new CountDownLatch(1);
        AccountSessionClient.getInstance().requestUnregister(app, new ConnectCallback(null) { // sends PC_Regist
            public void onComplete(boolean success, Envelope request, Envelope response) { pcToken.countDown(); }
        });
        assertTrue(pcToken.await(20, TimeUnit.SECONDS));
        ServerConfigPreferences.setTsDomain("ts.server.example"); // a session closed before: the app logs in to the TS directly
        ServerConfigPreferences.setTsPort(6200);
        TimingPreferences.setSessionClosedTime();
        account.devices.clear(); // and the account server no longer knows the pc token the app holds
        shadowOf(app).clearStartedServices();

        MnNetworkService.actionStart(app);
        Robolectric.buildService(AppService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        long end = System.currentTimeMillis() + 20000;
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) == null || !"ib.push.service.REGISTER".equals(next.getAction())) {
            if (System.currentTimeMillis() > end) fail("no new registration");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(250301424, ts.takeRequest(0).getMethodId().intValue()); // the TS refused this login
        assertEquals("app-id", next.getStringExtra("appid"));
        assertEquals(app.getPackageName(), next.getStringExtra("pea_package_name"));
        assertNull(TokenMemory.getPcToken(DeviceId.getUniqueDeviceId(app)));
    }
}

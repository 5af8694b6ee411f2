package ib.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.network.ConnectCallback;
import app.network.Envelope;
import app.push.protocol.KeyValue;
import app.push.protocol.KeyValueList;
import app.push.protocol.MsgKey;
import app.push.protocol.PushEnvelope;
import app.push.protocol.SMsgPush;
import ib.mn.network.storage.BasePreferences;
import ib.ngm.account.AccountSessionClient;
import ib.push.helper.PushClientHelper;
import ib.push.protocol.base.ByteString;
import ib.push.session.TsSessionClient;
import net.ib.notification.service.AppService;
import net.ib.notification.stubs.AccountServer;
import net.ib.notification.stubs.PushEnvelopeServer;
import net.ib.notification.stubs.WifiNetwork;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The live push session of AppService against the account server and TS push server stand-ins:
 * login and keep-alive, a push delivered to the app, stop.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSessionTest {

    private Application app;
    private AccountServer account;
    private PushEnvelopeServer ts;
    private AppService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WifiNetwork.connect(app);
        BasePreferences.init(app);
        BasePreferences.clear();
        for (int i = 0; ts == null; i++) { // another test may still hold the ports for a moment
            try {
                if (account == null) account = new AccountServer().route("ts.server.example", 6200, 600, 5, 60, 3, 0).start();
                ts = new PushEnvelopeServer(account).start("ts.server.example", 6200, true);
            } catch (java.net.BindException e) {
                if (i > 20) throw e;
                Thread.sleep(500);
            }
        }
        PushClientHelper.saveAppCredentials(app, "app-id", "app-secret");
        final CountDownLatch pcToken = new CountDownLatch(1);
        AccountSessionClient.getInstance().requestUnregister(app, new ConnectCallback(null) { // sends PC_Regist
            public void onComplete(boolean success, Envelope request, Envelope response) { pcToken.countDown(); }
        });
        assertTrue(pcToken.await(20, TimeUnit.SECONDS));
        shadowOf(app).clearStartedServices();

        MnNetworkService.actionStart(app);
        Intent start = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(AppService.class, start).create().startCommand(0, 1).get();
        assertEquals(250301424, takeRequest().getMethodId().intValue()); // Login
        await(new Callable<Boolean>() {
            public Boolean call() { return alarm("ib.push.service.ALM_ALIVE") != null; }
        });
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.onStartCommand(new Intent("ib.push.service.STOP_SERVICE"), 0, 2);
            service.onDestroy();
        }
        if (account != null) account.stop();
        if (ts != null) ts.stop();
    }

    @Test
    public void startLogsInAndTheAliveAlarmChecksTheSession() throws Exception {
        assertTrue(TsSessionClient.getInstance().isLoggedIn());

        service.onStartCommand(shadowOf(alarm("ib.push.service.ALM_ALIVE").operation).getSavedIntent(), 0, 2);
        assertEquals(244317941, takeRequest().getMethodId().intValue()); // SessionChk
        await(new Callable<Boolean>() {
            public Boolean call() { return alarm("ib.push.service.ALM_ALIVE") != null; }
        });
    }

    @Test
    public void aDroppedConnectionLogsInAgain() throws Exception {
        shadowOf(app).clearStartedServices();
        ts.dropClients();

        final Intent[] start = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                Intent next;
                while ((next = shadowOf(app).getNextStartedService()) != null) {
                    if ("ib.push.service.START_SERVICE".equals(next.getAction())) start[0] = next;
                }
                return start[0] != null;
            }
        });
        shadowOf(app).clearBroadcastIntents();
        service.onStartCommand(start[0], 0, 2);
        assertEquals(250301424, takeRequest().getMethodId().intValue()); // Login again
        await(new Callable<Boolean>() { // the login ends handing on the pc token: no login work outlives this test
            public Boolean call() {
                for (Intent sent : new java.util.ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
                    if ("ib.push.SET_REGISTERED_PCID".equals(sent.getAction())) return true;
                }
                return false;
            }
        });
    }

    @Test
    public void pushFromTheServerReachesTheAppService() throws Exception {
        KeyValueList payload = new KeyValueList()
                .addItems(new KeyValue().setKey("IB_SMS_CN").setValue("15880000"))
                .addItems(new KeyValue().setKey("IB_SMS_TEXT").setValue("pushed text"))
                .addItems(new KeyValue().setKey("IB_SMS_LINK").setValue("http://app.example/p"));
        SMsgPush push = new SMsgPush().setPackageName(app.getPackageName()).setPayload(ByteString.copyFrom(payload.toByteArray()))
                .setSMsgKey(new MsgKey().setMsb(ByteString.copyFrom(new byte[8])).setLsb(ByteString.copyFrom(new byte[8])));
        assertEquals(1, ts.send(1077599970, push.toByteArray()));

        final Intent[] received = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                Intent next;
                while ((next = shadowOf(app).getNextStartedService()) != null) {
                    if ("net.ib.notification.PUSH_RECEIVED".equals(next.getAction())) received[0] = next;
                }
                return received[0] != null;
            }
        });
        assertEquals("15880000", received[0].getStringExtra("IB_SMS_CN"));
        assertEquals("pushed text", received[0].getStringExtra("IB_SMS_TEXT"));
        assertEquals("http://app.example/p", received[0].getStringExtra("IB_SMS_LINK"));
    }

    @Test
    public void stopEndsTheSessionAndCancelsTheAlarms() throws Exception {
        MnNetworkService.actionStop(app);
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("ib.push.service.STOP_SERVICE", stop.getAction());
        service.onStartCommand(stop, 0, 2);

        await(new Callable<Boolean>() {
            public Boolean call() { return alarm("ib.push.service.ALM_ALIVE") == null && service.getMind() == NetworkService.Mind.INACTIVE; }
        });
    }

    private PushEnvelope takeRequest() throws InterruptedException {
        PushEnvelope request = ts.takeRequest(20);
        assertNotNull("no request reached the TS stand-in", request);
        return request;
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) return alarm;
        }
        return null;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}

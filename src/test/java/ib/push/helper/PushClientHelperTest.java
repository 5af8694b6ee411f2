package ib.push.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import app.push.protocol.ExtendedRegisterRequest;
import ib.mn.network.storage.BasePreferences;
import ib.mn.network.storage.ProtectedPreferences;
import ib.mn.network.storage.TokenMemory;
import ib.mn.network.util.DeviceId;
import ib.mn.network.util.UuidUtil;
import net.ib.notification.service.AppService;
import net.ib.notification.stubs.AccountServer;

import java.util.concurrent.Callable;

import net.ib.notification.stubs.WifiNetwork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push client start-up and registration against the account server stand-in, the way GlobalApplication starts
 * it: initialize, then register; the service runs the REGISTER intent and the app's PushReceiver gets the result.
 */
@RunWith(RobolectricTestRunner.class)
public class PushClientHelperTest {

    static final String APP_ID = "net.ib.notification.app";
    static final String SECRET = "ibn-secret";

    private Application app;
    private AccountServer server;
    private final Recorder receiver = new Recorder();

    /** The app's PushReceiver: keeps what it was told. */
    static class Recorder extends PushReceiver {
        volatile String registered;
        volatile String error;

        public void onMessageByNotiCenter(Context context, Intent intent) { }
        public void onRegistered(Context context, String pushUUID) { registered = pushUUID; }
        public void onUnregistered(Context context, String pushUUID) { }
        public void onRegisterError(Context context, String errStr) { error = errStr; }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WifiNetwork.connect(app);
        BasePreferences.init(app);
        BasePreferences.clear();
        // the receiver as the manifest declares it, for ib.push.receiver.REGISTRATION
        IntentFilter filter = new IntentFilter("ib.push.receiver.REGISTRATION");
        filter.addCategory(app.getPackageName());
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(new ComponentName(app, Recorder.class));
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(new ComponentName(app, Recorder.class), filter);
        app.registerReceiver(receiver, filter);
        shadowOf(app).clearStartedServices(); // what GlobalApplication's own start sent
        shadowOf(app).clearBroadcastIntents();
        server = new AccountServer().start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void startUpStoresAppCredentialsAndStartsThePushService() {
        PushClientHelper.initialize(app, APP_ID, SECRET);
        PushClientHelper.startPushService(app);

        assertEquals(APP_ID, ProtectedPreferences.getAppId());
        assertEquals(SECRET, ProtectedPreferences.getAppSecret());
        assertEquals(app.getPackageName(), PushClientHelper.getSelectedPackageName());
        assertEquals("1.8.7", ProtectedPreferences.getSpcVersion());
        assertTrue(ProtectedPreferences.isServiceSticky());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("ib.push.service.START_SERVICE", start.getAction());
        assertEquals(AppService.class.getName(), start.getComponent().getClassName());
        assertEquals("ib.push.service.REGISTER", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void registerStoresPcAndPeaTokensAndTellsTheApp() throws Exception {
        server.addApp(APP_ID, SECRET);
        PushClientHelper.initialize(app, APP_ID, SECRET);

        final String deviceId = DeviceId.getUniqueDeviceId(app);
        runRegister();
        // the app's own AppPushReceiver (manifest) hears it too; the REGISTRATION broadcast is what the app gets
        await(new Callable<Boolean>() {
            public Boolean call() { return registration() != null && TokenMemory.getPeaAppAccessToken(deviceId) != null; }
        });

        assertEquals(server.devices.get(deviceId).getPcUuid(), TokenMemory.getPcToken(deviceId).getPcUuid());
        ExtendedRegisterRequest pea = TokenMemory.getPeaAppAccessToken(deviceId);
        String pushUuid = UuidUtil.toUuidString(pea.getPayload().getUserInfo().getPushUuid());
        assertTrue(server.registrations.containsKey(pushUuid));
        assertEquals(pushUuid, PushClientHelper.getPushUuid(app));
        assertEquals(1, registration().getIntExtra("regType", 0));

        // registered once: a second register() asks the service for nothing
        shadowOf(app).clearStartedServices();
        PushClientHelper.register(app);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void refusedRegistrationReachesTheReceiverAsAnError() throws Exception {
        server.addApp(APP_ID, "another-secret");
        PushClientHelper.initialize(app, APP_ID, SECRET);

        runRegister();
        await(new Callable<Boolean>() {
            public Boolean call() { return receiver.error != null; }
        });

        assertEquals(PushReceiver.RegistrationErrorMsg.UNSTABLE_NETWORK_STATE.name(), receiver.error);
        assertNull(receiver.registered);
        assertNull(TokenMemory.getPeaAppAccessToken(DeviceId.getUniqueDeviceId(app)));
    }

    /** register() asks the app's push service (AppService) to register; the service runs that intent. */
    private void runRegister() {
        assertTrue(PushClientHelper.register(app));
        Intent register = shadowOf(app).getNextStartedService();
        assertNotNull(register);
        assertEquals("ib.push.service.REGISTER", register.getAction());
        Robolectric.buildService(AppService.class, register).create().startCommand(0, 1);
    }

    private Intent registration() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("ib.push.receiver.REGISTRATION".equals(intent.getAction())) return intent;
        }
        return null;
    }

    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}

package ib.mn.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import app.network.ConnectCallback;
import app.network.Envelope;
import app.network.NetConnectionManager;
import app.push.protocol.DeviceRegistration;
import app.push.protocol.DeviceTypePojo;
import app.push.protocol.PcTokenRequest;
import app.push.protocol.ResponseWithExtras;
import ib.mn.network.storage.BasePreferences;
import ib.ngm.account.SessionConfig;
import net.ib.notification.stubs.AccountServer;
import net.ib.notification.stubs.WifiNetwork;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Requests sent through the account session's own config (SessionConfig: account server address from the
 * preferences, TLS, its decoder) to the account server stand-in on account.server.example:6100.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkRequestTest {

    private static final int PC_ROUTE = 340518920;
    private static final int SEA_DEREGISTER = 1642104712;

    private final Context context = RuntimeEnvironment.getApplication();
    private final AccountServer server = new AccountServer();
    private final DeviceRegistration pcToken = new DeviceRegistration();
    private NetConnectionManager manager;

    /** A request carrying the device's pc token; what reaches onResult2 is what the caller sees. */
    class PcTokenCall extends NetworkRequest {
        final int methodId;
        Object result;
        Envelope failed;

        PcTokenCall(int methodId) {
            super(context, manager);
            this.methodId = methodId;
        }

        @Override
        protected Envelope buildRequest() {
            PcTokenRequest body = new PcTokenRequest();
            body.setPcToken(pcToken);
            Envelope envelope = new Envelope();
            envelope.setVersion("1.0.0");
            envelope.setType(Envelope.REQUEST);
            envelope.setMethodId(methodId);
            envelope.setBody(body);
            return envelope;
        }

        @Override
        protected Object compute(Envelope request, Envelope response) {
            return response.getBody();
        }

        @Override
        protected Object process(Envelope request) {
            failed = request;
            return "failed";
        }

        @Override
        public void onResult2(Object result) {
            this.result = result;
        }

        Object await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (result == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return result;
        }
    }

    @Before
    public void connect() throws Exception {
        WifiNetwork.connect(context);
        BasePreferences.init(context);
        manager = new NetConnectionManager(new SessionConfig()) {
            public void onStateChanged() { }
        };
        final CountDownLatch connected = new CountDownLatch(1);
        pcToken.setDeviceType(DeviceTypePojo.ANDROIDPHONE).setDeviceId("device-1").setPcUuid("pc-1").setLibVer("1.8.7");
        server.devices.put("device-1", pcToken);
        server.route("ts.server.example", 6200, 600, 5, 30, 3, 3600).start();
        manager.connect(context, new ConnectCallback(null) {
            public void onComplete(boolean success, Envelope result1, Envelope result2) {
                if (success) connected.countDown();
            }
        });
        assertTrue(connected.await(10, TimeUnit.SECONDS));
    }

    @After
    public void close() throws Exception {
        manager.disconnect(null);
        server.stop();
    }

    @Test
    public void replyReachesTheCallersCallbackDecoded() throws Exception {
        PcTokenCall request = new PcTokenCall(PC_ROUTE);
        request.execute();

        ResponseWithExtras seen = (ResponseWithExtras) request.await();
        assertEquals(100, seen.getResponseCode().getCode().intValue());
        assertEquals("ts.server.example", seen.getExtraInfo().getIp());
        assertEquals(6200, seen.getExtraInfo().getPort().intValue());
        assertEquals(600, seen.getExtraData().getOpenCount().intValue());
    }

    @Test
    public void unansweredRequestReachesTheCallerAsFailure() throws Exception {
        PcTokenCall request = new PcTokenCall(SEA_DEREGISTER);
        request.execute();
        long end = System.currentTimeMillis() + 10000;
        while (manager.checkTimeout(Long.MAX_VALUE) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }

        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        manager.releaseChannel();

        assertEquals("failed", request.await());
        assertEquals(SEA_DEREGISTER, request.failed.getMethodId());
    }
}

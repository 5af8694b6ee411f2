package ib.mn.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.network.ConnectCallback;
import app.network.Envelope;
import app.network.NetConnectionManager;
import app.push.protocol.DeviceRegistration;
import app.push.protocol.DeviceTypePojo;
import app.push.protocol.PcTokenRequest;
import app.push.protocol.ResponseWithExtras;
import app.push.protocol.ResultStatus;
import app.push.protocol.ServiceEndpoint;
import app.push.protocol.ServicePrivilegePojo;
import ib.mn.network.storage.BasePreferences;
import ib.ngm.account.SessionConfig;
import net.ib.notification.stubs.PushEnvelopeServer;
import net.ib.notification.stubs.WifiNetwork;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * A PC_Route request sent through the account session's own config (SessionConfig: account server address
 * from the preferences, TLS, its decoder) to the account server stand-in on account.server.example:6100.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkRequestTest {

    private static final int PC_ROUTE = 340518920;

    private final Context context = RuntimeEnvironment.getApplication();
    private final PushEnvelopeServer server = new PushEnvelopeServer();
    private NetConnectionManager manager;

    /** A PC_Route request; what reaches onResult2 is what the caller sees. */
    class PcRoute extends NetworkRequest {
        Object result;
        Envelope failed;

        PcRoute() {
            super(context, manager);
        }

        @Override
        protected Envelope buildRequest() {
            DeviceRegistration pcToken = new DeviceRegistration();
            pcToken.setDeviceType(DeviceTypePojo.ANDROIDPHONE).setDeviceId("device-1").setPcUuid("pc-1").setLibVer("1.8.7");
            PcTokenRequest body = new PcTokenRequest();
            body.setPcToken(pcToken);
            Envelope envelope = new Envelope();
            envelope.setVersion("1.0.0");
            envelope.setType(Envelope.REQUEST);
            envelope.setMethodId(PC_ROUTE);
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
        server.start("account.server.example", 6100, true);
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
        ResultStatus ok = new ResultStatus();
        ok.setCode(100);
        ok.setResultMessage("SUCCESS");
        ServiceEndpoint ts = new ServiceEndpoint();
        ts.setType(ServicePrivilegePojo.Service_PTS);
        ts.setIp("ts.server.example");
        ts.setPort(6200);
        ResponseWithExtras reply = new ResponseWithExtras();
        reply.setResponseCode(ok);
        reply.setExtraInfo(ts);
        server.reply(PC_ROUTE, reply.toByteArray());

        PcRoute request = new PcRoute();
        request.execute();

        ResponseWithExtras seen = (ResponseWithExtras) request.await();
        assertEquals(100, seen.getResponseCode().getCode().intValue());
        assertEquals("ts.server.example", seen.getExtraInfo().getIp());
        assertEquals(6200, seen.getExtraInfo().getPort().intValue());
    }

    @Test
    public void unansweredRequestReachesTheCallerAsFailure() throws Exception {
        PcRoute request = new PcRoute();
        request.execute();
        assertEquals(PC_ROUTE, server.takeRequest(10).getMethodId().intValue());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        manager.releaseChannel();

        assertEquals("failed", request.await());
        assertEquals(PC_ROUTE, request.failed.getMethodId());
    }
}

package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.push.protocol.DeviceRegistration;
import app.push.protocol.DeviceTypePojo;
import app.push.protocol.EmptyMessage;
import app.push.protocol.IntValueMessage;
import app.push.protocol.PcTokenPackage;
import app.push.protocol.PushResponse2;
import ib.mn.network.config.MessageDecoder;
import ib.mn.network.config.NetworkAddress;
import ib.mn.network.config.NetworkConfig;
import ib.mn.network.request.ConfigProvider;
import net.ib.notification.stubs.AccountServer;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * A TLS session to a push server stand-in on loopback, as the session clients open it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetConnectionManagerTest {

    private static final int SESSION_CHK = 244317941;
    private static final int PC_ROUTE = 340518920;
    private static final int LOGIN = 250301424;

    private final Context context = RuntimeEnvironment.getApplication();
    private PushEnvelopeServer server;
    private NetConnectionManager manager;

    /** Keeps what the callback heard. */
    static class Result extends ConnectCallback {
        final CountDownLatch done = new CountDownLatch(1);

        Result() {
            super(null);
        }

        @Override
        public void onComplete(boolean success, Envelope result1, Envelope result2) {
            done.countDown();
        }

        Result await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void connect() throws Exception {
        AccountServer account = new AccountServer().route("ts.server.example", 6200, 300, 5, 60, 3, 0);
        DeviceRegistration pcToken = new DeviceRegistration().setDeviceType(DeviceTypePojo.ANDROIDPHONE).setDeviceId("device").setPcUuid("pc-uuid").setLibVer("1");
        account.devices.put("device", pcToken); // as if the account server had registered this device
        server = new PushEnvelopeServer(account).start("ts.server.example", 6200, true);

        final NetworkConfig config = new NetworkConfig();
        config.addressListener = new NetworkAddress() {
            public String getDomain() { return "ts.server.example"; }
            public void setDomain(String domain) { }
            public int getPort() { return 6200; }
            public void setPort(int port) { }
        };
        config.messageListener = new MessageDecoder() {
            public ConnectCallback createHandler(int code) { return null; }
        };
        manager = new NetConnectionManager(new ConfigProvider() {
            public NetworkConfig getConfig() { return config; }
        }) {
            public void onStateChanged() { }
        };
        WifiNetwork.connect(context);
        Result connected = new Result();
        manager.connect(context, connected);
        assertTrue(connected.await().isSuccess());
        Result login = new Result();
        Envelope request = request(LOGIN, login);
        request.setBody(new PcTokenPackage().setPcToken(pcToken));
        manager.send(context, request, false);
        assertEquals(100, ((PushResponse2) login.await().getSecondaryResult().getBody()).getResult().getCode().intValue());
        server.frames.clear();
        server.requests.clear();
    }

    @After
    public void close() throws Exception {
        manager.disconnect(null);
        server.stop();
    }

    private static Envelope request(int methodId, Result callback) {
        Envelope envelope = new Envelope();
        envelope.setVersion("1.0.0");
        envelope.setType(Envelope.REQUEST);
        envelope.setMethodId(methodId);
        envelope.setBody(new EmptyMessage());
        envelope.setCallback(callback);
        return envelope;
    }

    @Test
    public void requestIsFramedAndItsReplyReachesItsCallback() throws Exception {
        Result callback = new Result();
        Envelope request = request(SESSION_CHK, callback);
        request.setRequestId(3);
        manager.send(context, request, false);

        // length 18, then methodId fixed32, type REQUEST, token "1.0.0", requestId 3, empty data
        assertArrayEquals(new byte[] { 0, 0, 0, 0x12, 0x0d, (byte) 0xf5, (byte) 0xfe, (byte) 0x8f, 0x0e, 0x10, 0x01,
                0x1a, 0x05, '1', '.', '0', '.', '0', 0x20, 0x03, 0x52, 0x00 }, server.frames.poll(10, TimeUnit.SECONDS));
        callback.await();
        assertTrue(callback.isSuccess());
        assertSame(request, callback.getPrimaryResult());
        Envelope reply = callback.getSecondaryResult();
        assertEquals(3, reply.getRequestId());
        assertEquals(Envelope.RESPONSE, reply.getType());
        assertEquals(300, ((IntValueMessage) reply.getBody()).getValue().intValue());
    }

    @Test
    public void requestWithoutReplyExpiresAndItsCallbackHearsSo() throws Exception {
        Result callback = new Result();
        Envelope request = request(PC_ROUTE, callback);
        manager.send(context, request, false);
        assertEquals(PC_ROUTE, server.takeRequest(10).getMethodId().intValue());

        manager.releaseChannel();
        assertFalse(callback.done.await(1, TimeUnit.SECONDS));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        manager.releaseChannel();
        callback.await();
        assertFalse(callback.isSuccess());
        assertSame(request, callback.getPrimaryResult());
        assertEquals(0, manager.checkTimeout(Long.MAX_VALUE));
    }
}

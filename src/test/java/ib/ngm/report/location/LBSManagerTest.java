package ib.ngm.report.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import app.push.protocol.KeyValue;
import app.push.protocol.KeyValueList;
import app.push.protocol.LocationReport;
import app.push.protocol.OrderPush;
import app.push.protocol.OrderTypePojo;
import app.push.protocol.SMsgPush;
import app.push.protocol.ServicePrivilegePojo;
import ib.mn.network.storage.ServerConfigPreferences;
import ib.mn.network.util.UuidUtil;
import ib.push.protocol.base.ByteString;
import ib.push.service.MnNetworkService;
import ib.push.session.TsSessionClient;
import net.ib.notification.service.AppService;
import net.ib.notification.stubs.AccountServer;
import net.ib.notification.stubs.LbsServer;
import net.ib.notification.stubs.PushEnvelopeServer;
import net.ib.notification.stubs.WifiNetwork;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Location report orders: from the app's own start (its push registration, then the TS login), the TS push
 * server's LBS_COLLECT orders make the app upload the phone's last known location to the LBS server.
 */
@RunWith(RobolectricTestRunner.class)
public class LBSManagerTest {

    private Application app;
    private AccountServer account;
    private PushEnvelopeServer ts;
    private LbsServer lbs;
    private AppService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WifiNetwork.connect(app);
        Intent register; // the app's start asked its push service to register it
        while (!"ib.push.service.REGISTER".equals((register = shadowOf(app).getNextStartedService()).getAction())) { }
        account = new AccountServer().addApp(register.getStringExtra("appid"), register.getStringExtra("appsecretkey"))
                .route("ts.server.example", 6200, 600, 5, 60, 3, 0)
                .endpoint(ServicePrivilegePojo.Service_LBS, LbsServer.HOST, LbsServer.PORT).start();
        ts = new PushEnvelopeServer(account).start("ts.server.example", 6200, true);
        lbs = new LbsServer(account).start();

        service = Robolectric.buildService(AppService.class, register).create().startCommand(0, 1).get();
        await(new Callable<Boolean>() { // registered: the app's receiver asked Service_Route for the endpoints
            public Boolean call() { return ServerConfigPreferences.getLbsDomain() != null; }
        });
        shadowOf(app).clearStartedServices();
        MnNetworkService.actionStart(app);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        await(new Callable<Boolean>() {
            public Boolean call() { return TsSessionClient.getInstance().isLoggedIn(); }
        });
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.onStartCommand(new Intent("ib.push.service.STOP_SERVICE"), 0, 3);
            service.onDestroy();
        }
        if (lbs != null) lbs.stop();
        if (ts != null) ts.stop();
        if (account != null) account.stop();
    }

    @Test
    public void lbsCollectOrdersReportTheLastKnownLocationUnderTheirKeys() throws Exception {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        // No location known yet: nothing is reported. A push sent after the order is handled after it.
        sendOrder("0f1e2d3c-4b5a-4978-8695-a4b3c2d1e0f9");
        assertEquals(1, ts.send(1077599970, new SMsgPush().setPackageName(app.getPackageName())
                .setPayload(ByteString.copyFrom(new KeyValueList().addItems(new KeyValue().setKey("IB_SMS_TEXT").setValue("after")).toByteArray()))
                .setSMsgKey(UuidUtil.toProtoFromString("00000000-0000-4000-8000-000000000001")).toByteArray()));
        await(new Callable<Boolean>() {
            public Boolean call() {
                Intent next;
                while ((next = shadowOf(app).getNextStartedService()) != null) {
                    if ("net.ib.notification.PUSH_RECEIVED".equals(next.getAction())) return true;
                }
                return false;
            }
        });

        shadowOf(locationManager).simulateLocation(location(37.5665, 126.9780, 1700000000000L));
        sendOrder("a0b1c2d3-e4f5-4a6b-8c7d-9e0f1a2b3c4d");
        awaitReports(1);
        assertReport(lbs.reports.get(0), "a0b1c2d3-e4f5-4a6b-8c7d-9e0f1a2b3c4d", 37.5665, 126.9780, 1700000000000L);

        shadowOf(locationManager).simulateLocation(location(35.1796, 129.0756, 1700000600000L));
        sendOrder("b1c2d3e4-f5a6-4b7c-8d9e-0f1a2b3c4d5e");
        awaitReports(2);
        assertReport(lbs.reports.get(1), "b1c2d3e4-f5a6-4b7c-8d9e-0f1a2b3c4d5e", 35.1796, 129.0756, 1700000600000L);
    }

    /** The TS push server's Order (1801135116): LBS_COLLECT, its key in IB_MK, IB_OTP 1. */
    private void sendOrder(String key) throws Exception {
        KeyValueList payload = new KeyValueList()
                .addItems(new KeyValue().setKey("IB_OTP").setValue("1"))
                .addItems(new KeyValue().setKey("IB_MK").setValue(key));
        OrderPush order = new OrderPush().setOrderKey(UuidUtil.toProtoFromString(key)).setPackageName(app.getPackageName())
                .setOrderType(OrderTypePojo.LBS_COLLECT).setPayload(ByteString.copyFrom(payload.toByteArray()));
        assertEquals(1, ts.send(1801135116, order.toByteArray()));
    }

    private static Location location(double latitude, double longitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        return location;
    }

    private void assertReport(LocationReport report, String key, double latitude, double longitude, long time) {
        assertEquals(key, UuidUtil.toUuidString(report.getOrderKey()));
        assertEquals(latitude, report.getLatitude(), 0);
        assertEquals(longitude, report.getLongitude(), 0);
        assertEquals(time, report.getTime().longValue());
    }

    private void awaitReports(final int count) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() { return lbs.reports.size() >= count; }
        });
        assertEquals(count, lbs.reports.size());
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

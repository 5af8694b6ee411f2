package net.ib.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ib.mms.callback.MmsCallback;
import net.ib.mms.util.ProxyUtils;
import net.ib.notification.stubs.DeviceProviders;
import net.ib.notification.stubs.MmscServer;
import net.ib.notification.stubs.ShadowMmsConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMmsConnectivityManager.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MmsSenderTest {

    private MmscServer mmsc;
    private Activity activity;
    private final List<Object> results = new ArrayList<Object>();

    @Before
    public void setUp() throws Exception {
        mmsc = new MmscServer().start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
    }

    @After
    public void tearDown() {
        mmsc.stop();
    }

    /** Sends on the carrier's MMSC that ProxyUtils finds and waits for the callback. */
    private void send(String operator, List<String> recipients, String text, ArrayList<UriAttachment> attachments) throws Exception {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator(operator);
        int expected = results.size() + 1;
        new MmsSender(activity, new MmsCallback() {
            public void onSent(String from, ArrayList<String> phoneNumbers, String message) {
                results.add("sent to " + phoneNumbers);
            }

            public void onProgress(int progress) {
                results.add(progress);
            }
        }).sendAsynchronously(ProxyUtils.findProxy(activity), "010-1234-5678", new ArrayList<String>(recipients), text, attachments);
        for (long end = System.currentTimeMillis() + 20000; results.size() < expected && System.currentTimeMillis() < end;) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void textAndImageToTwoRecipientsReachTheMmsc() throws Exception {
        Bitmap photo = Bitmap.createBitmap(1500, 2000, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(Color.rgb(200, 120, 40));
        File file = new File(activity.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        ArrayList<UriAttachment> attachments = new ArrayList<UriAttachment>();
        attachments.add(new UriAttachment(8193, Uri.fromFile(file)));

        send("45008", Arrays.asList("010-2222-3333", "01044445555"), "안녕하세요 MMS", attachments);

        assertEquals(Arrays.<Object>asList("sent to [010-2222-3333, 01044445555]"), results);
        assertEquals(1, mmsc.requests.size());
        MmscServer.Request request = mmsc.requests.get(0);
        assertEquals(0x80, request.status);
        assertEquals(Arrays.asList("01022223333/TYPE=PLMN", "01044445555/TYPE=PLMN"), request.to);
        assertEquals("text/plain", request.parts.get(0).contentType);
        assertEquals("안녕하세요 MMS", new String(request.parts.get(0).data, StandardCharsets.UTF_8));
        MmscServer.Part image = request.parts.get(1);
        assertEquals("image/jpeg", image.contentType);
        assertTrue(image.data.length <= 1024 * 1024);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(image.data, 0, image.data.length, bounds);
        assertEquals(480, bounds.outWidth);
        assertEquals(640, bounds.outHeight);
    }

    @Test
    public void anApnWhoseMncStartsWithZeroGivesTheMmsc() throws Exception {
        DeviceProviders.register();
        for (String type : new String[] {"default", "default,mms"}) {
            ContentValues apn = new ContentValues();
            apn.put("mcc", "450");
            apn.put("mnc", "02");
            apn.put("type", type);
            apn.put("mmsc", "http://mmsc.ktfwing.com:9082");
            apn.put("current", 1);
            activity.getContentResolver().insert(Uri.parse("content://telephony/carriers"), apn);
        }

        send("45002", Arrays.asList("010-2222-3333"), "hello", null);

        assertEquals(Arrays.<Object>asList("sent to [010-2222-3333]"), results);
    }

    @Test
    public void theRouteToTheProxyNamesItsAddressInNetworkOrder() throws Exception {
        send("45005", Arrays.asList("010-2222-3333"), "hello", null);

        ShadowMmsConnectivityManager radio = Shadow.extract(activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        assertEquals(Arrays.asList(0x0100007F), radio.routes); // 127.0.0.1, first octet in the low byte
    }

    @Test
    public void refusalByTheMmscReachesTheCallbackAsFailure() throws Exception {
        mmsc.httpStatus = 500;
        send("45005", Arrays.asList("010-2222-3333"), "hello", null);
        mmsc.httpStatus = 200;
        send("45005", Arrays.asList("somebody"), "hello", null);

        assertEquals(Arrays.<Object>asList(-1, -1), results);
        assertEquals(0xE3, mmsc.requests.get(1).status);
    }
}

package net.ib.notification.activity.intro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import net.ib.notification.global.AppPreferences;
import net.ib.notification.stubs.ParseStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SMS-capability lookup of the first start, against parse-server from stubs/parse. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoLookupTest {

    private static final String CAPABILITY = "{\"smsex\":{\"send\":true,\"recv\":true}}";

    @BeforeClass
    public static void startParse() throws Exception {
        ParseStandIn.start();
    }

    @Test
    public void firstStartStoresThisModelsCapability() throws Exception {
        ParseQuery<ParseObject> query = new ParseQuery<>("DeviceInfo");
        query.whereEqualTo("buildModel", Build.MODEL);
        if (query.count() == 0) {
            ParseObject row = new ParseObject("DeviceInfo");
            row.put("buildModel", Build.MODEL);
            row.put("buildSdkInt", Build.VERSION.SDK_INT);
            row.put("smsCapability", CAPABILITY);
            row.save();
        }

        Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 200 && AppPreferences.getSmsCapability().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        assertEquals(CAPABILITY, AppPreferences.getSmsCapability());
        assertEquals(140, AppPreferences.getSmsLengthLimit());
    }
}

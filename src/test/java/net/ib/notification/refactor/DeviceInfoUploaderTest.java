package net.ib.notification.refactor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.parse.ParseQuery;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Against parse-server from stubs/parse, which keeps its rows between runs. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUploaderTest {

    @BeforeClass
    public static void startParse() throws Exception {
        Process parse = new ProcessBuilder("bash", "stubs/parse/start.sh", System.getProperty("javax.net.ssl.trustStore"))
                .inheritIO().start();
        assertEquals(0, parse.waitFor());
    }

    @Test
    public void uploadSavesThisModelOnce() throws Exception {
        new DeviceInfoUploader(null).run();
        for (int i = 0; i < 200 && rows() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        new DeviceInfoUploader(null).run();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);

        assertEquals(1, rows());
    }

    private static int rows() throws Exception {
        ParseQuery<?> query = new ParseQuery<>("SMSLength");
        query.whereEqualTo("model", Build.MODEL);
        query.whereEqualTo("fingerprint", Build.FINGERPRINT);
        return query.count();
    }
}

package net.ib.notification.refactor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.parse.ParseQuery;

import net.ib.notification.stubs.ParseStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Against parse-server from stubs/parse, which keeps its rows between runs. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUploaderTest {

    @BeforeClass
    public static void startParse() throws Exception {
        ParseStandIn.start();
    }

    @Test
    public void openingAConversationUploadsThisModelOnce() throws Exception {
        Intent open = new Intent().putExtra("extra_conversation_id", 1L);
        Robolectric.buildActivity(ConversationActivity.class, open).setup();
        for (int i = 0; i < 200 && rows() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        Robolectric.buildActivity(ConversationActivity.class, open).setup();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        assertEquals(1, rows());
    }

    private static int rows() throws Exception {
        ParseQuery<?> query = new ParseQuery<>("SMSLength");
        query.whereEqualTo("model", Build.MODEL);
        query.whereEqualTo("fingerprint", Build.FINGERPRINT);
        return query.count();
    }
}

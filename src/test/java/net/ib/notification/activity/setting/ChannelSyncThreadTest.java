package net.ib.notification.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Arrays;
import java.util.List;

import net.ib.notification.constant.IBNConstants;
import net.ib.notification.conversation.SenderInfo;
import net.ib.notification.stubs.ParseStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hidden sender-list upload, against parse-server from stubs/parse. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSyncThreadTest {

    @BeforeClass
    public static void startParse() throws Exception {
        ParseStandIn.start();
    }

    @Test
    public void uploadSavesOneCallbackPerSender() throws Exception {
        SettingMainActivity activity = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        String named = "1577" + (System.nanoTime() % 10000000L);
        String unnamed = "1566" + (System.nanoTime() % 10000000L);
        SenderInfo.bulkInsert(activity, new ContentValues[] {
                SenderInfo.buildContentValues(activity, "Bank", named, IBNConstants.ImportType.SERVER, "image/logo.png", 3),
                SenderInfo.buildContentValues(activity, null, unnamed, IBNConstants.ImportType.USER, null, 0)});

        activity.startWorker();
        List<ParseObject> uploaded = null;
        for (int i = 0; i < 300 && (uploaded == null || uploaded.size() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            ParseQuery<ParseObject> query = new ParseQuery<>("Callback");
            query.whereContainedIn("sender_number_no_hyphen", Arrays.asList(named, unnamed));
            query.orderByAscending("sender_number_no_hyphen");
            uploaded = query.find();
        }

        assertEquals(2, uploaded.size());
        assertEquals("logo.png", uploaded.get(1).getString("logo_path"));
        assertEquals(null, uploaded.get(0).getString("sender_name"));
    }
}

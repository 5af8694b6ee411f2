package net.ib.notification.refactor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.time.Duration;

import net.ib.notification.R;
import net.ib.notification.activity.intro.MainActivity;
import net.ib.notification.constant.IBNConstants.ImportType;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.provider.ConversationInfo;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.stubs.DeviceProviders;
import net.ib.notification.stubs.ParseStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Blocking from the unknown list reports the sender as spam on the Parse backend (parse-server from
 * stubs/parse, which keeps its rows between runs, so the sender is new each run).
 */
@RunWith(RobolectricTestRunner.class)
public class UnknownListSpamReportTest {

    @BeforeClass
    public static void startParse() throws Exception {
        ParseStandIn.start();
    }

    @Test
    public void blockingReportsTheSenderWhenAlwaysReportIsOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DeviceProviders.register();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "lists-device");
        AppPreferences.setAgreeTerms(true);
        AppPreferences.setInitSyncRef(true);
        String sender = "070" + (System.nanoTime() % 100000000L);
        MessageInfo info = new MessageInfo();
        info.setThreadId(-1);
        info.setDate(System.currentTimeMillis());
        info.setContactName(sender);
        info.setAddress(sender);
        info.setMessageBody("loan today " + sender);
        info.setTransferType(TransferType.RECEIVED_READ);
        long messageId = ContentUris.parseId(MessageDao.insertMessage2(context, info, true));
        ConversationInfo ci = new ConversationInfo(sender, sender, messageId, info);
        ci.setRowId(FolderDataHandler.getTypeUnknown());
        ConversationDataHandler.createConversation(context, ci, ImportType.USER);

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.pager_main_activity)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConversationListFragment2) list = (ListView) f.getView().findViewById(android.R.id.list);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);

        ParseQuery<ParseObject> reports = ParseQuery.getQuery("BlockedMessageLog");
        reports.whereEqualTo("messageBody", "loan today " + sender);
        for (int i = 0; i < 300 && reports.count() < 1; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(1, reports.count());
    }
}

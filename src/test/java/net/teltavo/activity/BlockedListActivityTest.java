package net.teltavo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants.ImportType;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.provider.ConversationInfo;
import net.ib.notification.provider.MessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlockedListActivityTest {

    @Test
    public void unblockingTheCheckedRowMovesItOutOfTheBlockedList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long spam = blocked(context, "01099998888", "you won a prize");
        long ads = blocked(context, "01077776666", "sale today");

        BlockedListActivity a = Robolectric.setupActivity(BlockedListActivity.class);
        ListView list = (ListView) a.findViewById(R.id.lv_blocked_number);
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getCount() < 2); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getCount());

        int row = list.getItemIdAtPosition(0) == spam ? 0 : 1;
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        assertTrue(a.findViewById(R.id.btnDelete).isEnabled());
        // The user taps the button labelled "unblock".
        ArrayList<View> labels = new ArrayList<View>();
        a.getWindow().getDecorView().findViewsWithText(labels, a.getString(R.string.activity_button_blocked_list_unblock), View.FIND_VIEWS_WITH_TEXT);
        ((View) labels.get(0).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Cursor c = ConversationDataHandler.getBlockedConversations(context);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(ads, c.getLong(c.getColumnIndexOrThrow("_id")));
        c.close();
        assertTrue(a.isFinishing());
    }

    private static long blocked(Context context, String number, String text) {
        MessageInfo mi = new MessageInfo();
        mi.setAddress(number);
        mi.setMessageBody(text);
        mi.setDate(System.currentTimeMillis());
        mi.setTransferType(TransferType.RECEIVED_NEW);
        long messageId = ContentUris.parseId(MessageDao.insertMessage2(context, mi, false));
        ConversationInfo info = new ConversationInfo(number, number, messageId, mi);
        info.setRowId(FolderDataHandler.getTypeNormal());
        long id = ContentUris.parseId(ConversationDataHandler.createConversation(context, info, ImportType.USER));
        ConversationDataHandler.blockConversation(context, id);
        return id;
    }
}

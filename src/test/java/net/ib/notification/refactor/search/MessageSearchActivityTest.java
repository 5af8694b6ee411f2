package net.ib.notification.refactor.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants.ImportType;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.provider.ConversationInfo;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.refactor.ConversationActivity;
import net.ib.notification.stubs.DeviceProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageSearchActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Stores a received message as the receive path does; returns the message id. */
    private long store(String number, String body, long date) {
        MessageInfo info = new MessageInfo();
        long conv = ConversationDataHandler.getConversationIdByPhoneNumber(context, number);
        info.setThreadId(-1);
        info.setMsgId(conv);
        info.setDate(date);
        info.setContactName(number);
        info.setAddress(number);
        info.setMessageBody(body);
        info.setTransferType(TransferType.RECEIVED_READ);
        long messageId = ContentUris.parseId(MessageDao.insertMessage2(context, info, true));
        if (conv <= 0) {
            ConversationInfo ci = new ConversationInfo(number, number, messageId, info);
            ci.setRowId(FolderDataHandler.getTypeNormal());
            ConversationDataHandler.createConversation(context, ci, ImportType.USER);
        } else {
            ConversationDataHandler.updateConversation(context, messageId, info);
        }
        return messageId;
    }

    /** Waits for the search thread's results to replace the list's adapter. */
    private static void awaitResultsOtherThan(ListView list, ListAdapter previous) throws InterruptedException {
        for (int i = 0; i < 200 && list.getAdapter() == previous; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void searchFindsMessagesNewestFirstAndOpensTheConversationAtTheMessage() throws Exception {
        DeviceProviders.register();
        long now = System.currentTimeMillis();
        store("01011110000", "lunch at noon?", now - 60000);
        store("01022220000", "no match here", now - 30000);
        long newest = store("01022220000", "Lunch moved", now);
        MessageSearchActivity a = Robolectric.setupActivity(MessageSearchActivity.class);

        ((EditText) a.findViewById(R.id.et_search_message)).setText("unch");
        ListView list = (ListView) a.findViewById(R.id.lv_message_search);
        awaitResultsOtherThan(list, null);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals(a.getString(R.string.search_result_count, 2),
                ((TextView) a.findViewById(R.id.tv_search_result_count)).getText().toString());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Lunch moved", ((TextView) first.findViewById(R.id.last_msg)).getText().toString());

        list.performItemClick(first, 0, list.getItemIdAtPosition(0));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(newest, open.getLongExtra("extra_to_view_message_id", 0));
        assertEquals(ConversationDataHandler.getConversationIdByPhoneNumber(context, "01022220000"),
                open.getLongExtra("extra_conversation_id", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void clearingTheQueryListsNothing() throws Exception {
        DeviceProviders.register();
        store("01011110000", "lunch at noon?", System.currentTimeMillis());
        MessageSearchActivity a = Robolectric.setupActivity(MessageSearchActivity.class);
        EditText query = (EditText) a.findViewById(R.id.et_search_message);
        ListView list = (ListView) a.findViewById(R.id.lv_message_search);
        query.setText("lunch");
        awaitResultsOtherThan(list, null);
        assertEquals(1, list.getAdapter().getCount());

        query.setText("");

        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_empty_view_message_search).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aNewerSearchClosesTheOldResultsAndALateOlderOneIsDropped() throws Exception {
        DeviceProviders.register();
        long now = System.currentTimeMillis();
        store("01011110000", "lunch at noon?", now - 60000);
        store("01022220000", "Lunch moved", now);
        MessageSearchActivity a = Robolectric.setupActivity(MessageSearchActivity.class);
        EditText query = (EditText) a.findViewById(R.id.et_search_message);
        ListView list = (ListView) a.findViewById(R.id.lv_message_search);
        query.setText("noon");
        awaitResultsOtherThan(list, null);
        SearchResultAdapter first = (SearchResultAdapter) list.getAdapter();

        query.setText("unch");
        awaitResultsOtherThan(list, first);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(first.getCursor().isClosed());

        // The search for "noon" finishing only now, after the one for "unch".
        a.searchMessages("noon");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
    }
}

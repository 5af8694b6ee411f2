package net.ib.notification.refactor;

import static net.ib.notification.network.IbnHttpClientTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;

import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants.ImportType;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.conversation.LinkInfoDataHandler;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.mms.viewer.MMSImageViewerActivity;
import net.ib.notification.provider.Attach;
import net.ib.notification.provider.ConversationInfo;
import net.ib.notification.provider.Conversations;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.stubs.DeviceProviders;
import net.ib.notification.stubs.ParseStandIn;
import net.ib.notification.stubs.ShadowRadioSmsManager;
import net.ib.notification.utils.DateFormatter;
import net.ib.notification.utils.StringUtils;
import net.ib.notification.view.BubbleTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The conversation screen as the list opens it: bubbles, sending and retrying, links, MMS and its
 * menu, on the app's own store and the device stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRadioSmsManager.class)
public class ConversationActivityTest {

    private static final long DAY = 24L * 3600 * 1000;

    private Context context;
    private final String number = "010" + (System.nanoTime() % 100000000L);

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DeviceProviders.register();
    }

    @Test
    public void openingShowsReceivedAndSentBubblesWithDayHeaders() {
        long start = System.currentTimeMillis() - 2 * DAY;
        long conv = store("hello", TransferType.RECEIVED_READ, start, null);
        store("hi back", TransferType.SEND_SUCCESS, start + 60000, null);
        store("next day", TransferType.RECEIVED_READ, start + DAY, null);

        ListView list = open(conv).getListView();

        assertEquals(3, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_received).getVisibility());
        assertEquals("hello", text(first, R.id.tvMsg));
        assertEquals(DateFormatter.formatFullDate(context, start), text(first, R.id.tvDate));
        View second = row(list, 1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.ll_send).getVisibility());
        assertEquals("hi back", text(second, R.id.tvMsg_sned));
        assertEquals(View.GONE, second.findViewById(R.id.tvDate).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.tvDate).getVisibility());
    }

    @Test
    public void typingEnablesSendAndTheSentSmsShowsAsSent() {
        long conv = store("hello", TransferType.RECEIVED_READ, System.currentTimeMillis() - 60000, null);
        ConversationActivity activity = open(conv);
        View send = activity.findViewById(R.id.btn_conversation_send);
        assertFalse(send.isEnabled());

        activity.messageEditText.setText("see you");
        assertTrue(send.isEnabled());
        send.performClick();

        ShadowSmsManager.TextMultipartParams sms = lastSms();
        assertEquals(number, StringUtils.removeHyphens(sms.getDestinationAddress()));
        assertEquals("see you", sms.getParts().get(0));
        assertFalse(send.isEnabled());
        long messageId = shadowOf(sms.getSentIntents().get(0)).getSavedIntent().getLongExtra("message_id", -1);
        assertEquals(TransferType.SEND_ING.getNumber(), state(messageId));

        result(sms.getSentIntents().get(0), Activity.RESULT_OK);

        assertEquals(TransferType.SEND_SUCCESS.getNumber(), state(messageId));
        View row = row(activity.getListView(), 1);
        assertEquals("see you", text(row, R.id.tvMsg_sned));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvTime_send).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.pb_loading).getVisibility());
    }

    @Test
    public void failedSmsShowsRetryWhichSendsItAgain() {
        long conv = store("hello", TransferType.RECEIVED_READ, System.currentTimeMillis() - 60000, null);
        ConversationActivity activity = open(conv);
        activity.messageEditText.setText("are you there");
        activity.sendButton.performClick();
        PendingIntent sent = lastSms().getSentIntents().get(0);
        long messageId = shadowOf(sent).getSavedIntent().getLongExtra("message_id", -1);

        result(sent, SmsManager.RESULT_ERROR_GENERIC_FAILURE);

        assertEquals(TransferType.SEND_SMS_FAIL.getNumber(), state(messageId));
        View retry = row(activity.getListView(), 1).findViewById(R.id.btn_fail);
        assertEquals(View.VISIBLE, retry.getVisibility());

        retry.performClick();

        ShadowSmsManager.TextMultipartParams again = lastSms();
        assertEquals("are you there", again.getParts().get(0));
        Intent retryIntent = shadowOf(again.getSentIntents().get(0)).getSavedIntent();
        assertEquals("net.ib.notification.ACTION_REQUEST_RETRY_SEND_SMS", retryIntent.getAction());
        result(again.getSentIntents().get(0), Activity.RESULT_OK);
        assertEquals(TransferType.SEND_SUCCESS.getNumber(), state(messageId));
    }

    @Test
    public void twoFailedSmsRetriedTogetherAreEachMarkedSent() {
        long conv = store("first", TransferType.SEND_SMS_FAIL, System.currentTimeMillis() - 60000, null);
        store("second", TransferType.SEND_SMS_FAIL, System.currentTimeMillis() - 30000, null);
        ListView list = open(conv).getListView();
        View firstRetry = row(list, 0).findViewById(R.id.btn_fail);
        View secondRetry = row(list, 1).findViewById(R.id.btn_fail);
        firstRetry.performClick();
        PendingIntent first = lastSms().getSentIntents().get(0);
        secondRetry.performClick();
        PendingIntent second = lastSms().getSentIntents().get(0);

        result(first, Activity.RESULT_OK);
        result(second, Activity.RESULT_OK);

        assertEquals(TransferType.SEND_SUCCESS.getNumber(), state((Long) firstRetry.getTag()));
        assertEquals(TransferType.SEND_SUCCESS.getNumber(), state((Long) secondRetry.getTag()));
    }

    @Test
    public void aLinkInAMessageShowsItsVerificationMark() {
        // Checked within the last 3 hours: the verifier answers from the link table.
        LinkInfoDataHandler.insertLinkVerifyResult(context, "http://good-bank.kr", 1, System.currentTimeMillis());
        long conv = store("see http://good-bank.kr today", TransferType.RECEIVED_READ, System.currentTimeMillis(), null);
        final ListView list = open(conv).getListView();

        waitUntil(() -> ((Spanned) ((TextView) row(list, 0).findViewById(R.id.tvMsg)).getText())
                .getSpans(0, 100, ImageSpan.class).length == 1);
    }

    @Test
    public void anMmsBubbleShowsItsImageAndOpensTheViewer() throws Exception {
        Uri mms = context.getContentResolver().insert(Uri.parse("content://mms/inbox"), new ContentValues());
        ContentValues part = new ContentValues();
        part.put("ct", "image/jpeg");
        Uri partUri = context.getContentResolver().insert(Uri.withAppendedPath(mms, "part"), part);
        OutputStream out = context.getContentResolver().openOutputStream(partUri);
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        long conv = store("a photo", TransferType.RECEIVED_READ, System.currentTimeMillis(), "MMS_ATTATCH");
        ContentValues attach = new ContentValues();
        attach.put("info_msg_id", MessageDao.getLatestMessageIdByConversationId(context, conv));
        attach.put("origin_image_id", partUri.getLastPathSegment());
        attach.put("origin_image_index", 0);
        attach.put("mime_type", "image/jpeg");
        context.getContentResolver().insert(Attach.CONTENT_URI, attach);
        ConversationActivity activity = open(conv);

        BubbleTextView bubble = (BubbleTextView) row(activity.getListView(), 0).findViewById(R.id.tvMsg);
        Spanned text = (Spanned) bubble.getText();
        assertEquals(1, text.getSpans(0, 1, ImageSpan.class).length);
        text.getSpans(0, 1, ClickableSpan.class)[0].onClick(bubble);

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(MMSImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
    }

    @Test
    public void menuDeletesTheConversation() {
        long conv = store("hello", TransferType.RECEIVED_READ, System.currentTimeMillis(), null);
        ConversationActivity activity = open(conv);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(activity::isFinishing);
        assertEquals(-1, ConversationDataHandler.getFolderIdByConversationId(context, conv));
        assertEquals(0, MessageDao.getMessagesByConversationId(context, conv, null).getCount());
    }

    @Test
    public void menuChangesTheBackgroundColour() {
        long conv = store("hello", TransferType.RECEIVED_READ, System.currentTimeMillis(), null);
        ConversationActivity activity = open(conv);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_change_bg));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        GridView grid = findGrid(dialog);
        int colour = (Integer) grid.getAdapter().getItem(3);
        grid.performItemClick(null, 3, 0);

        assertFalse(dialog.isShowing());
        Cursor c = ConversationDataHandler.loadConversationCursor(context, conv);
        c.moveToFirst();
        assertEquals(String.valueOf(colour), c.getString(c.getColumnIndexOrThrow("thread_bg")));
        c.close();
        // The colour stays on the next opening.
        android.graphics.drawable.ColorDrawable bg = (android.graphics.drawable.ColorDrawable)
                open(conv).getListView().getBackground();
        assertEquals(colour, bg.getColor());
    }

    @Test
    public void menuAddsTheSenderToContactsAndMovesTheConversationToTheBox() {
        long conv = store("hello", TransferType.RECEIVED_READ, System.currentTimeMillis(), null);
        ConversationDataHandler.moveConversation(context, conv, FolderDataHandler.getTypeUnknown());
        ConversationActivity activity = open(conv);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_add_contact));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_dlg_insert_contact).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(FolderDataHandler.getTypeNormal(), ConversationDataHandler.getFolderIdByConversationId(context, conv));
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(257, started.requestCode);
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, started.intent.getAction());
        assertEquals(number, started.intent.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void menuReportsSpamBlocksTheSenderAndCloses() throws Exception {
        ParseStandIn.start();
        android.provider.Settings.Secure.putString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "this-device");
        long conv = store("cheap loans " + number, TransferType.RECEIVED_READ, System.currentTimeMillis(), null);
        ConversationActivity activity = open(conv);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_report_spam));

        assertTrue(activity.isFinishing());
        Cursor c = ConversationDataHandler.loadConversationCursor(context, conv);
        c.moveToFirst();
        assertEquals(ImportType.BLOCK.getNumber(), c.getInt(c.getColumnIndexOrThrow("thread_import_type")));
        c.close();
        String sender = ConversationDataHandler.getConversationInfo(context, conv).getAddress();
        waitUntil(() -> reports(sender) == 1);
    }

    private static int reports(String sender) {
        try {
            return com.parse.ParseQuery.getQuery("BlockedMessageLog").whereEqualTo("callback", sender).count();
        } catch (com.parse.ParseException e) {
            return -1;
        }
    }

    @Test
    public void openingFromANotificationMarksItsMessagesRead() {
        long conv = store("unread one", TransferType.RECEIVED_NEW, System.currentTimeMillis(), null);
        long messageId = MessageDao.getLatestMessageIdByConversationId(context, conv);
        assertEquals(1, unread(conv));

        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("extra_conversation_id", conv);
        intent.putExtra("is_from_notification", true);
        Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, unread(conv));
        assertEquals(TransferType.RECEIVED_READ.getNumber(), state(messageId));
    }

    @Test
    public void aMessageStoredByTheComposerIsSentOnOpening() {
        long conv = store("from the composer", TransferType.SEND_ING, System.currentTimeMillis(), null);
        long messageId = MessageDao.getLatestMessageIdByConversationId(context, conv);

        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("extra_conversation_id", conv);
        intent.putExtra("extra_message_id_to_send", messageId);
        Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("from the composer", lastSms().getParts().get(0));
        result(lastSms().getSentIntents().get(0), Activity.RESULT_OK);
        assertEquals(TransferType.SEND_SUCCESS.getNumber(), state(messageId));
    }

    @Test
    public void aConversationWithoutMessagesIsRemovedAndTheScreenCloses() {
        long conv = store("gone", TransferType.RECEIVED_READ, System.currentTimeMillis(), null);
        MessageDao.deleteMessageById2(context, MessageDao.getLatestMessageIdByConversationId(context, conv));

        assertTrue(open(conv).isFinishing());
        assertEquals(-1, ConversationDataHandler.getFolderIdByConversationId(context, conv));
    }

    /** Stores a message of this test's number, creating its conversation in the normal box. */
    private long store(String body, TransferType type, long date, String pushLink) {
        MessageInfo info = new MessageInfo();
        long conv = ConversationDataHandler.getConversationIdByPhoneNumber(context, number);
        info.setThreadId(-1);
        info.setMsgId(conv);
        info.setDate(date);
        info.setSourceInfo(pushLink);
        info.setContactName(number);
        info.setAddress(number);
        info.setMessageBody(body);
        info.setTransferType(type);
        long messageId = ContentUris.parseId(MessageDao.insertMessage2(context, info, type != TransferType.RECEIVED_NEW));
        if (conv <= 0) {
            ConversationInfo ci = new ConversationInfo(number, number, messageId, info);
            ci.setRowId(FolderDataHandler.getTypeNormal());
            conv = ContentUris.parseId(ConversationDataHandler.createConversation(context, ci, ImportType.USER));
        } else {
            ConversationDataHandler.updateConversation(context, messageId, info);
        }
        return conv;
    }

    private ConversationActivity open(long conv) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("extra_conversation_id", conv);
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ShadowSmsManager.TextMultipartParams lastSms() {
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertNotNull(sms);
        return sms;
    }

    /** What the radio does once an SMS is out: the sent PendingIntent fires with its result code. */
    private void result(PendingIntent sent, int resultCode) {
        context.sendOrderedBroadcast(shadowOf(sent).getSavedIntent(), null, null, null, resultCode, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int state(long messageId) {
        Cursor c = context.getContentResolver().query(net.ib.notification.provider.MessagesColumns.CONTENT_URI,
                new String[] {"transfer_state"}, "_id = ?", new String[] {String.valueOf(messageId)}, null);
        c.moveToFirst();
        int state = c.getInt(0);
        c.close();
        return state;
    }

    private int unread(long conv) {
        Cursor c = context.getContentResolver().query(Conversations.CONTENT_URI, new String[] {"unread_count"},
                "_id = ?", new String[] {String.valueOf(conv)}, null);
        c.moveToFirst();
        int unread = c.getInt(0);
        c.close();
        return unread;
    }

    private static GridView findGrid(AlertDialog dialog) {
        return (GridView) shadowOf(dialog).getView();
    }
}

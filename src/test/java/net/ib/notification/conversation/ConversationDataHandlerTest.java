package net.ib.notification.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.concurrent.TimeUnit;

import net.ib.notification.constant.IBNConstants.ImportType;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.provider.ConversationInfo;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.service.action.AbstractActionRunnable;
import net.ib.notification.stubs.DeviceProviders;
import net.ib.notification.utils.BadgeUtils;
import net.ib.notification.utils.sync.SmsSyncExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The message store through its providers: MessageBoxProvider for the app, the device stand-ins
 * for the phone's SMS and contacts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class ConversationDataHandlerTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DeviceProviders.register();
    }

    /**
     * Message updates queue device-sync tasks on SmsSyncExecutor's thread, which outlives the test; a task left
     * running would reach the next test's providers with this test's context.
     */
    @After
    public void awaitDeviceSync() throws Exception {
        SmsSyncExecutor.getInstance().submit(new Runnable() { public void run() { } }).get(10, TimeUnit.SECONDS);
    }

    @Test
    public void receivedMessageLandsInItsSendersFolder() {
        SenderInfo.bulkInsert(context, new ContentValues[] {
                SenderInfo.buildContentValues(context, "Card Co", "1588-1688", ImportType.SERVER, null, -1)});
        contact(7, "Mom", "010-1111-2222");

        receive("15881688", "[Card Co] notice: new branch opened");
        receive("15881688", "삼성카드승인 홍*동 300,000원 3개월 03/15 하이마트");
        receive("01011112222", "dinner?");
        receive("01099998888", "you won a prize");
        receive("01099998888", "click now");

        assertConversation(FolderDataHandler.getTypeNormal(), "Card Co", "[Card Co] notice: new branch opened", 1);
        assertConversation(FolderDataHandler.getTypePayment(), "Card Co", "삼성카드승인 홍*동 300,000원 3개월 03/15 하이마트", 1);
        assertConversation(FolderDataHandler.getTypeUnknown(), "010-9999-8888", "click now", 2);
        Cursor normal = ConversationDataHandler.getConversationsByFolderId(context, FolderDataHandler.getTypeNormal());
        assertEquals(2, normal.getCount());
        normal.close();
        long momId = ConversationDataHandler.getConversationIdByPhoneNumber(context, "010-1111-2222");
        assertEquals("Mom", ConversationDataHandler.getConversationDisplayName(context, momId));
    }

    @Test
    public void aContactsNumberWithTheCountryCodeAndAnother82LandsUnderTheContact() {
        contact(8, "Dad", "010-8282-1234");

        receive("+821082821234", "home soon");

        assertConversation(FolderDataHandler.getTypeNormal(), "Dad", "home soon", 1);
    }

    @Test
    public void badgeUrisSumUnreadPerFolder() {
        store("01011110000", "one", FolderDataHandler.getTypeNormal());
        store("01011110000", "two", FolderDataHandler.getTypeNormal());
        store("01022220000", "three", FolderDataHandler.getTypeNormal());
        long spam = store("01033330000", "spam", FolderDataHandler.getTypeUnknown());
        store("01044440000", "unknown", FolderDataHandler.getTypeUnknown());

        assertEquals(3, BadgeUtils.getBadgeCountByFolder(context, FolderDataHandler.getTypeNormal()));
        assertEquals(5, BadgeUtils.getTotalBadgeCount(context));

        ConversationDataHandler.blockConversation(context, spam);
        MessageDao.markAllRead(context, "010-1111-0000");
        assertEquals(1, BadgeUtils.getBadgeCountByFolder(context, FolderDataHandler.getTypeNormal()));
        assertEquals(1, BadgeUtils.getBadgeCountByFolder(context, FolderDataHandler.getTypeUnknown()));
        assertTrue(ConversationDataHandler.markFolderAllRead(context, FolderDataHandler.getTypeUnknown()) > 0);
        assertEquals(1, BadgeUtils.getTotalBadgeCount(context));
    }

    @Test
    public void moveBlockUnblockRenameAndDeleteChangeTheLists() {
        long id = store("01055550000", "hello", FolderDataHandler.getTypeUnknown());
        long other = store("01066660000", "hi", FolderDataHandler.getTypeUnknown());

        ConversationDataHandler.moveConversation(context, id, FolderDataHandler.getTypeNormal());
        ConversationDataHandler.setDisplayName(context, id, "Boss");
        assertEquals(1, count(ConversationDataHandler.getConversationsByFolderId(context, FolderDataHandler.getTypeNormal())));
        assertEquals("Boss", ConversationDataHandler.getConversationDisplayName(context, id));

        ConversationDataHandler.blockConversation(context, id);
        assertEquals(0, count(ConversationDataHandler.getConversationsByFolderId(context, FolderDataHandler.getTypeNormal())));
        assertEquals(1, count(ConversationDataHandler.getBlockedConversations(context)));
        assertEquals(0, count(MessageDao.getMessageListByPhoneNumber(context, "01055550000", false)));

        ConversationDataHandler.unblockConversation(context, id);
        assertEquals(0, count(ConversationDataHandler.getBlockedConversations(context)));
        assertEquals(1, count(MessageDao.getMessageListByPhoneNumber(context, "01055550000", false)));

        ConversationDataHandler.deleteConversationById(context, other);
        assertEquals(-1, ConversationDataHandler.getConversationIdByPhoneNumber(context, "01066660000"));
        assertEquals(0, count(MessageDao.getMessageListByPhoneNumber(context, "01066660000", false)));
    }

    @Test
    public void deletingAMessageMirrorsToThePhonesSmsStore() throws Exception {
        AppPreferences.initPrefs(context);
        AppPreferences.setInitSyncRef(true);
        ContentValues sms = new ContentValues();
        sms.put("address", "01077770000");
        sms.put("body", "see you");
        sms.put("date", 1000L);
        sms.put("type", 1);
        long smsId = ContentUris.parseId(context.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms));
        MessageInfo mi = message("01077770000", "see you", TransferType.RECEIVED_READ);
        mi.setThreadId(smsId);
        long messageId = ContentUris.parseId(MessageDao.insertMessage2(context, mi, true));
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the push start-up's

        MessageDao.deleteMessageById2(context, messageId);
        awaitDeviceSync();

        assertEquals(0, count(context.getContentResolver().query(Uri.parse("content://sms"), null, null, null, null)));
        Intent organize = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("net.ib.notification.ORGANIZE_CONVERSATION", organize.getAction());
        assertEquals("01077770000", organize.getStringArrayListExtra("extra_number_list").get(0));
    }

    @Test
    public void deletingAPhoneMessageLeavesTheThreadsOtherMessagesAsTheyWere() throws Exception {
        AppPreferences.initPrefs(context);
        AppPreferences.setInitSyncRef(true);
        phoneSms("01077771111", "newest", 3000L);
        long oldest = phoneSms("01077771111", "oldest", 1000L);
        long middle = phoneSms("01077771111", "middle", 2000L);

        SmsSyncExecutor.getInstance().deleteThread(context, oldest);
        awaitDeviceSync();

        Cursor c = context.getContentResolver().query(Uri.parse("content://sms"), null, "_id = " + middle, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("middle", c.getString(c.getColumnIndexOrThrow("body")));
        assertEquals(2000L, c.getLong(c.getColumnIndexOrThrow("date")));
        c.close();
    }

    private void contact(int id, String name, String number) {
        ContentValues phone = new ContentValues();
        phone.put("contact_id", id);
        phone.put("display_name", name);
        phone.put("data1", number);
        phone.put("data2", 2);
        context.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
    }

    private long phoneSms(String address, String body, long date) {
        ContentValues sms = new ContentValues();
        sms.put("address", address);
        sms.put("body", body);
        sms.put("date", date);
        sms.put("type", 1);
        return ContentUris.parseId(context.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms));
    }

    @Test
    public void sentMessageIsInjectedIntoThePhonesSentBox() throws Exception {
        AppPreferences.initPrefs(context);
        AppPreferences.setInitSyncRef(true);
        long messageId = ContentUris.parseId(MessageDao.insertMessage2(context,
                message("01088880000", "on my way", TransferType.SEND_ING), true));

        MessageDao.updateMessageTransferType(context, messageId, TransferType.SEND_SUCCESS);
        awaitDeviceSync();

        Cursor sent = context.getContentResolver().query(Uri.parse("content://sms/sent"), null, null, null, null);
        assertTrue(sent.moveToFirst());
        assertEquals("on my way", sent.getString(sent.getColumnIndexOrThrow("body")));
        Cursor stored = MessageDao.getMessageListByPhoneNumber(context, "01088880000", true);
        assertEquals(1, stored.getCount());
        sent.close();
        stored.close();
    }

    @Test
    public void organizeRecomputesOrDropsTheConversation() {
        long id = store("01012340000", "first", FolderDataHandler.getTypeNormal());
        store("01012340000", "second", FolderDataHandler.getTypeNormal());
        MessageInfo latest = ConversationDataHandler.getConversationInfo(context, id);
        assertEquals("second", latest.getMessageBody());

        Cursor messages = MessageDao.getMessagesByConversationId(context, id, "date DESC");
        messages.moveToFirst();
        long second = messages.getLong(0);
        messages.moveToNext();
        long first = messages.getLong(0);
        messages.close();
        MessageDao.deleteMessageById2(context, second);
        ConversationDataHandler.organizeConversationByPhoneNumber(context, "010-1234-0000");
        assertConversation(FolderDataHandler.getTypeNormal(), "name", "first", 1);

        MessageDao.deleteMessageById2(context, first);
        ConversationDataHandler.organizeConversationByPhoneNumber(context, "01012340000");
        assertEquals(-1, ConversationDataHandler.getConversationIdByPhoneNumber(context, "01012340000"));
        assertNull(ConversationDataHandler.getConversationInfo(context, id));
    }

    @Test
    public void callbackNumbersAreFoundAgainForUpdate() {
        SenderInfo.bulkInsert(context, new ContentValues[] {
                SenderInfo.buildContentValues(context, "Bank", "15881688", ImportType.SERVER, null, -1)});

        assertEquals(1, SenderInfo.updateSenderInfo(context, "New Bank", "15881688", ImportType.SERVER, null, -1));
        assertEquals("New Bank", SenderInfo.getSenderName(context, "1588-1688"));
        assertEquals(1, count(SenderInfo.querySenderInfo(context, null)));
    }

    private void receive(String number, String text) {
        AbstractActionRunnable runnable = new AbstractActionRunnable(context, "test") {
            @Override
            public void handle(Intent intent) {
            }
        };
        runnable.onMessage(runnable.createMessageInfo(System.currentTimeMillis(), number, text, TransferType.RECEIVED_NEW));
    }

    /** Stores a received message as the composer and receivers do: new conversation or latest update. */
    private long store(String number, String text, int folder) {
        MessageInfo mi = message(number, text, TransferType.RECEIVED_NEW);
        long conversationId = ConversationDataHandler.getConversationIdByPhoneNumber(context, number);
        mi.setMsgId(conversationId);
        long messageId = ContentUris.parseId(MessageDao.insertMessage2(context, mi, false));
        if (conversationId > 0) {
            ConversationDataHandler.updateConversation(context, messageId, mi);
            return conversationId;
        }
        ConversationInfo info = new ConversationInfo(number, "name", messageId, mi);
        info.setRowId(folder);
        return ContentUris.parseId(ConversationDataHandler.createConversation(context, info, ImportType.USER));
    }

    private static MessageInfo message(String number, String text, TransferType type) {
        MessageInfo mi = new MessageInfo();
        mi.setAddress(number);
        mi.setMessageBody(text);
        mi.setDate(System.nanoTime());
        mi.setTransferType(type);
        return mi;
    }

    private void assertConversation(int folder, String name, String latest, int unread) {
        Cursor c = ConversationDataHandler.getConversationsByFolderId(context, folder);
        boolean found = false;
        while (c.moveToNext()) {
            if (latest.equals(c.getString(c.getColumnIndexOrThrow("latest_msg")))) {
                found = true;
                assertEquals(name, c.getString(c.getColumnIndexOrThrow("thread_display_name")));
                assertEquals(unread, c.getInt(c.getColumnIndexOrThrow("unread_count")));
            }
        }
        c.close();
        assertTrue("no conversation with " + latest + " in folder " + folder, found);
    }

    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }
}

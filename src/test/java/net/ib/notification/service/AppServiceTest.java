package net.ib.notification.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import java.nio.charset.Charset;
import java.util.concurrent.Callable;

import net.ib.notification.constant.IBNConstants.ImportType;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.conversation.SenderInfo;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.receiver.SMSMessageReceiver;
import net.ib.notification.stubs.DeviceProviders;
import net.ib.notification.stubs.ParseStandIn;
import net.ib.notification.utils.BadgeUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Messages arriving in the background: the SMS broadcast through SMSMessageReceiver, and the other
 * intents AppService handles, into the store (MessageBoxProvider), the phone's SMS store (device
 * stand-in) and the notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class AppServiceTest {

    private Context context;
    private AppService service;

    @BeforeClass
    public static void startParse() throws Exception {
        // the notification asks the Parse backend how often the sender was reported
        ParseStandIn.start();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DeviceProviders.register();
        AppPreferences.setAgreeTerms(true);
        service = Robolectric.buildService(AppService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
    }

    @Test
    public void receivedSmsGoesToItsSendersFolderWithANotification() throws Exception {
        SenderInfo.bulkInsert(context, new ContentValues[] {
                SenderInfo.buildContentValues(context, "Card Co", "1588-1688", ImportType.SERVER, null, -1)});
        ContentValues phone = new ContentValues();
        phone.put("contact_id", 7);
        phone.put("display_name", "Mom");
        phone.put("data1", "010-1111-2222");
        phone.put("data2", 2);
        context.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);

        receiveSms("15881688", "삼성카드승인 홍*동 300,000원 3개월 03/15 하이마트");
        receiveSms("01011112222", "dinner?");
        receiveSms("01099998888", "you won a prize");

        assertFolder(FolderDataHandler.getTypePayment(), "Card Co");
        assertFolder(FolderDataHandler.getTypeNormal(), "Mom");
        assertFolder(FolderDataHandler.getTypeUnknown(), "010-9999-8888");
        Cursor payment = MessageDao.getPaymentMessages(context, "15881688", null);
        assertTrue(payment.moveToFirst());
        assertEquals("300,000원", payment.getString(payment.getColumnIndexOrThrow("price")));
        payment.close();
        // the phone's SMS store holds the received messages in its inbox
        Cursor inbox = context.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null);
        assertEquals(3, inbox.getCount());
        inbox.close();
        notification("010-9999-8888");
        boolean badge = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            badge |= "net.ib.notification.ACTION_CHECK_BADGE_COUNT".equals(sent.getAction());
        }
        assertTrue(badge);
    }

    @Test
    public void notificationActionsMarkReadAndBlock() throws Exception {
        receiveSms("01077776666", "buy now");
        assertEquals(1, BadgeUtils.getBadgeCountByFolder(context, FolderDataHandler.getTypeUnknown()));
        Notification n = notification("010-7777-6666");
        assertEquals(2, n.actions.length);

        run(shadowOf(n.actions[0].actionIntent).getSavedIntent()); // mark as read
        await(new Callable<Boolean>() {
            public Boolean call() { return BadgeUtils.getBadgeCountByFolder(context, FolderDataHandler.getTypeUnknown()) == 0; }
        });
        run(shadowOf(n.actions[1].actionIntent).getSavedIntent()); // block
        await(new Callable<Boolean>() {
            public Boolean call() { return count(ConversationDataHandler.getBlockedConversations(context)) == 1; }
        });
        assertEquals(0, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void pushReceivedIsStoredLikeAnSms() throws Exception {
        Intent push = new Intent("net.ib.notification.PUSH_RECEIVED");
        push.putExtra("IB_SMS_CN", "01055554444");
        push.putExtra("IB_SMS_TEXT", "pushed hello");
        push.putExtra("IB_SMS_LINK", "http://app.example/x");
        run(push);
        await(new Callable<Boolean>() {
            public Boolean call() { return ConversationDataHandler.getConversationIdByPhoneNumber(context, "01055554444") > 0; }
        });
        assertFolder(FolderDataHandler.getTypeUnknown(), "010-5555-4444");
        Cursor stored = MessageDao.getMessageListByPhoneNumber(context, "01055554444", false);
        assertTrue(stored.moveToFirst());
        assertEquals("pushed hello", MessageDao.cursorToMessageInfo(context, stored).getMessageBody());
        stored.close();
    }

    @Test
    public void checkIntegrityTakesInThePhonesNewMessages() throws Exception {
        AppPreferences.setInitSyncRef(true);
        ContentValues sms = new ContentValues();
        sms.put("address", "01033332222");
        sms.put("body", "written by another app");
        sms.put("date", System.currentTimeMillis());
        sms.put("type", 1);
        context.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);

        run(new Intent("net.ib.notification.CHECK_INTEGRITY"));
        await(new Callable<Boolean>() {
            public Boolean call() { return count(MessageDao.getMessageListByPhoneNumber(context, "01033332222", false)) == 1; }
        });
    }

    /** The broadcast the radio sends, through the receiver to the service it starts. */
    private void receiveSms(String from, String text) throws Exception {
        Intent broadcast = new Intent("android.provider.Telephony.SMS_RECEIVED");
        broadcast.putExtra("pdus", new Object[] {deliverPdu(from, text)});
        broadcast.putExtra("format", "3gpp");
        new SMSMessageReceiver().onReceive(context, broadcast);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("net.ib.notification.SMS_RECEIVED", started.getAction());
        final int before = count(MessageDao.getMessageListByPhoneNumber(context, from, false))
                + count(MessageDao.getPaymentMessages(context, from, null));
        final String number = from;
        run(started);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return count(MessageDao.getMessageListByPhoneNumber(context, number, false))
                        + count(MessageDao.getPaymentMessages(context, number, null)) > before;
            }
        });
    }

    private void run(Intent intent) {
        service.onStartCommand(intent, 0, 1);
    }

    /** The notification, once it shows this title. */
    private Notification notification(final String title) throws Exception {
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        await(new Callable<Boolean>() {
            public Boolean call() {
                Notification n = shadowOf(nm).getNotification(1);
                return n != null && title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
            }
        });
        return shadowOf(nm).getNotification(1);
    }

    private void assertFolder(int folder, String title) {
        Cursor c = ConversationDataHandler.getConversationsByFolderId(context, folder);
        String titles = "";
        while (c.moveToNext()) titles += "|" + c.getString(c.getColumnIndexOrThrow("thread_display_name"));
        c.close();
        assertTrue(title + " not in folder " + folder + ": " + titles, titles.contains("|" + title));
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static int count(Cursor c) {
        if (c == null) return 0;
        int n = c.getCount();
        c.close();
        return n;
    }

    /** A GSM SMS-DELIVER PDU as the radio hands it over: UCS-2 text from a national number. */
    private static byte[] deliverPdu(String from, String text) {
        byte[] body = text.getBytes(Charset.forName("UTF-16BE"));
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        byte[] pdu = new byte[2 + 2 + digits.length() / 2 + 2 + 7 + 1 + body.length];
        int i = 0;
        pdu[i++] = 0x00; // no service centre
        pdu[i++] = 0x04; // SMS-DELIVER
        pdu[i++] = (byte) from.length();
        pdu[i++] = (byte) 0x81;
        for (int d = 0; d < digits.length(); d += 2) {
            pdu[i++] = (byte) ((Character.digit(digits.charAt(d + 1), 16) << 4) | Character.digit(digits.charAt(d), 16));
        }
        pdu[i++] = 0x00; // protocol id
        pdu[i++] = 0x08; // UCS-2
        byte[] scts = {0x62, 0x21, 0x61, 0x40, 0x00, 0x00, 0x00};
        System.arraycopy(scts, 0, pdu, i, 7);
        i += 7;
        pdu[i++] = (byte) body.length;
        System.arraycopy(body, 0, pdu, i, body.length);
        return pdu;
    }
}

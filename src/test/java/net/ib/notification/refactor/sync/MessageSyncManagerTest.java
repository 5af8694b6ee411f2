package net.ib.notification.refactor.sync;

import static net.ib.notification.network.IbnHttpClientTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;

import net.ib.notification.R;
import net.ib.notification.activity.intro.MainActivity;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.stubs.DeviceProviders;
import net.ib.notification.stubs.RpcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The first-run import (MainActivity -> MessageSyncManager.startSync -> six stages) against the phone's SMS
 * store (device stand-in) and the sender directory (JSON-RPC stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class MessageSyncManagerTest {

    private Context context;
    private RpcServer server;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DeviceProviders.register();
        AppPreferences.getPrefs().edit().clear().putBoolean("install_app", false).commit();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) server.stop();
        // the manager is a singleton that a failed sync keeps (with this test's context)
        Field instance = MessageSyncManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void firstRunSortsCardAndBankMessagesIntoPaymentsAndTheRestBySender() throws Exception {
        server = startServer();
        server.putTuple("CALLBACK", "card", sender("1588-1688", "Card Co"), false);
        server.putTuple("CALLBACK", "bank", sender("1599-0000", "NH Bank"), false);
        ContentValues phone = new ContentValues();
        phone.put("contact_id", 7);
        phone.put("display_name", "Mom");
        phone.put("data1", "010-1111-2222");
        context.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
        sms("15881688", 1, "삼성카드승인 홍*동 300,000원 3개월 03/15 하이마트");
        sms("15990000", 1, "농협 입금 50,000원 잔액 100,000원 홍길동");
        sms("15990000", 1, "[농협] 고객님께 드리는 이벤트 안내");
        sms("01011112222", 1, "dinner?");
        sms("01011112222", 2, "ok");
        sms("01099998888", 1, "you won a prize");
        // a message the older version sent but never put into the phone's store
        ContentValues legacySender = new ContentValues();
        legacySender.put("sender_number", "010-1111-2222");
        Uri sender = context.getContentResolver().insert(Uri.parse("content://net.ib.notification/sender_info"), legacySender);
        ContentValues legacySent = new ContentValues();
        legacySent.put("sender_info_id", ContentUris.parseId(sender));
        legacySent.put("origin_msg", "see you");
        legacySent.put("date", System.currentTimeMillis());
        legacySent.put("read_mark", 5);
        legacySent.put("real_sms_id", -1);
        context.getContentResolver().insert(Uri.parse("content://net.ib.notification/info_msg"), legacySent);

        Intent finished = firstRun();

        assertTrue(finished.getBooleanExtra("is_success", false));
        assertTrue(AppPreferences.isInitSyncRef());
        Cursor card = MessageDao.getPaymentMessages(context, "15881688", null);
        assertTrue(card.moveToFirst());
        assertEquals("300,000원", card.getString(card.getColumnIndexOrThrow("price")));
        assertTrue(card.getString(card.getColumnIndexOrThrow("data1")).endsWith("하이마트"));
        assertEquals("3", card.getString(card.getColumnIndexOrThrow("data2")));
        card.close();
        Cursor bank = MessageDao.getPaymentMessages(context, "15990000", null);
        assertEquals(1, bank.getCount());
        bank.moveToFirst();
        assertEquals("+50,000원", bank.getString(bank.getColumnIndexOrThrow("price")));
        bank.close();
        assertEquals("[Card Co, NH Bank]", titles(FolderDataHandler.getTypePayment()));
        assertEquals("[Mom, NH Bank]", titles(FolderDataHandler.getTypeNormal()));
        assertEquals("[010-9999-8888]", titles(FolderDataHandler.getTypeUnknown()));
        // the replies to Mom, the older version's one too, stay sent messages (SEND_SUCCESS)
        assertEquals(1, count("01011112222", 2));
        assertEquals(2, count("01011112222", 5));
        Cursor phoneSent = context.getContentResolver().query(Uri.parse("content://sms/sent"), null, "body='see you'", null, null);
        assertEquals(1, phoneSent.getCount());
        phoneSent.close();
    }

    @Test
    public void mmsOnThePhoneAreCopiedOnceWithTheirAttachments() throws Exception {
        server = startServer();
        long imagePart = mms("inbox", "01022223333", 137, "사진 보냄", new byte[] {1, 2, 3});
        mms("sent", "01044445555", 151, "text only", null);

        assertTrue(firstRun().getBooleanExtra("is_success", false));

        // both MMS, each once
        Cursor all = context.getContentResolver().query(Uri.parse("content://net.ib.notification.ref/messages"), null, null, null, null);
        assertEquals(2, all.getCount());
        all.close();
        Cursor received = MessageDao.getMessageListByPhoneNumber(context, "01022223333", false);
        assertTrue(received.moveToFirst());
        assertEquals("사진 보냄", received.getString(received.getColumnIndexOrThrow("origin_msg")));
        assertEquals("MMS_ATTATCH", received.getString(received.getColumnIndexOrThrow("sms_push_link")));
        assertEquals(2, received.getInt(received.getColumnIndexOrThrow("transfer_state")));
        long messageId = received.getLong(received.getColumnIndexOrThrow("_id"));
        received.close();
        assertEquals("[" + imagePart + " image/jpeg]", attachments(messageId));
        Cursor sent = MessageDao.getMessageListByPhoneNumber(context, "01044445555", false);
        assertTrue(sent.moveToFirst());
        assertEquals("text only", sent.getString(sent.getColumnIndexOrThrow("origin_msg")));
        assertEquals(5, sent.getInt(sent.getColumnIndexOrThrow("transfer_state")));
        assertEquals("[]", attachments(sent.getLong(sent.getColumnIndexOrThrow("_id"))));
        sent.close();
    }

    @Test
    public void aStageThatFailsEndsTheSyncWithItsStage() throws Exception {
        // the sender directory does not answer: stage 1 fails
        ServerSocket silent = null;
        for (int i = 0; silent == null; i++) {
            try {
                silent = new ServerSocket(6701, 50, InetAddress.getByName("api.example"));
            } catch (BindException busy) {
                if (i > 100) throw busy;
                Thread.sleep(200);
            }
        }
        Intent finished;
        try {
            finished = firstRun();
        } finally {
            silent.close();
        }

        assertFalse(finished.getBooleanExtra("is_success", true));
        assertEquals(1, finished.getIntExtra("fail_stage", -1));
        assertFalse(AppPreferences.isInitSyncRef());
        assertEquals(context.getString(R.string.init_sync_err_msg), ShadowToast.getTextOfLatestToast());
    }

    /** Agrees to the terms and starts, as a user does on first run; returns the sync's end broadcast. */
    private Intent firstRun() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        a.findViewById(R.id.rl_agree_all).performClick();
        a.findViewById(R.id.rl_start).performClick();
        final Intent[] finished = new Intent[1];
        waitUntil(() -> {
            for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("net.ib.notification.action.ACTION_MESSAGE_SYNC_FINISHED".equals(i.getAction())) finished[0] = i;
            }
            return finished[0] != null;
        });
        return finished[0];
    }

    private void sms(String address, int type, String body) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("type", type);
        v.put("body", body);
        v.put("date", System.currentTimeMillis());
        context.getContentResolver().insert(Uri.parse("content://sms"), v);
    }

    /** An MMS in the phone's store (box inbox or sent) with a text part and, if given, an image part; the image part's id. */
    private long mms(String box, String address, int addressType, String text, byte[] image) throws Exception {
        ContentResolver resolver = context.getContentResolver();
        ContentValues pdu = new ContentValues();
        pdu.put("date", System.currentTimeMillis() / 1000);
        long id = ContentUris.parseId(resolver.insert(Uri.parse("content://mms/" + box), pdu));
        ContentValues addr = new ContentValues();
        addr.put("address", address);
        addr.put("type", addressType);
        resolver.insert(Uri.parse("content://mms/" + id + "/addr"), addr);
        ContentValues textPart = new ContentValues();
        textPart.put("ct", "text/plain");
        textPart.put("chset", 106);
        textPart.put("text", text);
        resolver.insert(Uri.parse("content://mms/" + id + "/part"), textPart);
        if (image == null) return -1;
        ContentValues imagePart = new ContentValues();
        imagePart.put("ct", "image/jpeg");
        Uri part = resolver.insert(Uri.parse("content://mms/" + id + "/part"), imagePart);
        OutputStream out = resolver.openOutputStream(part);
        out.write(image);
        out.close();
        return ContentUris.parseId(part);
    }

    private String attachments(long messageId) {
        Cursor c = context.getContentResolver().query(Uri.parse("content://net.ib.notification.ref/attach"), null,
                "info_msg_id=?", new String[] {String.valueOf(messageId)}, null);
        java.util.List<String> rows = new java.util.ArrayList<String>();
        while (c.moveToNext()) {
            rows.add(c.getString(c.getColumnIndexOrThrow("origin_image_id")) + " " + c.getString(c.getColumnIndexOrThrow("mime_type")));
        }
        c.close();
        return rows.toString();
    }

    private int count(String number, int transferState) {
        Cursor c = context.getContentResolver().query(Uri.parse("content://net.ib.notification.ref/messages"), null,
                "from_number_no_hyphen=? AND transfer_state=?", new String[] {number, String.valueOf(transferState)}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private String titles(int folder) {
        Cursor c = ConversationDataHandler.getConversationsByFolderId(context, folder);
        java.util.TreeSet<String> names = new java.util.TreeSet<String>();
        while (c.moveToNext()) names.add(c.getString(c.getColumnIndexOrThrow("thread_display_name")));
        c.close();
        return names.toString();
    }

    private static RpcServer startServer() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new RpcServer().start();
            } catch (BindException busy) {
                if (i > 100) throw busy;
                Thread.sleep(200);
            }
        }
    }

    private static JsonObject sender(String number, String name) {
        JsonObject entity = new JsonObject();
        entity.addProperty("A", 1);
        entity.addProperty("C", number);
        entity.addProperty("N", name);
        return entity;
    }
}

package net.ib.notification.refactor.sync;

import static net.ib.notification.network.IbnHttpClientTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.google.gson.JsonObject;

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
 * The first-run import (MainActivity -> MessageSyncManager.startSync2 -> six stages) against the phone's SMS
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

        Intent finished = firstRun();

        assertTrue(finished.getBooleanExtra("is_success", false));
        assertTrue(AppPreferences.isInitSyncRef());
        Cursor card = MessageDao.getPaymentMessages2(context, "15881688", null);
        assertTrue(card.moveToFirst());
        assertEquals("300,000원", card.getString(card.getColumnIndexOrThrow("price")));
        assertTrue(card.getString(card.getColumnIndexOrThrow("data1")).endsWith("하이마트"));
        assertEquals("3", card.getString(card.getColumnIndexOrThrow("data2")));
        card.close();
        Cursor bank = MessageDao.getPaymentMessages2(context, "15990000", null);
        assertEquals(1, bank.getCount());
        bank.moveToFirst();
        assertEquals("+50,000원", bank.getString(bank.getColumnIndexOrThrow("price")));
        bank.close();
        assertEquals("[Card Co, NH Bank]", titles(FolderDataHandler.getTypePayment()));
        assertEquals("[Mom, NH Bank]", titles(FolderDataHandler.getTypeNormal()));
        assertEquals("[010-9999-8888]", titles(FolderDataHandler.getTypeBlocked()));
        // the reply to Mom stays a sent message (SEND_SUCCESS) in her conversation
        assertEquals(1, count("01011112222", 2));
        assertEquals(1, count("01011112222", 5));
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

    private int count(String number, int transferState) {
        Cursor c = context.getContentResolver().query(Uri.parse("content://net.ib.notification.ref/messages"), null,
                "from_number_no_hyphen=? AND transfer_state=?", new String[] {number, String.valueOf(transferState)}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private String titles(int folder) {
        Cursor c = ConversationDataHandler.getConversationsByFolderId2(context, folder);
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

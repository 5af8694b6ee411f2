package net.ib.notification.refactor.sync;

import static net.ib.notification.network.IbnHttpClientTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ib.notification.global.AppPreferences;
import net.ib.notification.provider.MessagesColumns;
import net.ib.notification.provider.SenderInfoColumns;
import net.ib.notification.stubs.DeviceProviders;
import net.ib.notification.stubs.RpcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * CallbackSync (the sender directory) against the JSON-RPC stand-in (api.example:6701).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class CallbackSyncRpcTest {

    private Context context;
    private RpcServer server;
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        DeviceProviders.register();
        AppPreferences.setLastModifyCallbackTimeRef(0);
        server = new RpcServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newerSendersFillTheDirectoryAndADeletedOneMovesItsPaymentsToUnknown() {
        server.putTuple("CALLBACK", "card", sender(1, "1588-1688", "Card Co"), false);
        long bankTime = server.putTuple("CALLBACK", "bank", sender(2, "1599-0000", "Bank"), false);
        sync();
        ContentValues payment = new ContentValues();
        payment.put("from_number", "1599-0000");
        payment.put("from_number_no_hyphen", "15990000##001");
        payment.put("payment_type", 2);
        payment.put("origin_msg", "농협 입금 50,000원 잔액 100,000원 홍길동");
        payment.put("read_mark", 1);
        context.getContentResolver().insert(MessagesColumns.CONTENT_URI, payment);

        server.putTuple("CALLBACK", "bank", sender(2, "1599-0000", "Bank"), true);
        sync();

        assertEquals(Arrays.asList("complete", "complete"), results);
        assertEquals("Card Co|1|2", senderRow("1588-1688"));
        assertEquals("Bank|1|3", senderRow("1599-0000"));
        Cursor moved = context.getContentResolver().query(MessagesColumns.CONTENT_URI, null, null, null, null);
        assertTrue(moved.moveToFirst());
        assertEquals(0, moved.getInt(moved.getColumnIndexOrThrow("payment_type")));
        assertEquals(1, moved.getInt(moved.getColumnIndexOrThrow("transfer_state")));
        moved.close();
        String asked = server.requests.get(1).substring("jsonbody=".length());
        String body = JsonParser.parseString(asked).getAsJsonObject().get("body").getAsString();
        assertEquals(bankTime, JsonParser.parseString(body).getAsJsonObject().get("modify_time").getAsLong());
    }

    @Test
    public void aServerThatDoesNotAnswerEndsInFailure() throws Exception {
        server.stop();
        ServerSocket silent = new ServerSocket(6701, 50, InetAddress.getByName("api.example"));
        try {
            sync();
        } finally {
            silent.close();
        }
        assertTrue(results.get(0).startsWith("failure"));
    }

    private void sync() {
        final int before = results.size();
        new CallbackSync(context, new SyncCallback() {
            @Override
            public void onComplete(int stage, Object result) {
                results.add("complete");
            }

            @Override
            public void onFailure(int stage, String error) {
                results.add("failure " + error);
            }
        }).fetchCallbacks();
        waitUntil(() -> results.size() > before);
    }

    private String senderRow(String number) {
        Cursor c = context.getContentResolver().query(SenderInfoColumns.CONTENT_URI, null, "sender_number=?",
                new String[] {number}, null);
        StringBuilder row = new StringBuilder();
        while (c.moveToNext()) {
            row.append(c.getString(c.getColumnIndexOrThrow("sender_name"))).append('|').append(c.getCount())
                    .append('|').append(c.getInt(c.getColumnIndexOrThrow("import_type")));
        }
        c.close();
        return row.toString();
    }

    private static JsonObject sender(int attribute, String number, String name) {
        JsonObject entity = new JsonObject();
        entity.addProperty("A", attribute);
        entity.addProperty("C", number);
        entity.addProperty("N", name);
        return entity;
    }
}

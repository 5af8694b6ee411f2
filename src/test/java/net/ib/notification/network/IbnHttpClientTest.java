package net.ib.notification.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.network.AsyncTask2;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.network.data.entity.WebviewEntity;
import net.ib.notification.network.data.res.GetTuplesResJson;
import net.ib.notification.stubs.RpcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * IbnHttpClient against the JSON-RPC stand-in (ads.notification.example:6701).
 */
@RunWith(RobolectricTestRunner.class)
public class IbnHttpClientTest {

    private RpcServer server;

    @Before
    public void setUp() throws Exception {
        server = new RpcServer().start();
        AppPreferences.setTryGetEventTime(0);
        AppPreferences.setLastModifyEventTime(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void settingsStoreTheLatestVersion() {
        JsonObject versions = new JsonObject();
        versions.addProperty("vT", "3.0.0");
        versions.addProperty("vN", "3.0.1");
        versions.addProperty("vG", "3.1.0");
        server.putTuple("SETTINGS", "versions", versions, false);
        final List<Message> told = new ArrayList<Message>();

        IbnHttpClient.requestSettings(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                told.add(msg);
            }
        });

        waitUntil(() -> !told.isEmpty());
        assertEquals("3.1.0", AppPreferences.getLatestVersion());
    }

    @Test
    public void eventIsFetchedAtMostOnceADay() {
        JsonObject event = new JsonObject();
        event.addProperty("eventName", "Spring event");
        event.addProperty("eventURL", "http://app.example/event");
        long modified = server.putTuple("WEBVIEW", "event", event, false);
        final List<Object> shown = new ArrayList<Object>();
        AsyncTask2 show = new AsyncTask2() {
            @Override
            public void process(Object payload) {
                shown.add(payload);
            }
        };

        IbnHttpClient.requestGetEvent(show);
        waitUntil(() -> !shown.isEmpty());
        IbnHttpClient.requestGetEvent(show);

        WebviewEntity entity = (WebviewEntity) shown.get(0);
        assertEquals("Spring event", entity.eventName);
        assertEquals("http://app.example/event", entity.eventURL);
        assertEquals(modified, AppPreferences.getLastModifyEventTime());
        assertEquals(1, server.requests.size());
    }

    @Test
    public void anAnswerWithNoNewEventKeepsTheStoredTime() {
        long modified = server.putTuple("WEBVIEW", "event", new JsonObject(), false);
        AppPreferences.setLastModifyEventTime(modified);
        GetTuplesResJson<WebviewEntity> none = new Gson().fromJson("{\"body\":{\"tuples\":[]}}",
                new GetTuplesWebviewType().getType());

        new WebviewTuplesListener(null).onResponse(none);

        assertEquals(modified, AppPreferences.getLastModifyEventTime());
    }

    /** Lets the main looper deliver the answers (Volley's, AsyncTask's) until the condition holds. */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer", done.getAsBoolean());
    }
}

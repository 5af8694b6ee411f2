package net.ib.notification.web;

import static net.ib.notification.network.IbnHttpClientTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ib.notification.R;
import net.ib.notification.activity.intro.MainActivity;
import net.ib.notification.activity.phonebook.PhoneBookActivity;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.stubs.RpcServer;
import net.ib.notification.stubs.WebPageServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WebViewActivity and its bridge "android", called as a page calls it: only the methods marked
 * {@link JavascriptInterface} are seen by a page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static WebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("extra_webview_url", url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** Calls bridge.name(args) as the page's script does, and returns what the app then loaded into the page. */
    private static String call(WebViewActivity activity, String name, Object... args) throws Exception {
        Object bridge = shadowOf(activity.webView).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                assertTrue(name + " is not seen by the page", m.isAnnotationPresent(JavascriptInterface.class));
                m.invoke(bridge, args);
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(activity.webView).getLastLoadedUrl();
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    @Test
    public void eventPageOpensFromTheMainScreen() throws Exception {
        RpcServer server = new RpcServer().start();
        try {
            JsonObject event = new JsonObject();
            event.addProperty("eventName", "Spring event");
            event.addProperty("eventURL", "http://app.example/event");
            server.putTuple("WEBVIEW", "event", event, false);
            AppPreferences.setTryGetEventTime(0);
            AppPreferences.setLastModifyEventTime(0);
            AppPreferences.setAgreeTerms(true);
            AppPreferences.setInitSyncRef(true);
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            List<Intent> started = new ArrayList<Intent>();
            waitUntil(() -> {
                Intent next = shadowOf(main).getNextStartedActivity();
                if (next != null && WebViewActivity.class.getName().equals(next.getComponent().getClassName())) started.add(next);
                return !started.isEmpty();
            });

            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started.get(0)).setup().get();
            assertEquals("http://app.example/event", shadowOf(page.webView).getLastLoadedUrl());
            assertEquals("Spring event", ((TextView) page.findViewById(R.id.bg_title_sub_text)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void twoEventsOpenTwoPages() throws Exception {
        RpcServer server = new RpcServer().start();
        try {
            for (String name : new String[] {"spring", "summer"}) {
                JsonObject event = new JsonObject();
                event.addProperty("eventName", name);
                event.addProperty("eventURL", "http://app.example/" + name);
                server.putTuple("WEBVIEW", name, event, false);
            }
            AppPreferences.setTryGetEventTime(0);
            AppPreferences.setLastModifyEventTime(0);
            AppPreferences.setAgreeTerms(true);
            AppPreferences.setInitSyncRef(true);
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            List<String> opened = new ArrayList<String>();
            waitUntil(() -> {
                Intent next = shadowOf(main).getNextStartedActivity();
                if (next != null && WebViewActivity.class.getName().equals(next.getComponent().getClassName())) {
                    opened.add(next.getStringExtra("extra_webview_url"));
                }
                return opened.size() == 2;
            });

            Collections.sort(opened);
            assertEquals("[http://app.example/spring, http://app.example/summer]", opened.toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void noticePageGetsTheVersionAndThePhoneNumber() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01055550123");
        WebPageServer pages = new WebPageServer().start();
        List<String> answers = new ArrayList<String>();
        try {
            WebViewActivity activity = open("http://app.example/Notice.php");
            String html;
            try (InputStream in = new URL(shadowOf(activity.webView).getLastLoadedUrl()).openStream()) {
                html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            }
            // the page's own script: android.reqInfo('AppVer'); android.reqPN();
            Matcher calls = Pattern.compile("^android\\.(\\w+)\\((?:'([^']*)')?\\);$", Pattern.MULTILINE).matcher(html);
            while (calls.find()) {
                answers.add(calls.group(2) == null ? call(activity, calls.group(1)) : call(activity, calls.group(1), calls.group(2)));
            }
        } finally {
            pages.stop();
        }

        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("[javascript:resInfo('AppVer','" + version + "'), javascript:resPN('01055550123')]", answers.toString());
    }

    @Test
    public void contactsChosenInThePhoneBookGoBackToThePage() throws Exception {
        WebViewActivity activity = open("http://app.example/Notice.php");

        call(activity, "reqContacts", "[{\"PN\":\"01011112222\",\"Name\":\"Kim\"}]");
        Intent pick = shadowOf(activity).getNextStartedActivity();
        PhoneBookActivity book = Robolectric.buildActivity(PhoneBookActivity.class, pick).setup().get();
        assertEquals("Kim", book.getPhoneBooks().get(0).getName());
        book.findViewById(R.id.btn_done).performClick();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(book).getResultIntent());

        assertEquals("javascript:resContacts(\"[{\\\"Name\\\":\\\"Kim\\\",\\\"PN\\\":\\\"01011112222\\\"}]\")",
                shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void closeFinishesTheScreen() throws Exception {
        WebViewActivity activity = open("http://support.example/Request.php?Section=QNA");

        call(activity, "close");

        assertTrue(activity.isFinishing());
    }
}

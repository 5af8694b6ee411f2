package net.ib.notification.utils;

import static net.ib.notification.network.IbnHttpClientTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import net.ib.notification.stubs.ShadowSchemeRegistryFactory;
import net.ib.notification.stubs.WebFormServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * InquiryTask against the inquiry stand-in (https://inquiry.example).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSchemeRegistryFactory.class)
public class InquiryTaskTest {

    @Test
    public void inquiryIsPostedAndAServerDownIsAFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = NoticeCheckerTest.registerPushToken(app);
        final List<Boolean> results = new ArrayList<Boolean>();
        WebFormServer server = new WebFormServer().start();

        InquiryTask task = new InquiryTask(app, "How do I back up my messages?");
        task.setResultListener(results::add);
        task.execute();
        waitUntil(() -> results.size() == 1);
        server.stop();
        InquiryTask again = new InquiryTask(app, "Hello?");
        again.setResultListener(results::add);
        again.execute();
        waitUntil(() -> results.size() == 2);

        assertTrue(results.get(0));
        assertEquals("How do I back up my messages?", server.inquiries.get(0).get("Content"));
        assertEquals(token, server.inquiries.get(0).get("PushToken"));
        assertFalse(results.get(1));
    }
}

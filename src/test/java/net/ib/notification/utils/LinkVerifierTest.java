package net.ib.notification.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ib.notification.constant.IBNConstants.LinkResultType;
import net.ib.notification.stubs.RpcServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static net.ib.notification.network.IbnHttpClientTest.waitUntil;

/**
 * LinkVerifier against the verify stand-in (verify.example:6601) and the link table.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkVerifierTest {

    private RpcServer server;

    @Before
    public void setUp() throws Exception {
        server = new RpcServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void linksGetTheServersVerdictThenComeFromTheCache() {
        server.dangerous.add("http://bad-bank.kr/login");
        server.safe.add("http://good-bank.kr");
        String text = "Check http://bad-bank.kr/login or http://good-bank.kr or http://new-shop.kr now";

        Map<String, LinkResultType> first = verify(text);
        int asked = server.requests.size();
        Map<String, LinkResultType> second = verify(text);

        assertEquals(LinkResultType.DANGER, first.get("http://bad-bank.kr/login"));
        assertEquals(LinkResultType.SAFE, first.get("http://good-bank.kr"));
        assertEquals(LinkResultType.UNKNOWN, first.get("http://new-shop.kr"));
        assertEquals(first, second);
        assertEquals(asked, server.requests.size());
    }

    private static Map<String, LinkResultType> verify(String text) {
        Context context = RuntimeEnvironment.getApplication();
        final List<List<VerifiedLink>> answers = new ArrayList<List<VerifiedLink>>();
        new LinkVerifier(context, 1, text, new VerifyCallback() {
            @Override
            public void onVerifyFailed() {
            }

            @Override
            public void onVerifySuccess(long id, List<VerifiedLink> links, int anchorViewId, View anchorView) {
                answers.add(links);
            }
        }).verify();
        waitUntil(() -> !answers.isEmpty());
        Map<String, LinkResultType> verdicts = new HashMap<String, LinkResultType>();
        for (VerifiedLink link : answers.get(0)) {
            verdicts.put(link.getLinkText(), link.getResultType());
        }
        return verdicts;
    }
}

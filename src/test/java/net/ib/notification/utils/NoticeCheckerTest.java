package net.ib.notification.utils;

import static net.ib.notification.network.IbnHttpClientTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.push.protocol.ExtendedRegisterRequest;
import app.push.protocol.PushInfoRequest;
import app.push.protocol.PushInfoTypePojo;
import app.push.protocol.PushRegistration;
import app.push.protocol.Uuid;
import ib.mn.network.storage.BasePreferences;
import ib.mn.network.storage.TokenMemory;
import ib.mn.network.util.DeviceId;
import ib.mn.network.util.UuidUtil;
import ib.push.protocol.base.ByteString;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.stubs.WebFormServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * NoticeChecker against the notice stand-in (https://notice.example).
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeCheckerTest {

    private WebFormServer server;

    @Before
    public void setUp() throws Exception {
        server = new WebFormServer().start();
        AppPreferences.setSendPushUuidWeb(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void noticeCheckSendsThePushTokenOnceAndKeepsTheLinkedAccount() {
        Application app = RuntimeEnvironment.getApplication();
        String token = registerPushToken(app);
        server.linkedAccounts.put(token, "me@example.com");

        NoticeChecker.checkNotice(app);
        waitUntil(AppPreferences::isSendPushUuidWeb);
        NoticeChecker.checkNotice(app);

        assertEquals("me@example.com", AppPreferences.getWebToPhoneGoogleAccount());
        assertEquals(1, server.notices.size());
        assertTrue(server.notices.get(0).get("DeviceInfo").contains("Model"));
    }

    /** Stores the push registration as the push client does after it registered. */
    static String registerPushToken(Application app) {
        Uuid uuid = new Uuid();
        uuid.setMsb(ByteString.copyFrom(UuidUtil.longToBytes(0x1234L)));
        uuid.setLsb(ByteString.copyFrom(UuidUtil.longToBytes(0x5678L)));
        BasePreferences.init(app);
        TokenMemory.setAppAccessToken(new ExtendedRegisterRequest().setAppId(app.getPackageName()).setIsMnpush(false)
                .setLibVer("1").setPayload(new PushInfoRequest().setType(PushInfoTypePojo.MPush)
                        .setUserInfo(new PushRegistration().setPushUuid(uuid).setPackageName(app.getPackageName()))),
                DeviceId.getUniqueDeviceId(app));
        return UuidUtil.toUuidString(uuid);
    }
}

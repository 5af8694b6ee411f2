package net.ib.notification.activity.setting;

import static net.ib.notification.network.IbnHttpClientTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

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
import net.ib.notification.R;
import net.ib.notification.consent.GoogleAccountFragment;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.stubs.WebFormServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * AccountSettingActivity started by its intent, against the Google userinfo and W2P stand-ins (WebFormServer).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest {

    private static final String EMAIL = "alice@gmail.com";
    private WebFormServer server;
    private String pushToken;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.setWebToPhoneGoogleAccount(null);
        server = new WebFormServer().start();
        // the push registration, as the push client stores it
        Uuid uuid = new Uuid();
        uuid.setMsb(ByteString.copyFrom(UuidUtil.longToBytes(0x1234L)));
        uuid.setLsb(ByteString.copyFrom(UuidUtil.longToBytes(0x5678L)));
        BasePreferences.init(app);
        TokenMemory.setAppAccessToken(new ExtendedRegisterRequest().setAppId(app.getPackageName()).setIsMnpush(false)
                .setLibVer("1").setPayload(new PushInfoRequest().setType(PushInfoTypePojo.MPush)
                        .setUserInfo(new PushRegistration().setPushUuid(uuid).setPackageName(app.getPackageName()))),
                DeviceId.getUniqueDeviceId(app));
        pushToken = UuidUtil.toUuidString(uuid);
        // the phone's Google account and the token Google made for it
        Account account = new Account(EMAIL, "com.google");
        shadowOf(AccountManager.get(app)).addAccount(account);
        AccountManager.get(app).setAuthToken(account, "oauth2:profile", "google-token-1");
        server.googleTokens.put("google-token-1", EMAIL);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static AccountSettingActivity start() {
        return Robolectric.buildActivity(AccountSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountSettingActivity.class)).setup().get();
    }

    /** Taps the account row and picks the account in the chooser. */
    private static void chooseAccount(AccountSettingActivity activity) {
        activity.findViewById(R.id.rl_google_account).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, EMAIL));
    }

    @Test
    public void agreeingBothTermsMovesToTheAccountStep() {
        AppPreferences.setW2pTermsAgree(false);
        AccountSettingActivity activity = start();

        activity.findViewById(R.id.rl_google_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(true);
        assertFalse(activity.findViewById(R.id.rl_agree).isEnabled());
        ((CheckBox) activity.findViewById(R.id.cb_privacy)).setChecked(true);
        activity.findViewById(R.id.rl_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppPreferences.isW2pTermsAgree());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment) instanceof GoogleAccountFragment);
        assertEquals(activity.getString(R.string.google_account), ((TextView) activity.findViewById(R.id.tv_choose_btn)).getText().toString());
    }

    @Test
    public void choosingAnAccountLogsInAndShowsItLinked() {
        AppPreferences.setW2pTermsAgree(true);
        server.pushTokens.add(pushToken);
        AccountSettingActivity activity = start();

        chooseAccount(activity);
        waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(EMAIL, AppPreferences.getWebToPhoneGoogleAccount());
        assertEquals(EMAIL, server.linkedAccounts.get(pushToken));
        AccountSettingActivity again = start();
        assertEquals(EMAIL, ((TextView) again.findViewById(R.id.tv_google_account)).getText().toString());
        assertEquals(again.getString(R.string.linked_account_title), ((TextView) again.findViewById(R.id.tv_google_account_title)).getText().toString());
    }

    @Test
    public void loggingOutClearsTheAccount() {
        AppPreferences.setW2pTermsAgree(true);
        AppPreferences.setWebToPhoneGoogleAccount(EMAIL);
        server.linkedAccounts.put(pushToken, EMAIL);
        AccountSettingActivity activity = start();

        activity.findViewById(R.id.rl_google_account).performClick();
        waitUntil(activity::isFinishing);

        assertNull(AppPreferences.getWebToPhoneGoogleAccount());
        assertTrue(server.linkedAccounts.isEmpty());
    }

    @Test
    public void aRefusedLoginShowsItsErrorAndStoresNothing() {
        AppPreferences.setW2pTermsAgree(true);
        AccountSettingActivity activity = start();

        chooseAccount(activity);
        waitUntil(() -> "LOGIN_FAIL".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
        assertNull(AppPreferences.getWebToPhoneGoogleAccount());
        assertTrue(server.linkedAccounts.isEmpty());
    }

    @Test
    public void aTokenGoogleKeepsRefusingIsResetOnceThenTheAttemptEnds() throws Exception {
        AppPreferences.setW2pTermsAgree(true);
        server.googleTokens.clear();
        AccountSettingActivity activity = start();

        chooseAccount(activity);
        waitUntil(() -> server.userInfoTokens.size() == 2 && !activity.progressDialog.isShowing());
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(2, server.userInfoTokens.size());
        assertEquals("google-token-1", server.userInfoTokens.get(0));
        assertNull(AppPreferences.getWebToPhoneGoogleAccount());
    }
}

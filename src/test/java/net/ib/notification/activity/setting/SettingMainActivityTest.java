package net.ib.notification.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import net.ib.notification.R;
import net.ib.notification.activity.addon.TextoryActivity;
import net.ib.notification.appwidget.ShortcutAppWidgetProvider;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.new_sms.SendSMSActivity;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.refactor.ConversationActivity;
import net.ib.notification.stubs.DeviceMediaProvider;
import net.ib.notification.stubs.RpcServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings list: each row does what it says. */
@RunWith(RobolectricTestRunner.class)
public class SettingMainActivityTest {

    @Before
    public void freshPrefs() {
        AppPreferences.getPrefs().edit().clear().commit();
        // The update notes have been seen, so no dialog covers the list.
        AppPreferences.saveUpdatePopupVersion(RuntimeEnvironment.getApplication());
    }

    private static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    private static int index(SettingMainActivity a, int label) {
        ListView list = (ListView) a.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (a.getString(label).equals(((TextView) v.findViewById(R.id.tvLeftMain)).getText().toString())) return i;
        }
        throw new AssertionError(a.getString(label));
    }

    private static View row(SettingMainActivity a, int label) {
        ListView list = (ListView) a.findViewById(R.id.list);
        return list.getAdapter().getView(index(a, label), null, list);
    }

    private static void click(SettingMainActivity a, int label) {
        ((ListView) a.findViewById(R.id.list)).performItemClick(row(a, label), index(a, label), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fontSizeChangesTheTextSize() {
        SettingMainActivity a = Robolectric.setupActivity(SettingMainActivity.class);
        float before = ((TextView) row(a, R.string.setting_notice_msg).findViewById(R.id.tvLeftMain)).getTextSize();

        click(a, R.string.setting_item_font_size);
        ListView sizes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_font_size_chooser);
        sizes.performItemClick(null, 0, 0);

        assertEquals(0, AppPreferences.getTextViewSize());
        assertEquals(a.getString(R.string.font_size_small),
                ((TextView) row(a, R.string.setting_item_font_size).findViewById(R.id.tvRightText)).getText().toString());
        assertTrue(((TextView) row(a, R.string.setting_notice_msg).findViewById(R.id.tvLeftMain)).getTextSize() < before);
    }

    @Test
    public void themeSwitchRestartsInTheOtherTheme() {
        SettingMainActivity a = Robolectric.setupActivity(SettingMainActivity.class);

        click(a, R.string.setting_item_theme);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, AppPreferences.getTheme());
        assertTrue(a.isFinishing());
        assertEquals(SettingMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        SettingMainActivity restarted = Robolectric.setupActivity(SettingMainActivity.class);
        assertEquals(a.getString(R.string.theme_black),
                ((TextView) row(restarted, R.string.setting_item_theme).findViewById(R.id.tvRightText)).getText().toString());
    }

    @Test
    public void soundOpensThePickerAndStoresTheChoice() {
        Robolectric.setupContentProvider(DeviceMediaProvider.class, "media");
        SettingMainActivity a = Robolectric.setupActivity(SettingMainActivity.class);
        ContentValues chime = new ContentValues();
        chime.put("title", "Chime");
        Uri picked = a.getContentResolver().insert(Uri.parse("content://media/internal/audio/media"), chime);

        click(a, R.string.setting_sound);
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));

        assertEquals(picked.toString(), AppPreferences.getNotiSound());
        assertEquals("Chime", ((TextView) row(a, R.string.setting_sound).findViewById(R.id.tvRightText)).getText().toString());
    }

    @Test
    public void reorganizeRebuildsConversationsWithProgress() throws Exception {
        SettingMainActivity a = Robolectric.setupActivity(SettingMainActivity.class);
        MessageInfo info = new MessageInfo();
        info.setThreadId(-1);
        info.setDate(System.currentTimeMillis());
        info.setAddress("01055550000");
        info.setMessageBody("hello");
        info.setTransferType(TransferType.RECEIVED_READ);
        MessageDao.insertMessage2(a, info, true);
        assertTrue(ConversationDataHandler.getConversationIdByPhoneNumber(a, "01055550000") <= 0);

        click(a, R.string.setting_item_re_organize_conversation);
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        assertTrue(await(() -> !progress.isShowing()));
        assertTrue(ConversationDataHandler.getConversationIdByPhoneNumber(a, "01055550000") > 0);
    }

    @Test
    public void versionRowOffersTheStoreWhenANewerVersionIsKnown() throws Exception {
        RpcServer server = new RpcServer().start();
        try {
            JsonObject versions = new JsonObject();
            versions.addProperty("vT", "9.0.0");
            versions.addProperty("vN", "9.0.0");
            versions.addProperty("vG", "9.0.0");
            server.putTuple("SETTINGS", "versions", versions, false);
            final SettingMainActivity a = Robolectric.setupActivity(SettingMainActivity.class);

            assertTrue(await(() -> row(a, R.string.setting_version).findViewById(R.id.viewVersion).isSelected()));
            row(a, R.string.setting_version).findViewById(R.id.viewVersion).performClick();
            Intent store = shadowOf(a).getNextStartedActivity();
            assertEquals("market://details?id=net.ib.notification", store.getDataString());

            AppPreferences.setLatestVersion("1.8.9");
            row(a, R.string.setting_version).findViewById(R.id.viewVersion).performClick();
            assertEquals(null, shadowOf(a).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    @Test
    public void updateNotesShowOncePerVersion() {
        AppPreferences.getPrefs().edit().clear().commit();
        Robolectric.setupActivity(SettingMainActivity.class);
        Dialog notes = ShadowDialog.getLatestDialog();
        assertTrue(notes.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.update_list).length,
                ((ListView) notes.findViewById(R.id.lvUpdateList)).getAdapter().getCount());
        notes.findViewById(R.id.btnClose).performClick();

        Robolectric.setupActivity(SettingMainActivity.class);
        assertEquals(notes, ShadowDialog.getLatestDialog());
    }

    @Test
    public void elevenVersionTapsToggleTheHiddenFunction() {
        SettingMainActivity a = Robolectric.setupActivity(SettingMainActivity.class);

        ListView list = (ListView) a.findViewById(R.id.list);
        View version = row(a, R.string.setting_version);
        int position = index(a, R.string.setting_version);
        for (int i = 0; i < 11; i++) list.performItemClick(version, position, 0);

        assertTrue(AppPreferences.isHiddenFunc());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, a.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(a, ShortcutAppWidgetProvider.class)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void otherRowsOpenTheirScreens() throws Exception {
        SettingMainActivity a = Robolectric.setupActivity(SettingMainActivity.class);

        click(a, R.string.setting_passwd_msg);
        Intent lock = shadowOf(a).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("SETTING_UNLOCK", lock.getStringExtra("extra_set_mode"));
        click(a, R.string.setting_popup);
        assertEquals(NotifySettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.string.setting_item_backup_textory);
        Intent textory = shadowOf(a).getNextStartedActivity();
        assertEquals(TextoryActivity.class.getName(), textory.getComponent().getClassName());
        assertEquals("setting", textory.getStringExtra("caller"));
        click(a, R.string.show_terms);
        assertEquals(TermsSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        click(a, R.string.setting_item_manage_blocked_list);
        assertEquals(a.getString(R.string.toast_msg_empty_blocked_list), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        click(a, R.string.setting_recommend_ask_to_admin);
        Intent admin = shadowOf(a).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), admin.getComponent().getClassName());
        assertEquals(ConversationDataHandler.getConversationIdByPhoneNumber(a, "15990000"), admin.getLongExtra("extra_conversation_id", 0));

        click(a, R.string.default_sms_app);
        Intent change = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, change.getAction());
        assertEquals(a.getPackageName(), change.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));

        click(a, R.string.setting_hidden_upload_manage_number);
        AlertDialog upload = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(upload).getView()).setText("guess");
        upload.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wrong password.", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        click(a, R.string.setting_recommend_friends_title);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(SendSMSActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals(a.getString(R.string.invite_msg), sms.getStringExtra("sms_body"));
        PackageInfo kakao = new PackageInfo();
        kakao.packageName = "com.kakao.talk";
        shadowOf(a.getPackageManager()).installPackage(kakao);
        click(a, R.string.setting_recommend_friends_title);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Uri link = shadowOf(a).getNextStartedActivity().getData();
        assertEquals("kakaolink", link.getScheme());
        assertEquals("market://details?id=net.ib.notification", new JSONObject(link.getQueryParameter("metainfo"))
                .getJSONArray("metainfo").getJSONObject(0).getString("installurl"));
    }

    @Test
    public void termsPagesShow() {
        TermsSettingActivity t = Robolectric.setupActivity(TermsSettingActivity.class);

        assertTrue(shadowOf((WebView) t.findViewById(R.id.wv_agreement)).getLastLoadedUrl().startsWith("file:///android_asset/agreement"));
        assertTrue(shadowOf((WebView) t.findViewById(R.id.wv_privacy)).getLastLoadedUrl().startsWith("file:///android_asset/privacy"));
        t.findViewById(R.id.btn_ok).performClick();
        assertTrue(t.isFinishing());
    }
}

package net.ib.notification.activity.intro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import net.ib.notification.R;
import net.ib.notification.activity.setting.SettingMainActivity;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.new_sms.SendSMSActivity;
import net.ib.notification.provider.Conversations;
import net.ib.notification.refactor.CheckableActivity;
import net.ib.notification.refactor.ListMenuFragment;
import net.ib.notification.refactor.TabIndicatorGroup;
import net.ib.notification.refactor.search.MessageSearchActivity;
import net.ib.notification.stubs.ShadowSchemeRegistryFactory;
import net.ib.notification.stubs.WebFormServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshInstall() {
        AppPreferences.getPrefs().edit().clear().putBoolean("install_app", false).commit();
    }

    private static MainActivity laterStart() {
        AppPreferences.setAgreeTerms(true);
        AppPreferences.setInitSyncRef(true);
        return Robolectric.setupActivity(MainActivity.class);
    }

    private static void addConversation(Context a, int folderId, int unread) {
        ContentValues v = new ContentValues();
        v.put("child_message_number", "0101234" + folderId);
        v.put("folder_id", folderId);
        v.put("unread_count", unread);
        a.getContentResolver().insert(Conversations.CONTENT_URI, v);
    }

    /** Runs the main looper until the condition holds (the screen's counts come from worker threads). */
    private static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void firstRunShowsTheTermsStep() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);

        assertEquals(View.VISIBLE, a.findViewById(R.id.sv_firstStep).getVisibility());
        assertNull(a.findViewById(R.id.pager_main_activity));
    }

    @Test
    public void agreeingStartsTheMainScreenAndTheFirstSync() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        a.findViewById(R.id.rl_agree_all).performClick();
        a.findViewById(R.id.rl_start).performClick();

        assertTrue(AppPreferences.isAgreeTerms());
        TabIndicatorGroup tabs = (TabIndicatorGroup) a.findViewById(R.id.ll_pager_indicator_container);
        assertEquals(3, tabs.getIndicatorCount());
        assertEquals(a.getString(R.string.alram_info), ((TextView) tabs.getIndicator(0).findViewById(R.id.tab_label)).getText().toString());
        assertEquals(a.getString(R.string.alram_credit), ((TextView) tabs.getIndicator(1).findViewById(R.id.tab_label)).getText().toString());
        assertEquals(a.getString(R.string.alram_unknown), ((TextView) tabs.getIndicator(2).findViewById(R.id.tab_label)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tickingBothBoxesShowsAStartButtonThatOpensTheMainScreen() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        a.findViewById(R.id.ll_agree_check).performClick();
        a.findViewById(R.id.ll_person_check).performClick();

        assertTrue(a.findViewById(R.id.rl_start).isShown());
        a.findViewById(R.id.rl_start).performClick();
        assertEquals(3, ((TabIndicatorGroup) a.findViewById(R.id.ll_pager_indicator_container)).getIndicatorCount());
    }

    @Test
    public void laterStartOpensTheMainScreenDirectly() {
        MainActivity a = laterStart();

        assertEquals(3, a.pager.getAdapter().getCount());
        assertNull(a.findViewById(R.id.sv_firstStep));
    }

    @Test
    public void tabTapAndSwipeChangePageAndListType() {
        MainActivity a = laterStart();
        addConversation(a, 3, 0);
        ListMenuFragment menu = (ListMenuFragment) a.getSupportFragmentManager().findFragmentByTag("menu");
        MenuBuilder items = new MenuBuilder(a);
        a.getMenuInflater().inflate(R.menu.menu_fragment_main, items);

        a.tabIndicatorGroup.getIndicator(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a.pager.getCurrentItem());
        assertTrue(a.tabIndicatorGroup.getIndicator(1).isSelected());
        menu.onPrepareOptionsMenu(items);
        assertFalse(items.findItem(R.id.menu_item_block).isEnabled());

        a.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.tabIndicatorGroup.getIndicator(2).isSelected());
        menu.onPrepareOptionsMenu(items);
        assertTrue(items.findItem(R.id.menu_item_block).isEnabled());
    }

    @Test
    public void newMessageAndSettingsButtonsOpenTheirScreens() {
        MainActivity a = laterStart();

        a.findViewById(R.id.btn_new_sms).performClick();
        assertEquals(SendSMSActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.btn_setting).performClick();
        assertEquals(SettingMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionsMenuItemsOpenTheirScreens() {
        MainActivity a = laterStart();
        a.pager.setCurrentItem(1);

        shadowOf(a).clickMenuItem(R.id.menu_item_search);
        assertEquals(MessageSearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.menu_item_delete);
        Intent delete = shadowOf(a).getNextStartedActivity();
        assertEquals(CheckableActivity.class.getName(), delete.getComponent().getClassName());
        assertEquals(R.id.menu_item_delete, delete.getIntExtra("extra_menu_id", 0));
        assertEquals(2, delete.getIntExtra("extra_folder_id", 0));
        shadowOf(a).clickMenuItem(R.id.menu_item_block);
        assertEquals(R.id.menu_item_block, shadowOf(a).getNextStartedActivity().getIntExtra("extra_menu_id", 0));
        shadowOf(a).clickMenuItem(R.id.menu_item_setting);
        assertEquals(SettingMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressOnATabMarksThatFolderRead() throws Exception {
        final MainActivity a = laterStart();
        addConversation(a, 1, 2);
        addConversation(a, 2, 1);

        a.tabIndicatorGroup.getIndicator(0).performLongClick();

        assertTrue(await(() -> a.getString(R.string.dispatch_all_read).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, net.ib.notification.utils.BadgeUtils.getBadgeCountByFolder(a, 1));
        assertEquals(1, net.ib.notification.utils.BadgeUtils.getBadgeCountByFolder(a, 2));
    }

    @Test
    public void tabBadgesShowUnreadCounts() throws Exception {
        addConversation(RuntimeEnvironment.getApplication(), 2, 3);

        MainActivity a = laterStart();

        final View paymentBadge = a.tabIndicatorGroup.getIndicator(1).findViewById(R.id.tab_label_badge);
        assertTrue(await(() -> paymentBadge.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, a.tabIndicatorGroup.getIndicator(0).findViewById(R.id.tab_label_badge).getVisibility());
    }

    @Test
    @Config(shadows = ShadowSchemeRegistryFactory.class)
    public void anInviteLinkPostsTheInviterAndThisPhone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01098765432");
        final WebFormServer forms = new WebFormServer().start();
        try {
            AppPreferences.setAgreeTerms(true);
            AppPreferences.setInitSyncRef(true);
            Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("tong://net.ib.notification/01012345678"))).setup();

            assertTrue(await(() -> forms.invites.size() == 1));
            assertArrayEquals(new String[] {"01012345678", "01098765432"}, forms.invites.get(0));
        } finally {
            forms.stop();
        }
    }
}

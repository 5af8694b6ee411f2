package net.ib.notification.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

import net.ib.notification.R;
import net.ib.notification.activity.setting.LockActivity;
import net.ib.notification.activity.setting.LockActivity.LOCK_MODE;
import net.ib.notification.activity.setting.LockActivityTest;
import net.ib.notification.activity.setting.SettingMainActivity;
import net.ib.notification.global.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** With a lock set, coming back to the app after leaving it asks for the code. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Before
    public void lockSet() {
        AppPreferences.getPrefs().edit().clear().commit();
        AppPreferences.saveUpdatePopupVersion(RuntimeEnvironment.getApplication());
        AppPreferences.setLockPassword("1234");
        AppPreferences.setLockMode(LOCK_MODE.SETTING_LOCK);
    }

    /** What the phone reports as its top task. */
    private static void onTop(String packageName) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(packageName, packageName + ".Top");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(top));
    }

    private static Intent leaveAndComeBack(String otherTop) throws Exception {
        ActivityController<SettingMainActivity> screen = Robolectric.buildActivity(SettingMainActivity.class).setup();
        onTop(otherTop);
        screen.pause().stop();
        Thread.sleep(600);
        screen.restart().start().resume();
        return shadowOf(screen.get()).getNextStartedActivity();
    }

    @Test
    public void comingBackAsksForTheCode() throws Exception {
        Intent lock = leaveAndComeBack("com.android.launcher");
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("SCREEN_UNLOCK", lock.getStringExtra("extra_set_mode"));

        LockActivity a = Robolectric.buildActivity(LockActivity.class, lock).setup().get();
        a.onBackPressed();
        assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        LockActivityTest.type(a, "4321");
        assertEquals(a.getString(R.string.lock_wrong_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        LockActivityTest.type(a, "1234");
        assertTrue(a.isFinishing());
        assertFalse(AppPreferences.isLockScreenEnabled());
        assertEquals(LOCK_MODE.SETTING_LOCK.toString(), AppPreferences.getLockMode());
    }

    @Test
    public void movingWithinTheAppDoesNotLock() throws Exception {
        assertNull(leaveAndComeBack(RuntimeEnvironment.getApplication().getPackageName()));

        AppPreferences.setLockMode(LOCK_MODE.SETTING_UNLOCK);
        assertNull(leaveAndComeBack("com.android.launcher"));
    }
}

package net.ib.notification.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import net.ib.notification.R;
import net.ib.notification.activity.setting.LockActivity.LOCK_MODE;
import net.ib.notification.global.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Setting and removing the 4-digit lock from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    private static final int[] KEYS = { R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4,
            R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9 };

    @Before
    public void noLock() {
        AppPreferences.getPrefs().edit().clear().commit();
    }

    static LockActivity open(LOCK_MODE mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockActivity.class);
        intent.putExtra("extra_set_mode", mode.toString());
        return Robolectric.buildActivity(LockActivity.class, intent).setup().get();
    }

    /** Taps the code on the keypad. */
    public static void type(LockActivity a, String code) {
        for (char c : code.toCharArray()) a.findViewById(KEYS[c - '0']).performClick();
    }

    @Test
    public void settingTheLockNeedsTheSameCodeTwice() {
        LockActivity a = open(LOCK_MODE.SETTING_UNLOCK);

        type(a, "1234");
        assertEquals(a.getString(R.string.input_password_reenter_msg), ((TextView) a.findViewById(R.id.pw_text)).getText().toString());
        type(a, "1235");
        assertEquals(a.getString(R.string.lock_wrong_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(LOCK_MODE.SETTING_UNLOCK.toString(), AppPreferences.getLockMode());
        type(a, "1234");

        assertTrue(a.isFinishing());
        assertEquals("1234", AppPreferences.getLockPassword());
        assertEquals(LOCK_MODE.SETTING_LOCK.toString(), AppPreferences.getLockMode());
    }

    @Test
    public void removingTheLockNeedsTheCode() {
        AppPreferences.setLockPassword("1234");
        AppPreferences.setLockMode(LOCK_MODE.SETTING_LOCK);
        LockActivity a = open(LOCK_MODE.valueOf(AppPreferences.getLockMode()));

        type(a, "9999");
        assertFalse(a.isFinishing());
        assertEquals(LOCK_MODE.SETTING_LOCK.toString(), AppPreferences.getLockMode());
        a.findViewById(R.id.num_del).performClick();
        type(a, "1234");

        assertTrue(a.isFinishing());
        assertEquals(LOCK_MODE.SETTING_UNLOCK.toString(), AppPreferences.getLockMode());
    }
}

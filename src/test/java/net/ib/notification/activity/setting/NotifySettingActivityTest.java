package net.ib.notification.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.larswerkman.holocolorpicker.ColorPicker;

import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.global.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Per-folder notification on/off and mode, vibration pattern and LED colour. */
@RunWith(RobolectricTestRunner.class)
public class NotifySettingActivityTest {

    @Before
    public void tutorialSeen() {
        AppPreferences.getPrefs().edit().clear().commit();
        AppPreferences.setNotiSettingTutorialDone(true);
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void folderSettingsPersistPerFolder() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NotifySettingActivity.class)
                .putExtra("extra_list_type", IBNConstants.ListType.PAYMENT.getNumber());
        NotifySettingActivity a = Robolectric.buildActivity(NotifySettingActivity.class, open).setup().get();
        String payment = a.getString(R.string.alram_credit);
        String info = a.getString(R.string.alram_info);
        boolean paymentOn = FolderDataHandler.isNotiEnabledByFolder(a, payment);
        boolean infoOn = FolderDataHandler.isNotiEnabledByFolder(a, info);
        assertEquals(View.VISIBLE, a.itemHolders[1].ledLayout.getVisibility());
        assertEquals(View.GONE, a.itemHolders[0].ledLayout.getVisibility());

        if (!paymentOn) a.itemHolders[1].divider.performClick();
        a.itemHolders[1].ledIcon.performClick();
        assertEquals(1, FolderDataHandler.getNotifyType(a, payment));
        a.itemHolders[1].divider.performClick();

        assertEquals(false, FolderDataHandler.isNotiEnabledByFolder(a, payment));
        assertEquals(infoOn, FolderDataHandler.isNotiEnabledByFolder(a, info));
        NotifySettingActivity again = Robolectric.setupActivity(NotifySettingActivity.class);
        assertEquals(false, again.itemHolders[1].divider.isSelected());
        assertEquals(a.getString(R.string.setting_popup_noti_h), again.itemHolders[1].summaryText.getText().toString());
    }

    @Test
    public void vibrationPatternAndLedColourAreStored() {
        NotifySettingActivity a = Robolectric.setupActivity(NotifySettingActivity.class);

        a.findViewById(R.id.rlVibrate).performLongClick();
        AlertDialog patterns = ShadowAlertDialog.getLatestAlertDialog();
        patterns.getListView().performItemClick(null, 2, 2);
        confirm(patterns);
        assertEquals(2, AppPreferences.getVibPatternId());

        a.findViewById(R.id.rlLed).performLongClick();
        AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
        ColorPicker picker = (ColorPicker) colours.findViewById(R.id.picker);
        picker.setColor(0xFF00FF00);
        confirm(colours);
        assertTrue(AppPreferences.isLedColorEnabled());
        assertEquals(picker.getColor(), AppPreferences.getLedColor());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_led_custom).getVisibility());
    }
}

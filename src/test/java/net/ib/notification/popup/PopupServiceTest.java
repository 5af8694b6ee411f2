package net.ib.notification.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.ib.notification.R;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.provider.MessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PopupServiceTest {

    @Test
    public void showsTheMessageAsAPopupOverOtherApps() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW);
        AppPreferences.setNotiSettingPreviewMsg(true);
        MessageInfo msg = new MessageInfo();
        msg.setAddress("01012345678");
        msg.setContactName("Mom");
        msg.setMessageBody("dinner at 7");

        PopupService service = Robolectric.buildService(PopupService.class).create().get();
        // called directly: idling would run the zoom-in on a window root, which Robolectric's animation runner can't
        service.onStartCommand(new Intent(context, PopupService.class).putExtra("msg", msg), 0, 1);

        View popup = service.popupView;
        assertTrue(popup.getParent() != null); // added to the window manager
        assertEquals("Mom", ((TextView) popup.findViewById(R.id.tv_toast_popup_name)).getText().toString());
        assertEquals("dinner at 7", ((TextView) popup.findViewById(R.id.tv_toast_popup_message_body)).getText().toString());
    }
}

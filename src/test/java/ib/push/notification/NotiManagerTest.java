package ib.push.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import app.report.IntentKeys;
import ib.mn.network.storage.ServerConfigPreferences;
import ib.push.view.EQPushPopup;
import net.ib.notification.stubs.FileCdnServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotiManagerTest {

    private static final String IMAGE = "6f1c2b8e-3d4a-4c5b-9e7f-0a1b2c3d4e5f";
    private static final String SOUND = "0b9a8c7d-6e5f-4a3b-8c2d-1e0f9a8b7c6d";

    private FileCdnServer cdn;

    @After
    public void stop() {
        if (cdn != null) cdn.stop();
    }

    @Test
    public void anEqPushOpensThePopupWithItsTextAndImageAndGoToAppBroadcastsThePush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BufferedImage png = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(png, "png", bytes);
        cdn = new FileCdnServer().put("FT_IMG", IMAGE, bytes.toByteArray())
                .put("FT_AUDIO", SOUND, new byte[] {'I', 'D', '3', 3, 0, 0}).start();
        ServerConfigPreferences.setCdnDomain("cdn.service.example");
        // A phone's shared storage has Android/ (Robolectric's starts empty).
        new File(Environment.getExternalStorageDirectory(), "Android").mkdirs();

        // As the push service hands an incoming push to the app (MnPushService.onMessage).
        app.sendBroadcast(new Intent("ib.push.receiver.MESSAGE").setPackage(app.getPackageName())
                .putExtra("pea_package_name", app.getPackageName())
                .putExtra("IB_MOP", "0001").putExtra("IB_EMO_VT", "1").putExtra("IB_EMO_IMG", IMAGE).putExtra("IB_EMO_SOUND", SOUND)
                .putExtra("IB_PUSH_TEXT", "Spring sale: 30% off"));
        Intent popup = null;
        for (int i = 0; i < 250 && popup == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && EQPushPopup.class.getName().equals(next.getComponent().getClassName())) popup = next;
            else Thread.sleep(20);
        }
        assertNotNull(popup);
        String path = popup.getStringExtra(EQPushPopup.IMAGE_PATH_EXTRA);
        assertTrue(path, path.endsWith("/Android/data/net.ib.notification/image/" + IMAGE));
        assertEquals(bytes.size(), new File(path).length());
        assertTrue(popup.getStringExtra(EQPushPopup.SOUND_PATH_EXTRA).endsWith("/audio/" + SOUND));

        EQPushPopup a = Robolectric.buildActivity(EQPushPopup.class, popup).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout content = (LinearLayout) shadowOf(dialog).getView();
        assertNotNull(((ImageView) content.getChildAt(0)).getDrawable());
        assertEquals("Spring sale: 30% off", ((TextView) content.getChildAt(1)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(IntentKeys.appDataAction, broadcast.getAction());
        assertEquals("Spring sale: 30% off", broadcast.getStringExtra("IB_PUSH_TEXT"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void anAutoNotificationPushPostsANotification() {
        Application app = RuntimeEnvironment.getApplication();
        NotiManager.showPushNotification(app, new Intent("ib.push.receiver.MESSAGE")
                .putExtra("pea_package_name", app.getPackageName())
                .putExtra("IB_PUSH_TITLE", "Card Co").putExtra("IB_PUSH_TEXT", "Your statement is ready"));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Card Co", shadowOf(n).getContentTitle().toString());
        assertEquals("Your statement is ready", shadowOf(n).getContentText().toString());
    }

    @Test
    public void tappingAnOlderNotificationOpensItsOwnPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String text : new String[] {"first push", "second push"}) {
            NotiManager.showPushNotification(app, new Intent("ib.push.receiver.MESSAGE")
                    .putExtra("pea_package_name", app.getPackageName()).putExtra("IB_PUSH_TEXT", text));
            Thread.sleep(5);
        }

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if ("first push".equals(shadowOf(n).getContentText().toString())) n.contentIntent.send();
        }
        assertEquals("first push", shadowOf(app).getNextStartedActivity().getStringExtra("IB_PUSH_TEXT"));
    }
}

package ib.push.session;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import ib.push.helper.PushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TsSessionClientTest {

    /** A TS login refused for its token tells the app's PushReceiver, which then registers again. */
    @Test
    public void invalidTokenReachesTheAppsReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        final String[] error = new String[1];
        IntentFilter filter = new IntentFilter("ib.push.receiver.REGISTRATION");
        filter.addCategory(app.getPackageName());
        app.registerReceiver(new PushReceiver() {
            public void onMessageByNotiCenter(Context context, Intent intent) { }
            public void onRegistered(Context context, String pushUUID) { }
            public void onUnregistered(Context context, String pushUUID) { }
            public void onRegisterError(Context context, String errStr) { error[0] = errStr; }
        }, filter);

        TsSessionClient.getInstance().notifyRegisterError(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PushReceiver.RegistrationErrorMsg.INVALID_TOKEN.name(), error[0]);
    }
}

package net.ib.notification.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Telephony;
import android.widget.TextView;

import net.ib.notification.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationTest {

    @Test
    public void startSetsUpTheApp() {
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();

        assertSame(app, GlobalApplication.getInstance());
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());
        assertEquals(2, app.getScreenSize().length);
    }

    @Test
    public void defaultSmsChooserOpensOnceThenWarns() {
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        Activity screen = Robolectric.buildActivity(Activity.class).get();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.mms");

        app.showDefaultSmsChooserIfKitKat(screen);
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, shadowOf(screen).getNextStartedActivity().getAction());

        app.showDefaultSmsChooserIfKitKat(screen);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertEquals(app.getString(R.string.warn_sms_default_app), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}

package net.ib.notification.activity.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import net.ib.notification.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Textory popup: links, "not see" and close. */
@RunWith(RobolectricTestRunner.class)
public class TextoryActivityTest {

    @Test
    public void popupLinksNotSeeAndClose() {
        Activity host = Robolectric.setupActivity(Activity.class);
        TextoryActivity.launch(host);
        Intent launched = shadowOf(host).getNextStartedActivity();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(host).getBoolean("is_textory_popup_shown", false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(host).getLong("textory_popup_timestamp", 0) > 0);

        TextoryActivity a = Robolectric.buildActivity(TextoryActivity.class, launched).setup().get();
        a.findViewById(R.id.youtube_btn).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(TextoryActivity.isNeverShow(a));
        a.findViewById(R.id.btn_not_see).performClick();
        assertTrue(TextoryActivity.isNeverShow(a));
        assertTrue(a.isFinishing());

        TextoryActivity fromSetting = Robolectric.buildActivity(TextoryActivity.class,
                new Intent(host, TextoryActivity.class).putExtra("caller", "setting")).setup().get();
        assertEquals(View.GONE, fromSetting.findViewById(R.id.btn_not_see).getVisibility());
        fromSetting.findViewById(R.id.btn_close).performClick();
        assertTrue(fromSetting.isFinishing());
    }
}

/*
 * Shows a title-less popup promoting an add-on. Four image buttons each open a fixed URI through
 * an ACTION_VIEW intent, one button stores a "never show" flag and then closes, and another just
 * closes. Static helpers start the popup with an open/close animation and record in default shared
 * preferences that it was shown and when. Other helpers write or read the never-show flag. When
 * the starting intent carries caller "setting", the never-show button and its separator are
 * hidden.
 */
package net.ib.notification.activity.addon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import net.ib.notification.R;

/**
 * One listener handles all six buttons, and onClick dispatches on the clicked view's id.
 */
public class TextoryActivity extends  Activity implements View.OnClickListener {
    private ImageButton googleButton;
    private ImageButton blogButton;
    private ImageButton facebookButton;
    private ImageButton youtubeButton;
    private Button notSeeButton;
    private Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addon_textory);

        googleButton = (ImageButton) findViewById(R.id.google_btn);
        blogButton = (ImageButton) findViewById(R.id.blog_btn);
        facebookButton = (ImageButton) findViewById(R.id.facebook_btn);
        youtubeButton = (ImageButton) findViewById(R.id.youtube_btn);
        notSeeButton = (Button) findViewById(R.id.btn_not_see);
        closeButton = (Button) findViewById(R.id.btn_close);

        googleButton.setOnClickListener(this);
        blogButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        youtubeButton.setOnClickListener(this);
        notSeeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        Intent intent = getIntent();
        // The extra is compared with "setting".equals, so a missing or null value leaves both
        // views visible.
        if (intent != null && intent.hasExtra("caller") && "setting".equals(intent.getStringExtra("caller"))) {
            notSeeButton.setVisibility(View.GONE);
            findViewById(R.id.separator_debug).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.google_btn:
                // Each link builds its own ACTION_VIEW intent. If no installed app handles a URI's
                // scheme, startActivity throws ActivityNotFoundException.
                Intent googleIntent = new Intent(Intent.ACTION_VIEW);
                googleIntent.setData(Uri.parse("market://details?id=io.android.sampleaddon"));
                startActivity(googleIntent);
                break;
            case R.id.blog_btn:
                Intent blogIntent = new Intent(Intent.ACTION_VIEW);
                blogIntent.setData(Uri.parse("http://blog.naver.com/sampleaddon"));
                startActivity(blogIntent);
                break;
            case R.id.facebook_btn:
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                facebookIntent.setData(Uri.parse("https://www.facebook.com/sampleaddon"));
                startActivity(facebookIntent);
                break;
            case R.id.youtube_btn:
                Intent youtubeIntent = new Intent(Intent.ACTION_VIEW);
                youtubeIntent.setData(Uri.parse("https://www.youtube.com/results?search_query=sampleaddon"));
                startActivity(youtubeIntent);
                break;
            case R.id.btn_not_see:
                setNeverShow(this);
                // falls through: close after saving the choice
            case R.id.btn_close:
                finish();
                break;
        }
    }

    /**
     * Builds a plain explicit intent, so no caller extra is set and the never-show button stays
     * visible.
     */
    public static void launch(Context context) {
        launchPopup(context, new Intent(context, TextoryActivity.class));
    }

    public static void launchPopup(Context context, Intent popupIntent) {
        // setClass overwrites any component already on the passed intent, so callers can add
        // extras such as caller without choosing the target.
        popupIntent.setClass(context, TextoryActivity.class);
        context.startActivity(popupIntent);
        // overridePendingTransition exists only on Activity, so other contexts start the popup
        // with the default animation.
        if(context instanceof Activity) {
            ((Activity)context).overridePendingTransition(
                    R.anim.floating_activity_open_enter,
                    R.anim.floating_activity_close_exit);
        }

        // The shown flag and the millisecond timestamp are written in two separate commits, and
        // each commit blocks until it is written to disk.
        PreferenceManager.
                getDefaultSharedPreferences(context).edit().
                putBoolean("is_textory_popup_shown", true).commit();
        PreferenceManager.
                getDefaultSharedPreferences(context).edit().
                putLong("textory_popup_timestamp", System.currentTimeMillis()).commit();
    }

    /**
     * Set never show again
     */
    public static void setNeverShow(Context context) {
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("never_show", true)
                .commit();
    }

    /**
     * Returns if it shouldn't show again
     */
    public static boolean isNeverShow(Context context) {
        // Reads false until setNeverShow has stored true.
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean("never_show", false);
    }
}

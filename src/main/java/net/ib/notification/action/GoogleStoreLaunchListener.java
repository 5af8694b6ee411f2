package net.ib.notification.action;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Closes the store dialog and opens the emoticon app's page in Google Play.
 */
class GoogleStoreLaunchListener implements View.OnClickListener {

    final ComposerFragment activity;

    GoogleStoreLaunchListener(ComposerFragment composer) {
        this.activity = composer;
    }

    public void onClick(View paramView) {
        if (activity.storeDialog != null) {
            activity.storeDialog.dismiss();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.appiso.sendemoticon"));
        this.activity.startActivity(intent);
    }
}

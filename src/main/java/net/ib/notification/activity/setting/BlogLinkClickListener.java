/*
 * Click handler for a link inside a dialog: it opens the in-app web view on a fixed notice page,
 * then dismisses the dialog that held the link.
 */
package net.ib.notification.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import net.ib.notification.web.WebViewActivity;

class BlogLinkClickListener implements View.OnClickListener {
    final SettingMainActivity activity;
    final Dialog dialog;

    BlogLinkClickListener(SettingMainActivity parent, Dialog dialog) {
        this.activity = parent;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The page address travels to the web view as the "extra_webview_url" extra on this
        // intent.
        Intent intent = new Intent(this.activity.mContext, WebViewActivity.class);
        intent.putExtra("extra_webview_url", "http://blog.example/notice");
        this.activity.startActivity(intent);
        // The dialog is closed only after the activity start has been requested.
        this.dialog.dismiss();
    }
}

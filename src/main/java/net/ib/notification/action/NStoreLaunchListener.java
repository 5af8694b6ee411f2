/*
 * On click, sends the user to a fixed product page in a store app. It checks whether that app's
 * package is installed and closes the composer's store dialog if one exists. It then opens the
 * app's own link, or, when the package is missing, shows a toast and opens a web page instead.
 */
package net.ib.notification.action;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import net.ib.notification.R;

class NStoreLaunchListener implements View.OnClickListener {

    final ComposerFragment activity;

    NStoreLaunchListener(ComposerFragment composer) {
        this.activity = composer;
    }

    public void onClick(View paramView) {
        Intent intent;
        boolean installed;

        // getPackageInfo throws NameNotFoundException for an absent package, and that exception is
        // the only install signal used here.
        try {
            activity.getBaseContext().getPackageManager().getPackageInfo("com.nhn.android.appstore", PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        if (activity.storeDialog != null) {
            activity.storeDialog.dismiss();
        }

        intent = new Intent("android.intent.action.VIEW");
        if (installed) {
            intent.setData(Uri.parse("appstore://?productNo=848179&action=run"));
        } else {
            Toast.makeText(activity.getBaseContext(), R.string.nstore_not_installed, Toast.LENGTH_LONG).show();
            intent.setData(Uri.parse("http://m.nstore.naver.com/appstore/web/detail.nhn?productNo=848179"));
        }

        // Reached on both paths, so a link is launched whether or not the store app is installed.
        this.activity.startActivity(intent);
    }
}

/*
 * On click, opens a store app at a search result if its package is installed, closing the
 * composer's store dialog first. If the package is missing, only a toast is shown and the dialog
 * stays open.
 */
package net.ib.notification.action;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import net.ib.notification.R;

class TStoreLaunchListener implements View.OnClickListener {

    final ComposerFragment activity;

    TStoreLaunchListener(ComposerFragment composer) {
        this.activity = composer;
    }

    public void onClick(View paramView) {
        boolean installed;

        try {
            activity.getBaseContext().getPackageManager().getPackageInfo("com.skt.skaf.A000Z00040", PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        if (installed) {
            if (activity.storeDialog != null) {
                activity.storeDialog.dismiss();
            }
            Intent intent = new Intent();
            // SINGLE_TOP reuses the store activity if it is already on top instead of stacking a
            // new instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
            intent.setAction("COLLAB_ACTION");
            // The request travels as a byte array encoded with the platform default charset, not
            // as a String extra.
            intent.putExtra("com.skt.skaf.COL.URI", "SEARCH_ACTION/0/예쁜문자".getBytes());
            intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
            this.activity.startActivity(intent);
        } else {
            Toast.makeText(this.activity.getBaseContext(), R.string.tstore_not_installed, Toast.LENGTH_LONG).show();
        }
    }
}

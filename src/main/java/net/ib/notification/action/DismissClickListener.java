/*
 * Dialog click handler that closes the dialog whose button was pressed, for any button index;
 * nothing else happens on click.
 */
package net.ib.notification.action;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final ComposerFragment activity;

    DismissClickListener(ComposerFragment composer) {
        this.activity = composer;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

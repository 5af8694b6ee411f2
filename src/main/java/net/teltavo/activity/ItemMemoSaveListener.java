/*
 * Save button for one row's message. It copies the custom message field into that row's msg as
 * typed, without trimming, flags the activity as changed and closes the dialog.
 */
package net.teltavo.activity;

import android.content.DialogInterface;

import net.ib.notification.data.DutchPaymentData;

class ItemMemoSaveListener implements DialogInterface.OnClickListener {
    final DutchPaymentActivity activity;
    final int position;

    ItemMemoSaveListener(DutchPaymentActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.dirty = true;
        ((DutchPaymentData) this.activity.adapter.getItem(this.position)).msg = this.activity.customMsgEdit.getText().toString();
        dialog.dismiss();
    }
}

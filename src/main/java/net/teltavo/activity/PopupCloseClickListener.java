/*
 * Close action shared by both popup cards: finishes the popup unless it is already finishing, then
 * hides any toast it holds.
 */
package net.teltavo.activity;

import android.view.View;

class PopupCloseClickListener implements View.OnClickListener {
    final PopupMessageActivity popupActivity;

    PopupCloseClickListener(PopupMessageActivity a) {
        popupActivity = a;
    }

    @Override
    public void onClick(View view) {
        if (!popupActivity.isFinishing()) {
            popupActivity.finish();
        }
        popupActivity.dismissToast();
    }
}

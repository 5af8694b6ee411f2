/*
 * Clears the search field each time the view with id auto_search gains focus, so each search
 * starts empty. Losing focus, and focus changes on other views, are ignored.
 */
package net.teltavo.activity;

import android.view.View;

import net.ib.notification.R;

class SearchFocusListener implements View.OnFocusChangeListener {
    final DutchPaymentActivity activity;

    SearchFocusListener(DutchPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.auto_search:
                if (hasFocus) {
                    this.activity.searchView.setText("");
                    return;
                }
                return;
            default:
                return;
        }
    }
}

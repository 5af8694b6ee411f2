/*
 * Runs on every change to the search field. Any text shows the add-number button and hides the
 * phonebook button; empty text does the reverse. Both buttons must exist before the field first
 * changes.
 */
package net.teltavo.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Swaps the two buttons on whether the search field is empty.
 */
class SearchTextWatcher implements TextWatcher {
    final DutchPaymentActivity activity;

    SearchTextWatcher(DutchPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            this.activity.addNumButton.setVisibility(View.VISIBLE);
            // GONE rather than INVISIBLE, so the hidden button takes no layout space.
            this.activity.phonebookButton.setVisibility(View.GONE);
            return;
        }
        this.activity.addNumButton.setVisibility(View.GONE);
        this.activity.phonebookButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}

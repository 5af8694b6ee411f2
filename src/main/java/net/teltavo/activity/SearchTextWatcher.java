package net.teltavo.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Swaps the two buttons on whether the search field is empty. 0 is View.VISIBLE and 8 is
 * View.GONE.
 */
class SearchTextWatcher implements TextWatcher {
    final DutchPaymentActivity activity;

    SearchTextWatcher(DutchPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text shows the add-number button and hides the phonebook button. Empty text
        // reverses this.
        if (s.length() > 0) {
            this.activity.addNumButton.setVisibility(0);
            this.activity.phonebookButton.setVisibility(8);
            return;
        }
        this.activity.addNumButton.setVisibility(8);
        this.activity.phonebookButton.setVisibility(0);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}

/*
 * Live byte counter for a message being typed. After each change it measures the typed text joined
 * to the activity's built-in text and shows the byte count. At the 80-byte limit it switches the
 * count colour and the MMS badge. Only onTextChanged does work.
 */
package net.teltavo.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import net.ib.notification.R;

class BadgeTextWatcher implements TextWatcher {
    final DutchPaymentActivity activity;
    final TextView countView;
    final View rootView;

    BadgeTextWatcher(DutchPaymentActivity activity, TextView countView, View rootView) {
        this.activity = activity;
        this.countView = countView;
        this.rootView = rootView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null) {
            // The count covers the combined message, so the built-in text's bytes are included
            // even when the field is empty.
            int byteSize = this.activity.charsetHelper.getByteLength(s.toString() + this.activity.builtinText.getText().toString());
            this.countView.setText(byteSize + "");

            // Above 80 bytes the count turns red and the MMS badge is shown
            this.countView.setTextColor(byteSize > 80 ? -65536 : -12303292);

            // 0 and 8 are View.VISIBLE and View.GONE. At 81 bytes the badge appears; at exactly 80
            // it stays hidden.
            this.rootView.findViewById(R.id.tv_badge_mms).setVisibility(byteSize > 80 ? 0 : 8);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

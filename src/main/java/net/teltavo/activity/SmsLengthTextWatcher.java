/*
 * Shows the live byte length of the text typed in DutchPaymentActivity, as measured by the
 * activity's charsetHelper. Past 80 bytes, it turns the counter red and shows the MMS badge found
 * inside badgeView; null text changes nothing.
 */
package net.teltavo.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import net.ib.notification.R;
import net.ib.notification.view.NGMTextView;

class SmsLengthTextWatcher implements TextWatcher {
    final DutchPaymentActivity dutchPaymentActivity;
    final NGMTextView  countView;
    final View badgeView;

    SmsLengthTextWatcher(DutchPaymentActivity a, NGMTextView ngmTextView, View view) {
        dutchPaymentActivity = a;
        countView = ngmTextView;
        badgeView = view;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int j, int k) {
        if (s != null) {
            int length = dutchPaymentActivity.charsetHelper.getByteLength(s.toString());

            countView.setText(length + "");
            // The limit is exclusive: 80 bytes stays dark gray with the badge gone, while 81 turns
            // red and shows the badge.
            if (length > 80) {
                countView.setTextColor(Color.RED);
            } else {
                countView.setTextColor(Color.DKGRAY);
            }

            badgeView.findViewById(R.id.tv_badge_mms).setVisibility(length > 80 ? View.VISIBLE : View.GONE);
        }
    }
}

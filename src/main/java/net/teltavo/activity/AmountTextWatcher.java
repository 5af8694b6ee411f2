/*
 * Formats an amount typed into DutchPaymentActivity as it changes. Only digits are kept, and the
 * number is written into amountText with grouping separators, the unit suffix and
 * DeviceUtils.numberToKorean's spelled form. The text turns red once the amount reaches the
 * activity's price, and the clear button is shown only for a positive value.
 */
package net.teltavo.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import net.ib.notification.utils.DeviceUtils;

class AmountTextWatcher implements TextWatcher {
    final DutchPaymentActivity dutchPaymentActivity;

    AmountTextWatcher(DutchPaymentActivity a) {
        dutchPaymentActivity = a;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0 && dutchPaymentActivity.amountText != null) {
            // Every non-digit is dropped, so "1,2a3" becomes "123". Input made only of symbols
            // leaves an empty string and takes the clearing branch.
            String s2 = s.toString().replaceAll("[^\\d]", "");
            if (TextUtils.isEmpty(s2)) {
                dutchPaymentActivity.amountText.setText("");
                dutchPaymentActivity.clearButton.setVisibility(View.INVISIBLE);
            } else {
                if (TextUtils.isEmpty(s2))
                    s2 = "" + 0;
                // A digit string too long for a long makes Long.valueOf throw
                // NumberFormatException.
                long long2 = Long.valueOf(s2);
                dutchPaymentActivity.amountText.setText((new StringBuilder()).append(String.format("%,d", new Object[]{
                        Long.valueOf(long2)
                })).append("\uC6D0 (").append(DeviceUtils.numberToKorean(s2)).append("\uC6D0)").toString());
                // The comparison is inclusive: with a price of 30000, typing 30000 already turns
                // the text red.
                if (Long.valueOf(s2).longValue() >= dutchPaymentActivity.price)
                    dutchPaymentActivity.amountText.setTextColor(Color.RED);
                else
                    dutchPaymentActivity.amountText.setTextColor(Color.BLACK);
                // All-zero input such as "000" parses to 0, so the clear button stays hidden.
                dutchPaymentActivity.clearButton.setVisibility(long2 <= 0L ? View.INVISIBLE : View.VISIBLE);
            }
        } else {
            dutchPaymentActivity.amountText.setText("");
            dutchPaymentActivity.clearButton.setVisibility(View.INVISIBLE);
        }
    }

}

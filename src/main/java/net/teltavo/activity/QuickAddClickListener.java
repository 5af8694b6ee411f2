/*
 * Quick-add buttons for the amount field. Each of five button ids adds a fixed sum to the digits
 * in the field, writes the total back and keeps the cursor near where it was. Nothing happens
 * while the activity has no amount field.
 */
package net.teltavo.activity;

import android.text.TextUtils;
import android.view.View;

import net.ib.notification.R;

class QuickAddClickListener implements View.OnClickListener {
    final DutchPaymentActivity activity;

    QuickAddClickListener(DutchPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.amountEdit != null) {
            long value = 0;
            // An unlisted id leaves value at 0, so the field is rewritten with its own digits and
            // loses its separators.
            switch (v.getId()) {
                case R.id.btn_1thousand:
                    value = 1000;
                    break;
                case R.id.btn_5thousand:
                    value = 5000;
                    break;
                case R.id.btn_10thousand:
                    value = 10000;
                    break;
                case R.id.btn_50thousand:
                    value = 50000;
                    break;
                case R.id.btn_100thousand:
                    value = 100000;
                    break;
            }
            // Empty text counts as 0. "3,000" becomes 3000, and adding 5000 gives 8000. Digits too
            // long for a long throw, and the field is left as it was.
            String oldText = this.activity.amountEdit.getText().toString().replaceAll("[^\\d]", "");
            try {
                long newAmount = value + Long.valueOf(TextUtils.isEmpty(oldText) ? "0" : oldText).longValue();
                int index = this.activity.amountEdit.getSelectionStart();
                this.activity.amountEdit.setText(String.valueOf(newAmount));
                // The cursor is capped at the length of the old number. For "950000" with the
                // cursor at 6, adding 100000 gives "1050000" and the cursor stays at 6.
                this.activity.amountEdit.setSelection(Math.min(index, String.valueOf(newAmount - value).length()));
            } catch (NumberFormatException e) {
                if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                    com.crashlytics.android.Crashlytics.logException(e);
                }
            }
        }
    }
}

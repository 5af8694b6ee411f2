/*
 * Long-pressing one of the five quick-amount buttons subtracts its sum from the amount field. The
 * result is written back only when it is zero or above. With a field present every long press is
 * consumed, so no click follows; without a field it returns false.
 */
package net.teltavo.activity;

import android.text.TextUtils;
import android.view.View;

import net.ib.notification.R;

class QuickSubtractLongClickListener implements View.OnLongClickListener {
    final DutchPaymentActivity activity;

    QuickSubtractLongClickListener(DutchPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.activity.amountEdit == null) {
            return false;
        }
        long value = 0;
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
        String oldText = this.activity.amountEdit.getText().toString().replaceAll("[^\\d]", "");
        try {
            // With "3,000" in the field, 1000 gives 2000. With 5000 the result is -2000, so the
            // field stays unchanged. An unlisted id subtracts 0 and only strips separators.
            long newAmount = Long.valueOf(TextUtils.isEmpty(oldText) ? "0" : oldText).longValue() - value;
            if (newAmount >= 0) {
                int index = this.activity.amountEdit.getSelectionStart();
                this.activity.amountEdit.setText(String.valueOf(newAmount));
                // Here the cursor cap uses the new number's length, so it never passes the end of
                // the text just set. For "10000" with the cursor at 5, subtracting 1000 gives
                // "9000" and the cursor moves to 4.
                this.activity.amountEdit.setSelection(Math.min(index, String.valueOf(newAmount).length()));
            }
        } catch (NumberFormatException e) {
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
        return true;
    }
}

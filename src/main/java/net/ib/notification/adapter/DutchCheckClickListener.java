/*
 * Copies a row checkbox's checked state into the fixed flag of the matching DutchPaymentData,
 * using the Integer position tag that DutchPaymentAdapter puts on the checkbox.
 */
package net.ib.notification.adapter;

import android.view.View;
import android.widget.CheckBox;

import net.ib.notification.data.DutchPaymentData;

class DutchCheckClickListener implements View.OnClickListener {

  final DutchPaymentAdapter adapter;

  DutchCheckClickListener( DutchPaymentAdapter adapter ) {
    this.adapter = adapter;
  }

  @Override public void onClick( View v ) {
    int position = (Integer) v.getTag();
    DutchPaymentData data = (DutchPaymentData) adapter.getItem( position );

    // Only the flag changes here; the amounts are split again the next time recalculateAmounts
    // runs.
    data.fixed = ( (CheckBox) v ).isChecked();
  }
}

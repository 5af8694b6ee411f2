/*
 * Does the same check as CheckableItemClickListener, for PaymentCheckableActivity. After each item
 * click the select-all view is selected when the number of checked ids equals the row count, and
 * the positive button is refreshed.
 */
package net.ib.notification.refactor;

import android.view.View;
import android.widget.AdapterView;

class PaymentItemClickListener implements AdapterView.OnItemClickListener {
  final PaymentCheckableActivity activity;
  PaymentItemClickListener(PaymentCheckableActivity activity_) {
    activity = activity_;
  }
  @Override
  public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    if (activity.selectAllView!=null && activity.listView!=null && activity.listView.getAdapter()!=null && activity.listView.getAdapter().getCount()!=0) {
      final int ITEM_COUNT = activity.listView.getCount();
      if (ITEM_COUNT > 0) {
        // A null checked-id array counts as zero, so with 3 rows and none checked the select-all
        // view is cleared.
        final int CHECKED_COUNT = (activity.listView.getCheckedItemIds()==null)?0:activity.listView.getCheckedItemIds().length;
        if (ITEM_COUNT==CHECKED_COUNT) {
          activity.selectAllView.setSelected(true);
        } else {
          activity.selectAllView.setSelected(false);
        }
        activity.refreshPositiveButton();
      }
    }
  }
}

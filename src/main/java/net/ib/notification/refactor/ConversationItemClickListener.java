/*
 * Grid-dialog item handler: it reads the picked position's value from the ColorGridAdapter, passes
 * it to ConversationActivity.setColor, then dismisses the dialog it was built with.
 */
package net.ib.notification.refactor;

import android.view.View;
import android.widget.AdapterView;

// Passes the picked adapter item to the activity and closes the dialog
class ConversationItemClickListener implements AdapterView.OnItemClickListener {
    final ConversationActivity activity;
    final ColorGridAdapter adapter;
    final android.app.AlertDialog dialog;
    ConversationItemClickListener(ConversationActivity activity,
        ColorGridAdapter adapter,
        android.app.AlertDialog dialog) {
        this.activity = activity;
        this.adapter = adapter;
        this.dialog = dialog;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast needs getItem to return an Integer; any other type throws ClassCastException,
        // and null throws on unboxing.
        int color = (Integer) adapter.getItem(position);
        activity.setColor(color);
        dialog.dismiss();
    }
}

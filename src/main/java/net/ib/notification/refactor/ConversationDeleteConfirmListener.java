/*
 * Confirmation-dialog handler for deleting conversations. Whichever button fires it (the which
 * argument is ignored), it shows the activity's pbLoading view and starts a DeleteTask thread,
 * which reads activity and ids back from this object.
 */
package net.ib.notification.refactor;

import android.content.DialogInterface;
import android.view.View;

import net.ib.notification.R;

// Shows the loading indicator and deletes the given conversations on a worker thread
class ConversationDeleteConfirmListener implements DialogInterface.OnClickListener {
    final long[] ids;
    final ConversationActivity activity;
    ConversationDeleteConfirmListener(ConversationActivity activity, long[] ids) {
        this.activity = activity;
        this.ids = ids;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.findViewById(R.id.pbLoading).setVisibility(View.VISIBLE);

        // The delete runs on a new thread, so this callback returns at once and leaves the loading
        // view showing.
        new Thread(new DeleteTask(this)).start();
    }
}

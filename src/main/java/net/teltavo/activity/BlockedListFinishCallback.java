/*
 * Handler callback that closes BlockedListActivity on any message unless it is already finishing.
 * Returning false lets the Handler's own handleMessage run as well.
 */
package net.teltavo.activity;

import android.os.Handler;
import android.os.Message;

class BlockedListFinishCallback implements Handler.Callback {
    final BlockedListActivity blockedListActivity;

    BlockedListFinishCallback(BlockedListActivity a) {
        blockedListActivity = a;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (!blockedListActivity.isFinishing())
            blockedListActivity.finish();
        return false;
    }
}

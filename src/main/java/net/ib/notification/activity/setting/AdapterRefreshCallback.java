/*
 * Handler callback that refreshes the settings list: when a message arrives and the activity's
 * list view currently holds a SettingMainAdapter, it asks the activity's settingAdapter to redraw
 * its rows.
 */
package net.ib.notification.activity.setting;

import android.os.Handler;
import android.os.Message;

import net.ib.notification.adapter.SettingMainAdapter;

class AdapterRefreshCallback implements Handler.Callback {
    final SettingMainActivity activity;

    AdapterRefreshCallback(SettingMainActivity parent) {
        this.activity = parent;
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message msg) {
        if (this.activity.listView != null && this.activity.listView.getAdapter() != null
                && this.activity.listView.getAdapter() instanceof SettingMainAdapter) {
            this.activity.settingAdapter.notifyDataSetChanged();
        }
        // Returning false leaves the message unconsumed, so the Handler's own handleMessage still
        // runs after this callback.
        return false;
    }
}

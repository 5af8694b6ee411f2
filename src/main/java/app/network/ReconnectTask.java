/*
 * Worker-thread job posted by NetConnectionManager.reconnect. The boolean from
 * NetConnection.reconnect goes to the callback's startWith with no envelopes.
 */
package app.network;

import android.content.Context;

class ReconnectTask implements Runnable {
    final NetConnectionManager owner;
    final ConnectCallback callback;
    final Context context;

    ReconnectTask(NetConnectionManager owner, ConnectCallback callback, Context context) {
        this.owner = owner;
        this.callback = callback;
        this.context = context;
    }

    public void run() {
        // A null callback skips only the result report, not the reconnect itself.
        if(callback == null) {
            owner.connection.reconnect(context);
            return;
        }

        callback.startWith(owner.connection.reconnect(context), null, null);
    }
}

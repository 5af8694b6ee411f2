/*
 * Worker-thread job posted by NetConnectionManager.connect. It calls the connection's connect with
 * the saved Context and, when a callback was given, reports that boolean through startWith with no
 * envelopes.
 */
package app.network;

import android.content.Context;

class ConnectTask implements java.lang.Runnable {
    final NetConnectionManager owner;
    final ConnectCallback callback;
    final Context context;

    ConnectTask(NetConnectionManager owner, ConnectCallback callback, Context context) {
        this.owner = owner;
        this.callback = callback;
        this.context = context;
    }

    public void run() {
        // As in DisconnectTask, a null callback skips only the result report.
        if(callback == null) {
            owner.connection.connect(context);
            return;
        }

        callback.startWith(owner.connection.connect(context), null, null);
    }
}

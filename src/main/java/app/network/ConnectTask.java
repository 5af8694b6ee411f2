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
        // Unlike DisconnectTask, a null callback skips the connection attempt itself.
        if(callback == null) return;

        callback.startWith(owner.connection.connect(context), null, null);
    }
}

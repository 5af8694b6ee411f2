/*
 * Worker-thread job for NetConnectionManager.disconnect. The reported result is false only when
 * NetConnection found its work lock held and skipped the disconnect.
 */
package app.network;

class DisconnectTask implements java.lang.Runnable {
    final NetConnectionManager owner;
    final ConnectCallback callback;

    DisconnectTask(NetConnectionManager owner, ConnectCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void run() {
        if(callback != null)
            callback.startWith(owner.connection.disconnect(), null, null);
        else
            owner.connection.disconnect();
    }

}

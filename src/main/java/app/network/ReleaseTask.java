/*
 * Runs NetConnection.releaseChannel on the manager's worker thread, without taking workLock.
 */
package app.network;

class ReleaseTask implements java.lang.Runnable {
    final NetConnectionManager owner;

    ReleaseTask(NetConnectionManager owner) {
        this.owner = owner;
    }

    public void run() {
        owner.connection.releaseChannel();
    }
}

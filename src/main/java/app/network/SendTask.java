/*
 * Sends one envelope on the manager's worker thread.
 */
package app.network;

import android.content.Context;

import app.log.Logger;

class SendTask implements java.lang.Runnable {
    final NetConnectionManager owner;
    final Context context;
    final Envelope request;
    final boolean autoConnect;

    SendTask(NetConnectionManager owner, Context context, Envelope envelope, boolean autoConnect) {
        this.owner = owner;
        this.context = context;
        this.request = envelope;
        this.autoConnect = autoConnect;
    }

    public void run() {
        // NetConnection.send returns -1 after already calling runCallback(false) on its
        // not-connected paths. It also returns -1 without calling it when the lock is held or an
        // exception was caught.
        if (owner.connection.send(context, request, autoConnect) == -1) {
            Logger.infoCaller("Send error");

            // 메시지 전송 실패
            request.runCallback(false, request, null);	// 해당 메시지의 콜백을 강제로 호출시킨다
        }
    }
}

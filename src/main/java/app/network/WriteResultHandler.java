/*
 * Handles write-timeout messages for a ConnectionHandler by closing the channel carried in
 * msg.obj. The owner is held weakly, so once it has been collected, pending messages do nothing.
 */
package app.network;

import android.os.Handler;
import android.os.Message;

import app.log.Logger;
import app.network.constant.NetworkConstants;

import java.lang.ref.WeakReference;

class WriteResultHandler extends Handler {

    private final WeakReference<ConnectionHandler> ownerRef;

    public WriteResultHandler(ConnectionHandler ownerRef) {
        this.ownerRef = new WeakReference<ConnectionHandler>(
                ownerRef);
    }

    @Override
    public void handleMessage(Message msg) {
        ConnectionHandler owner = ownerRef.get();

        if(owner != null) {

            if (msg.what == -1) return;  // 이 메시지는 무시

            org.jboss.netty.channel.Channel channel = owner.getChannel();
            // Comparing arg1 with the current channel's id only chooses which warning to log; the
            // close below runs either way.
            if (channel != null && channel.getId() == msg.arg1) {    // 아직 네트워크에 묶여있는 상태
                if (NetworkConstants.debugLogging) Logger.warnCaller("new Handler().handleMessage() : Write fail. Closing connection.");
            }
            else {
                if (NetworkConstants.debugLogging) Logger.warnCaller("new Handler().handleMessage() : Write fail. Maybe already removed.");
            }

            // Close channel
            try {
                if(msg.obj != null) {
                    org.jboss.netty.channel.Channel ch = ((org.jboss.netty.channel.Channel) msg.obj);

                    // Only an open channel is closed, and this handler's thread blocks until the
                    // close finishes. Exceptions are printed only when NetworkConstants.sslEnabled
                    // is set.
                    if (ch.isOpen())
                        ch.close().awaitUninterruptibly();
                }
            } catch (Exception e) {
                if (NetworkConstants.sslEnabled) e.printStackTrace();
            }
        }
    }
}

/*
 * Completion listener for one channel write. On success it clears the owner's pending timeout
 * messages for the request ID passed in as messageType, then runs trafficTask with cancellable set
 * to true; on failure it only logs. It reads the owner's package-private timeoutHandler and
 * options, so it must stay in ConnectionHandler's package.
 */
package app.network;

import app.log.Logger;
import app.network.constant.NetworkConstants;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;

class WriteCompletionListener extends WriteTimeoutTask {

    final ConnectionHandler owner;

    WriteCompletionListener(ConnectionHandler owner, int messageType, int chId, Channel ch) {
        super(owner, messageType, chId, ch);
        this.owner = owner;
    }

    @Override
    public void operationComplete(ChannelFuture future) {
        if (future.isSuccess()) {
            if (NetworkConstants.debugLogging)
                Logger.verboseCaller("operationComplete(): Channel write CMPL");

            owner.timeoutHandler.removeMessages(messageType);
            if (owner.options.trafficTask != null) {
                owner.options.trafficTask.setCancellable(true);
                owner.options.trafficTask.run();
            }
        } else {
            if (NetworkConstants.debugLogging) Logger
                    .verboseCaller("operationComplete(): Channel write FAIL");
        }
    }

    @Override
    public void operationProgressed(ChannelFuture future, long amount, long current, long total) {
        if (NetworkConstants.debugLogging) Logger.verboseAll(
                "operationProgressed(): Channel write ", amount, " (", current,
                "/", total, ")");
    }
}

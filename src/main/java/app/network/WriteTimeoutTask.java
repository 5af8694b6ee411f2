/*
 * Write-progress listener base whose constructor queues a delayed message on the owner's
 * timeoutHandler, with msgType as what, seq as arg1 and the channel as obj.
 */
package app.network;

abstract class WriteTimeoutTask implements org.jboss.netty.channel.ChannelFutureProgressListener {
    final ConnectionHandler owner;
    int messageType;

    public WriteTimeoutTask(ConnectionHandler owner, int msgType, int seq, org.jboss.netty.channel.Channel channel) {
        this.owner = owner;
        messageType = msgType;
        owner.timeoutHandler.sendMessageDelayed(owner.timeoutHandler.obtainMessage(messageType, seq, 0, channel), 5000L);    // 5 Secs for timeout
    }
}

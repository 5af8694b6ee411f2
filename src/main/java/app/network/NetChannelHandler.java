/*
 * Contract that NetConnection and NetPipelineFactory use for the last pipeline handler. Its
 * abstract methods are package-private, so implementations must live in app.network.
 */
package app.network;

public abstract class NetChannelHandler extends org.jboss.netty.channel.SimpleChannelHandler
        implements org.jboss.netty.channel.ChannelHandler {

	abstract void setTimer(org.jboss.netty.util.Timer timer);

	abstract org.jboss.netty.channel.ChannelFuture closeChannel();

    abstract int send(Envelope msg);

    abstract void releaseChannel();

    abstract int checkTimeout(long curTime);

    abstract boolean validateChannel();
}

package app.network;

/**
 * Final pipeline handler; NetConnection drives sending, validation, timeouts and closing through
 * these methods.
 */
public abstract class NetChannelHandler extends org.jboss.netty.channel.ay
        implements org.jboss.netty.channel.p {

	abstract void setTimer(org.jboss.netty.util.j timer);

	abstract org.jboss.netty.channel.k closeChannel();

    abstract int send(Envelope msg);

    abstract void releaseChannel();

    abstract int checkTimeout(long curTime);

    abstract boolean validateChannel();
}

/*
 * Prefixes each outgoing frame with a 4-byte length field using Netty's LengthFieldPrepender, and
 * holds the given wake lock, if there is one, only while that encoding runs.
 */
package app.network;

import android.os.PowerManager;

import app.log.Logger;
import app.network.constant.NetworkConstants;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;

public class BufferStreamEncoder extends org.jboss.netty.handler.codec.frame.LengthFieldPrepender {

    private PowerManager.WakeLock wakeLock;

    public BufferStreamEncoder(PowerManager.WakeLock wakeLock) {
        super(4);
        this.wakeLock = wakeLock;
    }

    @Override
    protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
        if (NetworkConstants.debugLogging)
            Logger.verboseCaller("BufferStreamEncoder.encode() - STT");

        // A null lock skips both the acquire and the release; the release sits in finally, so the
        // lock is let go even when the superclass encode throws.
        if (null != this.wakeLock) this.wakeLock.acquire();
        try {
            return super.encode(ctx, channel, msg);
        } finally {
            if (null != this.wakeLock) this.wakeLock.release();

            if (NetworkConstants.debugLogging)
                Logger.verboseCaller("BufferStreamEncoder.encode() - END");

        }
    }
}

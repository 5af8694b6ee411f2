/*
 * Builds the Netty pipeline for one connection: an optional read-timeout handler, an optional
 * SslHandler, then framing, byte encoding, envelope conversion and finally the NetChannelHandler.
 * Netty 3 passes inbound events through handlers in the order they were added and outbound writes
 * in reverse. SSL therefore sits nearest the socket, and the channel handler deals in envelopes.
 */
package app.network;

import android.content.Context;
import android.os.PowerManager;

import ib.mn.network.config.NetworkConfig;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLEngine;

import org.jboss.netty.handler.timeout.ReadTimeoutHandler;

public class NetPipelineFactory implements org.jboss.netty.channel.ChannelPipelineFactory {

    private NetworkConfig profile = null;
    private NetChannelHandler channelHandler;
    private SSLEngine sslEngine;
    private int readTimeout = 0;
    /**
     * Stays null when no Context is given, and the codecs below then receive a null wake lock.
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * @param context context
     * @param channelHandler 채널 핸들러
     * @param sslEngine SSL Engine
     */
    public NetPipelineFactory(Context context, NetChannelHandler channelHandler,
            SSLEngine sslEngine, NetworkConfig profile) {
        this.channelHandler = channelHandler;
        this.sslEngine = sslEngine;
        this.profile = profile;
        // The read timeout is taken from profile.retryCount. A value of zero or less leaves the
        // pipeline without a timeout handler and the channel handler without a timer.
        this.readTimeout = profile.retryCount;
        if(context != null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NGM");
        }
    }

    @Override
    public org.jboss.netty.channel.ChannelPipeline getPipeline() {

        // Create a default pipeline implementation.
        org.jboss.netty.channel.ChannelPipeline pipeline = org.jboss.netty.channel.Channels.pipeline();

        org.jboss.netty.util.HashedWheelTimer timer = null;
        if (readTimeout > 0) {
            // A new timer with a ten-second tick is created for each pipeline, so read timeouts
            // fire at that granularity. The same timer is then handed to the channel handler.
            timer = new org.jboss.netty.util.HashedWheelTimer(10000L, TimeUnit.MILLISECONDS);
            ReadTimeoutHandler timeOutHandler = new ReadTimeoutHandler(timer, readTimeout);
            pipeline.addLast("TimeoutHandler", timeOutHandler);
        }

        // 1. SSL
        if (sslEngine != null) {
            sslEngine.setUseClientMode(true);
            org.jboss.netty.handler.ssl.SslHandler sslHandler = new org.jboss.netty.handler.ssl.SslHandler(
                    sslEngine);
            pipeline.addLast("SslHandler", sslHandler);
        }

        // 2. 수신
        StreamBufferDecoder decoder = new StreamBufferDecoder(
                1048576, 0, 4, 0, 4);
        pipeline.addLast("StreamBufferDecoder", decoder);

        // 3. 송신
        BufferStreamEncoder bufferEncoder = new BufferStreamEncoder(wakeLock);
        pipeline.addLast("BufferStreamEncoder", bufferEncoder);

        // 4-1 수신 Handler - byte []를 Envelope로
        EnvelopeBicoder eBiCoder = new EnvelopeBicoder(wakeLock);
		pipeline.addLast("EnvelopeBicoder", eBiCoder);
        // Envelop's Data Bicoder
        EnvelopeCodec envelopeCodec = new EnvelopeCodec(wakeLock, profile);
        pipeline.addLast("RevelopeBicoder", envelopeCodec);

        // 5. 소켓 핸들링
        if (timer != null) {
            this.channelHandler.setTimer(timer);
        }
        pipeline.addLast("NetChannelHandler", this.channelHandler);

        return pipeline;
    }
}

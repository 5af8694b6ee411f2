/*
 * Converts between PushEnvelope objects and Netty ChannelBuffers in both directions. encode
 * serializes an envelope through a CodedOutputStream into a new big-endian dynamic buffer. decode
 * parses a received buffer's backing array into a fresh PushEnvelope with mergeFrom. Each
 * direction acquires the optional wake lock at its start and releases it in finally, logging both
 * steps as events, so the lock is held only for the conversion. The 256 and 1460 size checks only
 * emit debug logs and never change the output.
 */
package app.network;

import android.os.PowerManager;

import app.log.Logger;
import app.network.constant.NetworkConstants;
import ib.push.logger.PushLogger;
import app.push.protocol.PushEnvelope;
import ib.push.protocol.base.CodedOutputStream;

import java.io.IOException;
import java.nio.ByteOrder;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;

public class EnvelopeBicoder extends MessageCodec {

    private PowerManager.WakeLock wakeLock;

    public EnvelopeBicoder(PowerManager.WakeLock wakeLock) {

        this.wakeLock = wakeLock;
    }

    @Override
    protected Object encode(ChannelHandlerContext ctx, Channel channel,
                            Object msg) throws IOException {
        if (NetworkConstants.debugLogging)
            Logger.verboseCaller("EnvelopeBicoder.encode() - STT");
        if (null != this.wakeLock) {
            this.wakeLock.acquire();
            PushLogger.logEvent("WAKELOCK_ACQUIRED",
                    "acquired by EnvelopBicoder encode");
        }
        try {
            // Any message that is not a PushEnvelope throws ClassCastException here, after the
            // wake lock has been taken; finally still releases it.
            PushEnvelope pushEnvelope = (PushEnvelope) msg;
            // The buffer starts at the envelope's serialized size and comes from the channel's
            // buffer factory; because it is dynamic, it can still grow if more bytes are written.
            org.jboss.netty.buffer.ChannelBufferOutputStream buffer = new org.jboss.netty.buffer.ChannelBufferOutputStream(org.jboss.netty.buffer.ChannelBuffers.dynamicBuffer(ByteOrder.BIG_ENDIAN,
                    pushEnvelope.getSerializedSize(), ctx.getChannel().getConfig()
                            .getBufferFactory()));
            if (NetworkConstants.debugLogging) {
                if (pushEnvelope.getSerializedSize() > 1460) {
                    if (NetworkConstants.debugLogging)
                        Logger.verboseAll(
                                "EnvelopeBicoder.encode(): segment over - ",
                                pushEnvelope.getSerializedSize());
                } else if (pushEnvelope.getSerializedSize() > 256) {
                    if (NetworkConstants.debugLogging)
                        Logger.verboseAll(
                                "EnvelopeBicoder.encode(): 256 over - ",
                                pushEnvelope.getSerializedSize());
                }
            }
            CodedOutputStream cos = CodedOutputStream.newInstance(buffer);
            pushEnvelope.writeTo(cos);
            cos.flush();
            // buffer() returns the ChannelBuffer the stream wrote into, and that buffer becomes
            // the encoded message passed on down the pipeline.
            return buffer.buffer();
        }

        finally {
            if (null != this.wakeLock) {
                this.wakeLock.release();
                PushLogger.logEvent("WAKELOCK_ACQUIRED",
                        "released by EnvelopBicoder encode");
            }
            if (NetworkConstants.debugLogging)
                Logger.verboseCaller("EnvelopeBicoder.encode() - END");
        }
    }

    /**
     * The message must be a ChannelBuffer. The wake lock acquire and release pair matches encode,
     * including on exceptions.
     */
    @Override
    protected Object decode(ChannelHandlerContext ctx, Channel channel,
                            Object msg) {
        if (NetworkConstants.debugLogging)
            Logger.verboseCaller("EnvelopeBicoder.decode() - STT");
        if (null != this.wakeLock) {
            this.wakeLock.acquire();
            PushLogger.logEvent("WAKELOCK_ACQUIRED",
                    "acquired by EnvelopBicoder decode");
        }
        try {
            ChannelBuffer buffer = (ChannelBuffer) msg;
            if (NetworkConstants.debugLogging) {
                if (buffer.array().length > 1460) {
                    if (NetworkConstants.debugLogging)
                        Logger.verboseAll(
                                "EnvelopeBicoder.decode(): segment over - ",
                                buffer.array().length);
                } else if (buffer.array().length > 256) {
                    if (NetworkConstants.debugLogging)
                        Logger.verboseAll(
                                "EnvelopeBicoder.decode(): 256 over - ",
                                buffer.array().length);
                }
            }
            PushEnvelope pushEnvelope = new PushEnvelope();
            // mergeFrom parses the buffer's backing byte array in full. A buffer without a backing
            // array makes array() throw UnsupportedOperationException, and the wake lock is still
            // released in finally.
            pushEnvelope.mergeFrom(buffer.array());
            return pushEnvelope;
        } finally {
            if (null != this.wakeLock) {
                this.wakeLock.release();
                PushLogger.logEvent("WAKELOCK_ACQUIRED",
                        "released by EnvelopBicoder decode");
            }
            if (NetworkConstants.debugLogging)
                Logger.verboseCaller("EnvelopeBicoder.decode() - END");
        }
    }

}

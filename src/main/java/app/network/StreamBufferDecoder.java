package app.network;

/**
 * Splits the inbound stream into length-prefixed frames. Each frame comes out as a new heap buffer
 * of exactly the frame's size, because EnvelopeBicoder parses the buffer's whole backing array.
 */
public class StreamBufferDecoder extends org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder {

    public StreamBufferDecoder(int maxFrameLength, int lengthFieldOffset, int lengthFieldLength,
            int lengthAdjustment, int initialBytesToStrip) {
        super(maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment, initialBytesToStrip);
    }
}

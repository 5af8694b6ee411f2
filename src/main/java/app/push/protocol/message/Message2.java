package app.push.protocol.message;

import ib.push.protocol.base.InvalidProtocolBufferException;

/**
 * A protocol message as the envelope code handles it: serialized to bytes for a request and
 * filled from the bytes of a reply.
 */
public interface Message2 {

    byte[] toByteArray() throws InvalidProtocolBufferException;

    void mergeFrom(byte[] data) throws InvalidProtocolBufferException;
}

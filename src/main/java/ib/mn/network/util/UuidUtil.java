/*
 * Converts between java.util.UUID and the MsgKey protocol message, which stores a UUID's two
 * 64-bit halves as byte strings. longToBytes writes each half big-endian, matching the default
 * ByteBuffer order used by the getters, so toProto followed by toUuid gives back the same UUID.
 */
package ib.mn.network.util;

import app.push.protocol.MsgKey;
import ib.push.protocol.base.ByteString;

import java.nio.ByteBuffer;
import java.util.UUID;

public class UuidUtil {
    public static long getHighBits(MsgKey msgKey) {
        // Reads the first 8 bytes, and a shorter byte string makes getLong throw
        // BufferUnderflowException.
        return ByteBuffer.wrap(msgKey.getMsb().toByteArray()).getLong();
    }

    public static long getLowBits(MsgKey msgKey) {
        return ByteBuffer.wrap(msgKey.getLsb().toByteArray()).getLong();
    }

    public static MsgKey toProto(UUID uuid) {
        return toProtoBits(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
    }

    public static MsgKey toProtoFromString(String uuid) {
        // UUID.fromString throws IllegalArgumentException for text that is not a UUID.
        return UuidUtil.toProto(UUID.fromString(uuid));
    }

    public static MsgKey toProtoBits(long msb, long lsb) {
        MsgKey key = new MsgKey();
        key.setMsb(ByteString.copyFrom(UuidUtil.longToBytes(msb)));
        key.setLsb(ByteString.copyFrom(UuidUtil.longToBytes(lsb)));
        return key;
    }

    public static byte[] longToBytes(long x) {
        // Writes the most significant byte first, so 0x0102030405060708L gives the bytes 1 through
        // 8.
        return new byte[] { (byte)((x >> 56) & 0xffL), (byte)((x >> 48) & 0xffL), (byte)((x >> 40) & 0xffL), (byte)((x >> 32) & 0xffL), (byte)((x >> 24) & 0xffL), (byte)((x >> 16) & 0xffL), (byte)((x >> 8) & 0xffL), (byte)((x >> 0) & 0xffL) };
    }

    public static UUID toUuid(MsgKey msgKey) {
        return new UUID(getHighBits(msgKey), getLowBits(msgKey));
    }

    public static String toUuidString(MsgKey msgKey) {
        return toUuid(msgKey).toString();
    }
}

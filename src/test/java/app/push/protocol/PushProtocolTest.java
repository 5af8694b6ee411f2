package app.push.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.InvalidProtocolBufferException;

import org.junit.Test;

/**
 * Request and reply bodies against bytes worked out by hand from the protocol-buffers wire format.
 */
public class PushProtocolTest {

    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    // ResponseWithExtras{1 ResultStatus{code 100, "OK"}, 2 ServiceEndpoint{Service_PTS, "ts", 6100},
    // 3 DeviceStats{openCount 60, closeCount -1}}
    private static final byte[] PC_ROUTE_REPLY = bytes(
            0x0a, 0x09, 0x0d, 0x64, 0x00, 0x00, 0x00, 0x12, 0x02, 'O', 'K',
            0x12, 0x09, 0x08, 0x01, 0x12, 0x02, 't', 's', 0x18, 0xd4, 0x2f,
            0x1a, 0x0d, 0x08, 0x3c, 0x10, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0x01);

    @Test
    public void requestEncodesToWireBytes() throws Exception {
        // PC_Regist request, wrapped as Envelope.toPacket wraps a body
        DeviceInfoRequest body = new DeviceInfoRequest()
                .setDeviceType(DeviceTypePojo.ANDROIDPHONE).setDeviceId("ab").setLibVer("1.8.7");
        PushEnvelope envelope = new PushEnvelope().setToken("1.0.0").setRequestId(300)
                .setType(EnvelopeTypePojo.REQUEST).setMethodId(1569081381)
                .setData(ByteString.copyFrom(body.toByteArray()));

        assertArrayEquals(bytes(
                0x0d, 0x25, 0x48, 0x86, 0x5d,                  // methodId, fixed32 little-endian
                0x10, 0x01,                                    // type REQUEST
                0x1a, 0x05, '1', '.', '0', '.', '0',           // token
                0x20, 0xac, 0x02,                              // requestId 300, 2-byte varint
                0x52, 0x0d,                                    // data, 13 bytes:
                0x08, 0x03,                                    //   deviceType ANDROIDPHONE
                0x12, 0x02, 'a', 'b',                          //   deviceId
                0x1a, 0x05, '1', '.', '8', '.', '7'),          //   libVer
                envelope.toByteArray());
    }

    @Test
    public void replyDecodesIntoFields() throws Exception {
        // the body MessageDecoder builds for a PC_Route response
        Message2 body = new Command340518920Response();
        body.mergeFrom(PC_ROUTE_REPLY);
        ResponseWithExtras reply = (ResponseWithExtras) body;

        assertEquals(100, reply.getResponseCode().getResultCode());
        assertEquals("OK", reply.getResponseCode().getResultMessage());
        assertEquals(ServicePrivilegePojo.Service_PTS, reply.getExtraInfo().getType());
        assertEquals("ts", reply.getExtraInfo().getIp());
        assertEquals(6100, reply.getExtraInfo().getPort().intValue());
        assertEquals(60, reply.getExtraData().getOpenCount().intValue());
        assertEquals(-1, reply.getExtraData().getCloseCount().intValue());
        assertTrue(reply.getExtraData().hasCloseCount());
        assertFalse(reply.getExtraData().hasSentCount());
        assertArrayEquals(PC_ROUTE_REPLY, reply.toByteArray());
    }

    @Test
    public void unknownTruncatedOrIncompleteReplyFails() {
        byte[] unknownField = java.util.Arrays.copyOf(PC_ROUTE_REPLY, PC_ROUTE_REPLY.length + 2);
        unknownField[PC_ROUTE_REPLY.length] = 0x20;  // field 4, varint: not in ResponseWithExtras
        byte[] truncated = java.util.Arrays.copyOf(PC_ROUTE_REPLY, PC_ROUTE_REPLY.length - 1);
        byte[] noResponseCode = java.util.Arrays.copyOfRange(PC_ROUTE_REPLY, 11, PC_ROUTE_REPLY.length);

        for (byte[] data : new byte[][] {unknownField, truncated, noResponseCode}) {
            try {
                new Command340518920Response().mergeFrom(data);
                fail();
            } catch (RuntimeException e) {
                assertTrue(e.getCause() instanceof InvalidProtocolBufferException);
            }
        }
    }
}

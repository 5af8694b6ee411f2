/*
 * Encodes and decodes an envelope in protobuf wire format. Its required method id, type and
 * request id are fields 1, 2 and 4; an optional token string, a nested ResultStatus and opaque
 * data bytes sit in fields 3, 5 and 10. Each setter stores a value and raises its presence flag,
 * and writeTo and getSerializedSize consult only those flags. The data field is carried as raw
 * bytes, whose meaning is left to other code. Serialization sizes an exact buffer and then writes
 * into it; parsing dispatches on tags, calls the setters and then checks the three required
 * fields.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Конверт запроса или ответа: метод, тип, токен, id запроса, код ответа и данные.
 */
public class PushEnvelope implements Message2 {
    private boolean methodIdSet = false;
    /**
     * Sent as fixed32, so it costs 5 bytes on the wire (tag plus four bytes) whatever its value,
     * unlike the varint requestId.
     */
    private Integer methodId = 0;//32bit

    private boolean typeSet = false;
    private EnvelopeTypePojo type = null;

    private boolean tokenSet = false;
    /**
     * The getter returns this default until a token is set or parsed; only tokenSet decides
     * whether field 3 is written.
     */
    private String token = "";

    private boolean requestIdSet = false;
    private Integer requestId = 0;//32bit

    private boolean responseCodeSet = false;
    /**
     * Filled only through setResponseCode or tag 42; getResponseCode returns null until then.
     */
    private ResultStatus responseCode = null;

    private boolean dataSet = false;
    private ByteString data = null;

    private int memoizedSize = -1;

    public boolean hasMethodId() {
        return this.methodIdSet;
    }

    public Integer getMethodId() {
        return this.methodId;
    }

    public PushEnvelope setMethodId(Integer methodId) {
        if (methodId == null) {
            throw new NullPointerException();
        }
        this.methodIdSet = true;
        this.methodId = methodId;
        return this;
    }

    public boolean hasType() {
        return this.typeSet;
    }

    public EnvelopeTypePojo getType() {
        return this.type;
    }

    public PushEnvelope setType(EnvelopeTypePojo type) {
        if (type == null) {
            throw new NullPointerException();
        }
        this.typeSet = true;
        this.type = type;
        return this;
    }

    public boolean hasToken() {
        return this.tokenSet;
    }

    public String getToken() {
        return this.token;
    }

    public PushEnvelope setToken(String token) {
        if (token == null) {
            throw new NullPointerException();
        }
        this.tokenSet = true;
        this.token = token;
        return this;
    }

    public boolean hasRequestId() {
        return this.requestIdSet;
    }

    public Integer getRequestId() {
        return this.requestId;
    }

    public PushEnvelope setRequestId(Integer requestId) {
        if (requestId == null) {
            throw new NullPointerException();
        }
        this.requestIdSet = true;
        this.requestId = requestId;
        return this;
    }

    public boolean hasResponseCode() {
        return this.responseCodeSet;
    }

    public ResultStatus getResponseCode() {
        return this.responseCode;
    }

    public PushEnvelope setResponseCode(ResultStatus responseCode) {
        if (responseCode == null) {
            throw new NullPointerException();
        }
        this.responseCodeSet = true;
        this.responseCode = responseCode;
        return this;
    }

    public boolean hasData() {
        return this.dataSet;
    }

    public ByteString getData() {
        return this.data;
    }

    public PushEnvelope setData(ByteString data) {
        if (data == null) {
            throw new NullPointerException();
        }
        this.dataSet = true;
        this.data = data;
        return this;
    }

    private void mergeFrom(CodedInputStream codedInputStream) throws IOException {
        while (true) {
            switch (codedInputStream.readTag()) {
                case 0:
                    return;
                // Tag 13 is field 1 with wire type 5 (32-bit fixed): 1 << 3 | 5.
                case 13:
                    setMethodId(Integer.valueOf(codedInputStream.readFixed32()));
                    break;
                case 16:
                    // If valueOf yields null for the number read, parsing aborts with a
                    // NullPointerException. It is not an IOException, so mergeFrom(byte[]) lets it
                    // through without wrapping.
                    EnvelopeTypePojo envelopeType = EnvelopeTypePojo.valueOf(codedInputStream.readEnum());
                    if (envelopeType == null) {
                        throw new NullPointerException();
                    }
                    setType(envelopeType);
                    break;
                case 26:
                    // Tag 26 is field 3, length-delimited, and is read as a string.
                    setToken(codedInputStream.readString());
                    break;
                // Tag 32 is field 4 with wire type 0, so requestId is read as a varint int32.
                case 32:
                    setRequestId(Integer.valueOf(codedInputStream.readInt32()));
                    break;
                // Tag 42 is field 5. The nested ResultStatus is rebuilt from its bytes, and its
                // own checks can fail the envelope parse.
                case 42:
                    ResultStatus resultStatus = new ResultStatus();
                    resultStatus.mergeFrom(codedInputStream.readBytes().toByteArray());
                    setResponseCode(resultStatus);
                    break;
                // Tag 82 is field 10, length-delimited: 10 << 3 | 2. The bytes are kept without
                // being parsed.
                case 82:
                    setData(codedInputStream.readBytes());
                    break;
                default:
                    return;
            }
        }
    }

    /**
     * The order of the tests fixes which absent field is reported: methodId, then type, then
     * requestId. Token, responseCode and data may be absent.
     */
    private void checkRequiredFields() throws InvalidProtocolBufferException {
        if (!this.methodIdSet) {
            throw new InvalidProtocolBufferException("missing field: methodId");
        } else if (!this.typeSet) {
            throw new InvalidProtocolBufferException("missing field: type");
        } else if (!this.requestIdSet) {
            throw new InvalidProtocolBufferException("missing field: requestId");
        }
    }

    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        checkRequiredFields();
        if (hasMethodId()) {
            codedOutputStream.writeFixed32(1, getMethodId().intValue());
        }
        if (hasType()) {
            // The enum goes out as its getNumber value, the same number EnvelopeTypePojo.valueOf
            // maps back when parsing.
            codedOutputStream.writeEnum(2, getType().getNumber());
        }
        if (hasToken()) {
            codedOutputStream.writeString(3, getToken());
        }
        if (hasRequestId()) {
            codedOutputStream.writeInt32(4, getRequestId().intValue());
        }
        if (hasResponseCode()) {
            codedOutputStream.writeByteArray(5, getResponseCode().toByteArray());
        }
        if (hasData()) {
            codedOutputStream.writeBytes(10, getData());
        }
    }

    public int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        if (hasMethodId()) {
            // Worked size: a method id, type number 1 and request id 7, with nothing else set,
            // give 5 + (1 + 1) + (1 + 1) = 9 bytes.
            i = 0 + CodedOutputStream.computeFixed32Size(1, getMethodId().intValue());
        }
        if (hasType()) {
            i += CodedOutputStream.computeEnumSize(2, getType().getNumber());
        }
        if (hasToken()) {
            // Counts the tag, the length prefix and the encoded bytes of the token, so a non-ASCII
            // token takes more bytes than it has chars.
            i += CodedOutputStream.computeStringSize(3, getToken());
        }
        if (hasRequestId()) {
            i += CodedOutputStream.computeInt32Size(4, getRequestId().intValue());
        }
        if (hasResponseCode()) {
            i += CodedOutputStream.computeBytesSize(5, ByteString.copyFrom(getResponseCode().toByteArray()));
        }
        if (hasData()) {
            // Field number 10 still needs only one tag byte (82), so a data value of n bytes under
            // 128 costs n + 2.
            i += CodedOutputStream.computeBytesSize(10, getData());
        }
        return i;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] bytes = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(bytes);
            writeTo(output);
            output.checkNoSpaceLeft();
            return bytes;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    public void mergeFrom(byte[] bytes) {
        try {
            CodedInputStream input = CodedInputStream.newInstance(bytes, 0, bytes.length);
            mergeFrom(input);
            // Runs after tag 0 has been confirmed, so a truncated stream and a missing required
            // field are reported separately.
            input.checkLastTagWas(0);
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}

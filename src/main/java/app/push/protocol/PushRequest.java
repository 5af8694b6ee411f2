/*
 * Encodes and decodes a push request in protobuf wire format. It has two required nested messages,
 * a FileInfo in field 1 and a PushInfoRequest in field 3, and three optional fields: a nested
 * MsgKey (2), int32 flags (4) and raw payload bytes (5). Presence flags raised by the setters
 * decide what getSerializedSize counts and what writeTo emits, so the two must stay in step for
 * toByteArray's exact-size buffer. Parsing rebuilds each nested message through its own
 * mergeFrom(byte[]). Those messages' required-field checks therefore run inside this parse, and
 * they also run when this request is serialized.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class PushRequest implements Message2 {
    private boolean fileKeySet = false;
    private FileInfo fileKey = null;

    private boolean extraSet = false;
    private MsgKey extra = null;

    private boolean pushInfoSet = false;
    private PushInfoRequest pushInfo = null;

    private boolean flagsSet = false;
    /**
     * Sent as a varint int32, so its cost varies with the value: flags of 1 take 2 bytes with the
     * tag, and negative flags take 11.
     */
    private Integer flags = 0;//32bit

    private boolean payloadSet = false;
    /**
     * Kept as an opaque ByteString; nothing here parses it.
     */
    private ByteString payload = null;

    private int memoizedSize = -1;

    public boolean hasFileKey() {
        return this.fileKeySet;
    }

    public FileInfo getFileKey() {
        return this.fileKey;
    }

    public PushRequest setFileKey(FileInfo fileKey) {
        if (fileKey == null) {
            throw new NullPointerException();
        }
        this.fileKeySet = true;
        this.fileKey = fileKey;
        return this;
    }

    public boolean hasExtra() {
        return this.extraSet;
    }

    public MsgKey getExtra() {
        return this.extra;
    }

    public PushRequest setExtra(MsgKey extra) {
        if (extra == null) {
            throw new NullPointerException();
        }
        this.extraSet = true;
        this.extra = extra;
        return this;
    }

    public boolean hasPushInfo() {
        return this.pushInfoSet;
    }

    public PushInfoRequest getPushInfo() {
        return this.pushInfo;
    }

    public PushRequest setPushInfo(PushInfoRequest pushInfo) {
        if (pushInfo == null) {
            throw new NullPointerException();
        }
        this.pushInfoSet = true;
        this.pushInfo = pushInfo;
        return this;
    }

    public boolean hasFlags() {
        return this.flagsSet;
    }

    public Integer getFlags() {
        return this.flags;
    }

    public PushRequest setFlags(Integer flags) {
        if (flags == null) {
            throw new NullPointerException();
        }
        this.flagsSet = true;
        this.flags = flags;
        return this;
    }

    public boolean hasPayload() {
        return this.payloadSet;
    }

    public ByteString getPayload() {
        return this.payload;
    }

    public PushRequest setPayload(ByteString payload) {
        if (payload == null) {
            throw new NullPointerException();
        }
        this.payloadSet = true;
        this.payload = payload;
        return this;
    }

    private void mergeFrom(CodedInputStream codedInputStream) throws IOException {
        while (true) {
            switch (codedInputStream.readTag()) {
                case 0:
                    return;
                // Tag 10 is field 1, length-delimited. A second occurrence builds a new FileInfo
                // and replaces the first.
                case 10:
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.mergeFrom(codedInputStream.readBytes().toByteArray());
                    setFileKey(fileInfo);
                    break;
                // Tag 18 is 2 << 3 | 2, the optional MsgKey.
                case 18:
                    MsgKey msgKey = new MsgKey();
                    msgKey.mergeFrom(codedInputStream.readBytes().toByteArray());
                    setExtra(msgKey);
                    break;
                // Tag 26 is field 3. A PushInfoRequest that fails its own parse aborts this one
                // too.
                case 26:
                    PushInfoRequest pushInfoRequest = new PushInfoRequest();
                    pushInfoRequest.mergeFrom(codedInputStream.readBytes().toByteArray());
                    setPushInfo(pushInfoRequest);
                    break;
                // Tag 32 is field 4 with wire type 0, read as a varint.
                case 32:
                    setFlags(Integer.valueOf(codedInputStream.readInt32()));
                    break;
                // Tag 42 is field 5, length-delimited, stored without decoding.
                case 42:
                    setPayload(codedInputStream.readBytes());
                    break;
                // Parsing stops on any other tag, leaving the rest of the input unread.
                default:
                    return;
            }
        }
    }

    private void checkRequiredFields() throws InvalidProtocolBufferException {
        // fileKey is tested before pushInfo, so the error names fileKey when both are missing;
        // extra, flags and payload are never required.
        if (!this.fileKeySet) {
            throw new InvalidProtocolBufferException("missing field: fileKey");
        } else if (!this.pushInfoSet) {
            throw new InvalidProtocolBufferException("missing field: pushInfo");
        }
    }

    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        checkRequiredFields();
        if (hasFileKey()) {
            // Each nested message is serialized once here and once in getSerializedSize, so it
            // must not change between the two calls or the exact-size buffer will not match.
            codedOutputStream.writeByteArray(1, getFileKey().toByteArray());
        }
        if (hasExtra()) {
            codedOutputStream.writeByteArray(2, getExtra().toByteArray());
        }
        if (hasPushInfo()) {
            codedOutputStream.writeByteArray(3, getPushInfo().toByteArray());
        }
        if (hasFlags()) {
            // An explicit 0 is still written because presence, not value, decides what goes out.
            codedOutputStream.writeInt32(4, getFlags().intValue());
        }
        if (hasPayload()) {
            codedOutputStream.writeBytes(5, getPayload());
        }
    }

    public int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        if (hasFileKey()) {
            i = 0 + CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getFileKey().toByteArray()));
        }
        if (hasExtra()) {
            i += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getExtra().toByteArray()));
        }
        if (hasPushInfo()) {
            i += CodedOutputStream.computeBytesSize(3, ByteString.copyFrom(getPushInfo().toByteArray()));
        }
        if (hasFlags()) {
            i += CodedOutputStream.computeInt32Size(4, getFlags().intValue());
        }
        if (hasPayload()) {
            // Payload size uses its length directly. A 200-byte payload costs 1 + 2 + 200 = 203,
            // because a length of 200 needs a two-byte varint.
            i += CodedOutputStream.computeBytesSize(5, getPayload());
        }
        return i;
    }

    @Override
    public byte[] toByteArray() {
        try {
            byte[] bytes = new byte[getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(bytes);
            writeTo(output);
            // Throws if writeTo filled less than the buffer, for example when a nested message
            // produced fewer bytes on the second serialization than on the first.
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
            input.checkLastTagWas(0);
            // Runs last, so a missing fileKey or pushInfo is reported only after all fields
            // present in the input have been applied.
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}

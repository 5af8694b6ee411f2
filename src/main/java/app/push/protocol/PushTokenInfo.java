/*
 * Holds token details, namely two strings, two nested request messages, a retry count, a
 * fixed-width expiry value and raw signature bytes, and converts them to and from the tagged
 * binary form. Each field is a value plus a flag set by its setter, and only flagged fields are
 * sized, written or read. tokenTime, appId and expireTime are required: checkRequiredFields runs
 * before writeTo emits anything and again after mergeFrom(byte[]) has parsed its input, so a
 * message lacking any of them can neither be written nor read without an exception.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class PushTokenInfo implements Message2 {

    private boolean tokenTimeSet = false;
    /**
     * The empty default is never written, since hasTokenTime stays false until a setter runs and
     * the required check stops writeTo first.
     */
    private String tokenTime = "";

    private boolean appIdSet = false;
    private String appId = "";

    private boolean clientInfoSet = false;
    private PushInfoRequest clientInfo = null;

    private boolean pushConfigSet = false;
    private ServerSignRequest pushConfig = null;

    private boolean retryCountSet = false;
    private Integer retryCount = 0;

    private boolean expireTimeSet = false;
    private Long expireTime = 0L;

    private boolean signatureSet = false;
    /**
     * Holds the ByteString passed in or read, with no copy made here; null until setSignature
     * runs.
     */
    private ByteString signature = null;

    public boolean hasTokenTime() {
        return tokenTimeSet;
    }

    public String getTokenTime() {
        return tokenTime;
    }

    public PushTokenInfo setTokenTime(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        tokenTimeSet = true;
        tokenTime = value;
        return this;
    }

    public boolean hasAppId() {
        return appIdSet;
    }

    public String getAppId() {
        return appId;
    }

    public PushTokenInfo setAppId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        appIdSet = true;
        appId = value;
        return this;
    }

    public boolean hasClientInfo() {
        return clientInfoSet;
    }

    public PushInfoRequest getClientInfo() {
        return clientInfo;
    }

    public PushTokenInfo setClientInfo(PushInfoRequest value) {
        if (value == null) {
            throw new NullPointerException();
        }
        clientInfoSet = true;
        clientInfo = value;
        return this;
    }

    public boolean hasPushConfig() {
        return pushConfigSet;
    }

    public ServerSignRequest getPushConfig() {
        return pushConfig;
    }

    public PushTokenInfo setPushConfig(ServerSignRequest value) {
        if (value == null) {
            throw new NullPointerException();
        }
        pushConfigSet = true;
        pushConfig = value;
        return this;
    }

    public boolean hasRetryCount() {
        return retryCountSet;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    public PushTokenInfo setRetryCount(Integer value) {
        if (value == null) {
            throw new NullPointerException();
        }
        retryCountSet = true;
        retryCount = value;
        return this;
    }

    public boolean hasExpireTime() {
        return expireTimeSet;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public PushTokenInfo setExpireTime(Long value) {
        if (value == null) {
            throw new NullPointerException();
        }
        expireTimeSet = true;
        expireTime = value;
        return this;
    }

    public boolean hasSignature() {
        return signatureSet;
    }

    public ByteString getSignature() {
        return signature;
    }

    public PushTokenInfo setSignature(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        signatureSet = true;
        signature = value;
        return this;
    }

    // Reads fields until the end of input or the first unknown tag.
    private void mergeFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // 10, 18, 26, 34 and 58 are fields 1 to 4 and 7 with wire type 2; 40 is field 5 as a
            // varint; 49 is field 6 with wire type 1, an 8-byte fixed value, since 6 times 8 plus
            // 1 is 49.
            switch (tag) {
                case 0:
                    return;
                default: {
                    return;
                }
                case 10: {
                    String tokenTime = input.readString();
                    setTokenTime(tokenTime);
                    break;
                }
                case 18: {
                    String appId = input.readString();
                    setAppId(appId);
                    break;
                }
                case 26: {
                    PushInfoRequest clientInfo = new PushInfoRequest();
                    // A new PushInfoRequest parses the nested bytes, and any check its own
                    // mergeFrom makes runs before this field is set.
                    clientInfo.mergeFrom(input.readBytes().toByteArray());
                    setClientInfo(clientInfo);
                    break;
                }
                case 34: {
                    ServerSignRequest pushConfig = new ServerSignRequest();
                    pushConfig.mergeFrom(input.readBytes().toByteArray());
                    setPushConfig(pushConfig);
                    break;
                }
                case 40: {
                    int retryCount = input.readInt32();
                    setRetryCount(retryCount);
                    break;
                }
                case 49: {
                    // Read as 8 fixed bytes, not a varint, to match writeFixed64; field 6 sent as
                    // a varint would carry tag 48, which ends the read.
                    long expireTime = input.readFixed64();
                    setExpireTime(expireTime);
                    break;
                }
                case 58: {
                    // Kept as the ByteString the stream returns, without the array round trip the
                    // nested messages take.
                    ByteString signature = input.readBytes();
                    setSignature(signature);
                    break;
                }
            }
        }
    }

    /**
     * Only these three are checked; clientInfo, pushConfig, retryCount and signature may be
     * absent. When several are missing, tokenTime is reported first.
     */
    private void checkRequiredFields() throws InvalidProtocolBufferException {
        if (!tokenTimeSet) {
            throw new InvalidProtocolBufferException("missing field: tokenTime");
        }
        if (!appIdSet) {
            throw new InvalidProtocolBufferException("missing field: appId");
        }
        if (!expireTimeSet) {
            throw new InvalidProtocolBufferException("missing field: expireTime");
        }
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Runs before any byte is written, so a missing required field stops writeTo with nothing
        // emitted. In toByteArray the buffer is still sized first, since getSerializedSize makes
        // no such check.
        checkRequiredFields();
        if (hasTokenTime()) {
            output.writeString(1, getTokenTime());
        }
        if (hasAppId()) {
            output.writeString(2, getAppId());
        }
        if (hasClientInfo()) {
            output.writeByteArray(3, getClientInfo().toByteArray());
        }
        if (hasPushConfig()) {
            output.writeByteArray(4, getPushConfig().toByteArray());
        }
        if (hasRetryCount()) {
            output.writeInt32(5, getRetryCount());
        }
        if (hasExpireTime()) {
            output.writeFixed64(6, getExpireTime());
        }
        if (hasSignature()) {
            output.writeBytes(7, getSignature());
        }
    }

    private int memoizedSize = -1;

    public int getSerializedSize() {
        int size = memoizedSize;
        if (size == -1) {
            size = 0;
            if (hasTokenTime()) {
                size += CodedOutputStream.computeStringSize(1, getTokenTime());
            }
            if (hasAppId()) {
                size += CodedOutputStream.computeStringSize(2, getAppId());
            }
            if (hasClientInfo()) {
                size += CodedOutputStream.computeBytesSize(3, ByteString.copyFrom(getClientInfo().toByteArray()));
            }
            if (hasPushConfig()) {
                size += CodedOutputStream.computeBytesSize(4, ByteString.copyFrom(getPushConfig().toByteArray()));
            }
            if (hasRetryCount()) {
                size += CodedOutputStream.computeInt32Size(5, getRetryCount());
            }
            if (hasExpireTime()) {
                // Fixed64 always costs 9 bytes here, one tag byte for field 6 plus eight value
                // bytes, whether expireTime is 0 or the largest long.
                size += CodedOutputStream.computeFixed64Size(6, getExpireTime());
            }
            if (hasSignature()) {
                // The signature is already a ByteString, so it is sized directly, without the copy
                // the nested messages need.
                size += CodedOutputStream.computeBytesSize(7, getSignature());
            }
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            final byte[] result = new byte[getSerializedSize()];
            final CodedOutputStream output = CodedOutputStream.newInstance(result);
            writeTo(output);
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException "
                    + "(should never happen).", e);
        }
    }

    public void mergeFrom(byte[] data) {
        try {
            final CodedInputStream input = CodedInputStream.newInstance(data, 0, data.length);
            mergeFrom(input);
            input.checkLastTagWas(0);
            // Checked only after parsing, so when a required field is missing the object keeps
            // every field already read.
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException "
                    + "(should never happen).", e);
        }
    }
}

/*
 * Describes a service endpoint as a ServicePrivilegePojo type, an ip string and a port, and
 * converts it to and from the tagged binary form. The type travels as its enum number, through
 * getNumber on write and ServicePrivilegePojo.valueOf on read. All three fields are required, so
 * writeTo refuses to emit and mergeFrom(byte[]) fails after parsing unless type, ip and port have
 * each been set.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class ServiceEndpoint implements Message2 {

    private boolean typeSet = false;
    /**
     * Null until setType runs; getType().getNumber() is reached only after hasType is true.
     */
    private ServicePrivilegePojo type = null;

    private boolean ipSet = false;
    private String ip = "";

    private boolean portSet = false;
    private Integer port = 0;

    public boolean hasType() {
        return typeSet;
    }

    public ServicePrivilegePojo getType() {
        return type;
    }

    public ServiceEndpoint setType(ServicePrivilegePojo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        typeSet = true;
        type = value;
        return this;
    }

    public boolean hasIp() {
        return ipSet;
    }

    public String getIp() {
        return ip;
    }

    public ServiceEndpoint setIp(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ipSet = true;
        ip = value;
        return this;
    }

    public boolean hasPort() {
        return portSet;
    }

    public Integer getPort() {
        return port;
    }

    public ServiceEndpoint setPort(Integer value) {
        if (value == null) {
            throw new NullPointerException();
        }
        portSet = true;
        port = value;
        return this;
    }

    // Reads fields until the end of input or the first unknown tag.
    private void mergeFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // 8 is field 1 as a varint enum, 18 is field 2 length-delimited and 24 is field 3 as a
            // varint.
            switch (tag) {
                case 0:
                    return;
                default: {
                    return;
                }
                case 8: {
                    // If valueOf yields null, the NullPointerException below is not an
                    // IOException, so it leaves mergeFrom(byte[]) unwrapped and fields after the
                    // type stay unread.
                    ServicePrivilegePojo type = ServicePrivilegePojo.valueOf(input.readEnum());
                    if (type == null) {
                        throw new NullPointerException();
                    }
                    setType(type);
                    break;
                }
                case 18: {
                    String ip = input.readString();
                    setIp(ip);
                    break;
                }
                case 24: {
                    int port = input.readInt32();
                    // Any int32 is kept as given; nothing here limits it to a port range.
                    setPort(port);
                    break;
                }
            }
        }
    }

    /**
     * Checks type, then ip, then port, and reports only the first one missing.
     */
    private void checkRequiredFields() throws InvalidProtocolBufferException {
        if (!typeSet) {
            throw new InvalidProtocolBufferException("missing field: type");
        }
        if (!ipSet) {
            throw new InvalidProtocolBufferException("missing field: ip");
        }
        if (!portSet) {
            throw new InvalidProtocolBufferException("missing field: port");
        }
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        checkRequiredFields();
        if (hasType()) {
            // Writes the enum's number, not its name, so this numbering must match what valueOf
            // accepts on read.
            output.writeEnum(1, getType().getNumber());
        }
        if (hasIp()) {
            output.writeString(2, getIp());
        }
        if (hasPort()) {
            output.writeInt32(3, getPort());
        }
    }

    private int memoizedSize = -1;

    public int getSerializedSize() {
        int size = memoizedSize;
        if (size == -1) {
            size = 0;
            if (hasType()) {
                size += CodedOutputStream.computeEnumSize(1, getType().getNumber());
            }
            if (hasIp()) {
                size += CodedOutputStream.computeStringSize(2, getIp());
            }
            if (hasPort()) {
                // Example: port 8080 takes one tag byte and two varint bytes, 3 in all, while port
                // 80 takes 2.
                size += CodedOutputStream.computeInt32Size(3, getPort());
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
            // Confirms writeTo filled the array that getSerializedSize sized.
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
            // Runs after merging, so a missing field is reported with what was read already
            // stored.
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException "
                    + "(should never happen).", e);
        }
    }
}

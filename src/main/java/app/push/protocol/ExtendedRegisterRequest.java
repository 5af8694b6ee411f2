/*
 * Carries an app id, a list of service privileges, a push flag, a nested PushInfoRequest payload,
 * a library version, a version code and raw extra bytes, and encodes or decodes them as seven
 * numbered tagged fields. Scalar fields pair a value with a set flag, while privileges form a list
 * written as one field-2 entry per element. The payload travels as its own toByteArray output
 * embedded as a byte field and is decoded by a fresh PushInfoRequest's mergeFrom. Encoding and
 * decoding both require the app id, push flag and library version. getSerializedSize must agree
 * with writeTo because toByteArray allocates exactly its result.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * 扩展注册请求
 *
 * @访问修饰 <strong>public</strong>
 */
public class ExtendedRegisterRequest
    implements Message2
{

    private boolean appIdSet = false;
    private java.lang.String appId = "";
    public boolean hasAppId() { return appIdSet; }
    public java.lang.String getAppId() { return appId; }
    /**
     * 应用id
     * @param value 必需参数
     */
    public ExtendedRegisterRequest setAppId(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        appIdSet = true;
        appId = value;
        return this;
    }


    /**
     * Starts as the shared list from Collections.emptyList, which cannot be added to;
     * addServicePrivileges swaps in an ArrayList on the first add.
     */
    private java.util.List<ServicePrivilegePojo> servicePrivileges =
        java.util.Collections.emptyList();
   private boolean servicePrivilegesSet = false;
    /**
     * Returns the stored list itself rather than a copy, so changes made through it alter what
     * writeTo encodes.
     */
    public java.util.List<ServicePrivilegePojo> getServicePrivilegesList() {
        return servicePrivileges;
    }

    public ExtendedRegisterRequest addServicePrivileges(ServicePrivilegePojo value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // A list that has been emptied through the getter is also replaced here, which loses
        // nothing since it holds no elements.
        if (servicePrivileges.isEmpty()) {
          servicePrivileges = new java.util.ArrayList<>();
        }
        // Duplicates are kept, so adding the same privilege twice encodes it twice.
        servicePrivileges.add(value);
        servicePrivilegesSet = true;
        return this;
    }


    private boolean isMnpushSet = false;
    /**
     * getIsMnpush returns false both when false was set and when nothing was set; hasIsMnpush
     * tells the two apart.
     */
    private java.lang.Boolean isMnpush = false;
    public boolean hasIsMnpush() { return isMnpushSet; }
    public java.lang.Boolean getIsMnpush() { return isMnpush; }
    /**
     * 是否推送
     * @param value 必需参数
     */
    public ExtendedRegisterRequest setIsMnpush(java.lang.Boolean value) {
        if (value == null) {
          throw new NullPointerException();
        }
        isMnpushSet = true;
        isMnpush = value;
        return this;
    }



    private boolean payloadSet = false;
    /**
     * Stays null until setPayload runs, so getPayload returns null while hasPayload is false.
     */
    private app.push.protocol.PushInfoRequest payload = null;
    public boolean hasPayload() { return payloadSet; }
    public app.push.protocol.PushInfoRequest getPayload() { return payload; }
    /**
     * 推送信息请求
     * @param value 必需参数
     */
    public ExtendedRegisterRequest setPayload(app.push.protocol.PushInfoRequest value) {
        if (value == null) {
          throw new NullPointerException();
        }
        payloadSet = true;
        payload = value;
        return this;
    }



    private boolean libVerSet = false;
    private java.lang.String libVer = "";
    public boolean hasLibVer() { return libVerSet; }
    public java.lang.String getLibVer() { return libVer; }
    /**
     * 库版本
     * @param value 必需参数
     */
    public ExtendedRegisterRequest setLibVer(java.lang.String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        libVerSet = true;
        libVer = value;
        return this;
    }



    private boolean versionCodeSet = false;
    private java.lang.Integer versionCode = 0;
    public boolean hasVersionCode() { return versionCodeSet; }
    public java.lang.Integer getVersionCode() { return versionCode; }
    /**
     * 版本号
     * @param value 必需参数
     */
    public ExtendedRegisterRequest setVersionCode(java.lang.Integer value) {
        if (value == null) {
          throw new NullPointerException();
        }
        versionCodeSet = true;
        versionCode = value;
        return this;
    }



    private boolean dataSet = false;
    /**
     * Null until setData runs; getData returns null while hasData is false.
     */
    private ByteString data = null;
    public boolean hasData() { return dataSet; }
    public ByteString getData() { return data; }
    /**
     * 额外数据
     * @param value 必需参数
     */
    public ExtendedRegisterRequest setData(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        dataSet = true;
        data = value;
        return this;
    }



    private int memoizedSize = -1;


    private void mergeFields(final CodedInputStream input) throws java.io.IOException {
        while (true) {
            // Tags follow the rule field number times 8 plus wire type. For example, 0x10 is field
            // 2 as a varint enum, 0x22 is field 4 as length-delimited bytes, and 0x30 is field 6
            // as a varint. Unlisted tags, and the 0 at end of input, stop the loop.
            switch (input.readTag()) {
                default: {
                    return;
                }
                case 0xa:
                    this.setAppId(input.readString());
                break;
                case 0x10:
                    // The enum number is mapped to a ServicePrivilegePojo. A number with no
                    // matching constant gives null, and parsing stops with a NullPointerException
                    // rather than storing a null element.
                    ServicePrivilegePojo privilege =
                        app.push.protocol.ServicePrivilegePojo.valueOf(input.readEnum());
                    if (privilege == null) {
                      throw new NullPointerException();
                    }
                    // Each field-2 entry appends, so repeated entries build the list in input
                    // order, after any elements already present.
                    this.addServicePrivileges(privilege);
                break;
                case 0x18:
                    this.setIsMnpush(input.readBool());
                break;
                case 0x22: {
                    // The length-delimited bytes are decoded whole by a new PushInfoRequest. A
                    // later tag 4 replaces the earlier payload instead of merging into it.
                    app.push.protocol.PushInfoRequest value = new
                            app.push.protocol.PushInfoRequest();
                    value.mergeFrom(input.readBytes().toByteArray());
                    this.setPayload(value);
                    break;
                }
                case 0x2a:
                    this.setLibVer(input.readString());
                break;
                case 0x30:
                    this.setVersionCode(input.readInt32());
                break;
                case 0x3a:
                    this.setData(input.readBytes());
                break;
            }
        }
    }


    private void checkRequiredFields() throws InvalidProtocolBufferException {
        // Three fields are required; privileges, payload, version code and data may be absent.
        if (!appIdSet) {
          throw new InvalidProtocolBufferException("missing field: appId");
        }

        if (!isMnpushSet) {
          throw new InvalidProtocolBufferException("missing field: isMnpush");
        }

        if (!libVerSet) {
          throw new InvalidProtocolBufferException("missing field: libVer");
        }

    }

    public void writeTo(final CodedOutputStream output) throws java.io.IOException {
        checkRequiredFields();
        if (hasAppId()) {
            output.writeString(1, getAppId());
        }
        // The list has no presence flag. An empty list writes nothing, and each element writes its
        // own field-2 entry, so three privileges produce three tags.
        for (ServicePrivilegePojo element : getServicePrivilegesList()) {
          output.writeEnum(2, element.getNumber());
        }
        if (hasIsMnpush()) {
            output.writeBool(3, getIsMnpush());
        }
        if (hasPayload()) {
            // The payload is embedded by serializing it to bytes first, matching how
            // getSerializedSize measures it.
            output.writeByteArray(4, getPayload().toByteArray());
        }
        if (hasLibVer()) {
            output.writeString(5, getLibVer());
        }
        if (hasVersionCode()) {
            output.writeInt32(6, getVersionCode());
        }
        if (hasData()) {
            output.writeBytes(7, getData());
        }
    }

    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (hasAppId()) {
            size += CodedOutputStream.computeStringSize(1, getAppId());
        }
        for (ServicePrivilegePojo element : getServicePrivilegesList()) {
          size += CodedOutputStream.computeEnumSize(2, element.getNumber());
        }
        if (hasIsMnpush()) {
            size += CodedOutputStream.computeBoolSize(3, getIsMnpush());
        }
        if (hasPayload()) {
            // The payload is serialized here for sizing and again in writeTo. Both encodings must
            // have the same length, or checkNoSpaceLeft in toByteArray fails.
            size += CodedOutputStream.computeBytesSize(4, ByteString.copyFrom(getPayload().toByteArray()));
        }
        if (hasLibVer()) {
            size += CodedOutputStream.computeStringSize(5, getLibVer());
        }
        if (hasVersionCode()) {
            size += CodedOutputStream.computeInt32Size(6, getVersionCode());
        }
        if (hasData()) {
            size += CodedOutputStream.computeBytesSize(7, getData());
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            // Allocates exactly getSerializedSize bytes, which writeTo must fill completely.
            byte[] result = new byte[getSerializedSize()];
            final CodedOutputStream output = CodedOutputStream.newInstance(result);
            writeTo(output);
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException " +
                    "(should never happen).", e);
        }
    }

    public void mergeFrom(byte[] data) {
        try {
            final CodedInputStream input = CodedInputStream.newInstance(data, 0, data.length);
            mergeFields(input);
            // The tag that ended mergeFields is compared with 0, distinguishing end of input from
            // a stop on an unlisted tag.
            input.checkLastTagWas(0);
            // Runs after every field is read, so input lacking the app id, push flag or library
            // version is rejected even though the fields it did carry were already merged into
            // this object.
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should " +
                    "never happen).", e);
        }
    }
}

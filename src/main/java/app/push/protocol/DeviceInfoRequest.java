/*
 * Holds three required fields (an enum at field 1 and strings at fields 2 and 3) as a mutable
 * message and converts it to and from the protobuf wire format. Each setter stores its value and
 * sets a matching presence flag. writeTo, getSerializedSize and the private decoder all consult
 * those flags, and checkInitialized rejects the message unless every flag is set. toByteArray
 * sizes a buffer with getSerializedSize and fills it with writeTo, so the two must agree field for
 * field.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class DeviceInfoRequest implements Message2
{
  public DeviceInfoRequest()
  {
  }
  
  
  
  private boolean deviceTypeSet = false;
  private DeviceTypePojo deviceType = null;
  
  public boolean hasDeviceType()
  {
    return deviceTypeSet;
  }
  public DeviceTypePojo getDeviceType()
  {
    return deviceType;
  }
  public DeviceInfoRequest setDeviceType(DeviceTypePojo deviceType)
  {
    // Null is refused so a set flag is never paired with a null value; writeTo relies on that when
    // it calls getNumber.
    if (deviceType == null)
    {
      throw new NullPointerException();
    }
    this.deviceTypeSet = true;
    this.deviceType = deviceType;
    return this;
  }
  
  
  private boolean deviceIdSet = false;
  private String deviceId = "";
  
  public boolean hasDeviceId()
  {
    return deviceIdSet;
  }
  public String getDeviceId()
  {
    return deviceId;
  }
  public DeviceInfoRequest setDeviceId(String deviceId)
  {
    if (deviceId == null)
    {
      throw new NullPointerException();
    }
    this.deviceIdSet = true;
    this.deviceId = deviceId;
    return this;
  }
  
  
  private boolean libVerSet = false;
  private String libVer = "";
  
  public boolean hasLibVer()
  {
    return libVerSet;
  }
  public String getLibVer()
  {
    return libVer;
  }
  public DeviceInfoRequest setLibVer(String libVer)
  {
    if (libVer == null)
    {
      throw new NullPointerException();
    }
    this.libVerSet = true;
    this.libVer = libVer;
    return this;
  }
  
  
  
  
  
  // Stops at the end of input (tag 0) or at the first unknown tag.
  private void mergeFrom(CodedInputStream input)
    throws IOException
  {
    int tag;
    // Tags are the field number times 8 plus the wire type: 8 is field 1 as a varint, and 18 and
    // 26 are fields 2 and 3 as length-delimited strings.
    while ((tag = input.readTag()) != 0)
    {
      DeviceTypePojo deviceTypeValue;
      String deviceIdValue;
      String libVerValue;
      switch (tag)
      {
      default: 
        return;
      case 8: 
        // A null enum lookup ends the parse with NullPointerException instead of leaving the field
        // unset.
        deviceTypeValue = DeviceTypePojo.valueOf(input.readEnum());
        if (deviceTypeValue == null)
        {
          throw new NullPointerException();
        }
        setDeviceType(deviceTypeValue);
        break;
      case 18: 
        deviceIdValue = input.readString();
        setDeviceId(deviceIdValue);
        break;
      case 26: 
        libVerValue = input.readString();
        setLibVer(libVerValue);
      }
    }
  }
  
  
  private void checkInitialized()
    throws InvalidProtocolBufferException
  {
    if (!this.deviceTypeSet) {
      throw new InvalidProtocolBufferException("missing field: deviceType");
    }
    if (!this.deviceIdSet) {
      throw new InvalidProtocolBufferException("missing field: deviceId");
    }
    if (!this.libVerSet) {
      throw new InvalidProtocolBufferException("missing field: libVer");
    }
  }
  
  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    // Encoding refuses to start unless all three fields are set, so every has check below passes.
    checkInitialized();
    if (hasDeviceType()) {
      output.writeEnum(1, getDeviceType().getNumber());
    }
    if (hasDeviceId()) {
      output.writeString(2, getDeviceId());
    }
    if (hasLibVer()) {
      output.writeString(3, getLibVer());
    }
  }
  
  private int memoizedSize = -1;
  
  // The cached size is never filled in, so the size is computed on every call.
  public int getSerializedSize()
  {
    int size = this.memoizedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    if (hasDeviceType()) {
      size += CodedOutputStream.computeEnumSize(1, getDeviceType().getNumber());
    }
    if (hasDeviceId()) {
      size += CodedOutputStream.computeStringSize(2, getDeviceId());
    }
    if (hasLibVer()) {
      size += CodedOutputStream.computeStringSize(3, getLibVer());
    }
    return size;
  }
  
  @Override
  public byte[] toByteArray()
  {
    try
    {
      // For example, type number 1, id "abc" and version "1.0" give 2 + 5 + 5 = 12 bytes: each
      // field costs a 1-byte tag, then either a 1-byte varint or a 1-byte length plus 3
      // characters.
      byte[] result = new byte[getSerializedSize()];
      CodedOutputStream output = CodedOutputStream.newInstance(result);
      writeTo(output);
      output.checkNoSpaceLeft();
      return result;
    }
    catch (IOException e)
    {
      throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
    }
  }
  
  public void mergeFrom(byte[] data)
  {
    try
    {
      CodedInputStream input = CodedInputStream.newInstance(data, 0, data.length);
      mergeFrom(input);
      // After an unknown tag the decoder returns early, so the last tag read is not 0 and this
      // check throws.
      input.checkLastTagWas(0);
      // Data lacking any of the three fields is rejected here, but the fields it did contain are
      // already stored on this instance.
      checkInitialized();
    }
    catch (IOException e)
    {
      throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
    }
  }
}

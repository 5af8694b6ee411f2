/*
 * Holds one required enum (field 1) and six optional numeric fields (a 64-bit timestamp, two
 * doubles and three unsigned 32-bit values) and encodes or decodes them in protobuf wire format.
 * Setters record presence flags, which writeTo, getSerializedSize and the private decoder check
 * field by field. checkInitialized demands only field 1, so any of the others may be absent and is
 * then left out of the output. toByteArray relies on getSerializedSize and writeTo covering the
 * same fields in the same way. The public mergeFrom(byte[]) decodes into the existing instance and
 * overwrites only the fields present in the data.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class LbsCollectRequest implements Message2
{
  public LbsCollectRequest()
  {
  }
  
  
  
  private boolean collectTypeSet = false;
  private LBSCollectTypePojo collectType = null;
  
  public boolean hasCollectType()
  {
    return collectTypeSet;
  }
  public LBSCollectTypePojo getCollectType()
  {
    return collectType;
  }
  public LbsCollectRequest setCollectType(LBSCollectTypePojo collectType)
  {
    if (collectType == null)
    {
      throw new NullPointerException();
    }
    this.collectTypeSet = true;
    this.collectType = collectType;
    return this;
  }
  
  
  private boolean timestampSet = false;
  /**
   * Values are boxed so setters can reject null; writeTo and getSerializedSize unbox them, which
   * works only because a set flag is never paired with null.
   */
  private Long timestamp = 0L;
  
  public boolean hasTimestamp()
  {
    return timestampSet;
  }
  public Long getTimestamp()
  {
    return timestamp;
  }
  public LbsCollectRequest setTimestamp(Long timestamp)
  {
    if (timestamp == null)
    {
      throw new NullPointerException();
    }
    this.timestampSet = true;
    this.timestamp = timestamp;
    return this;
  }
  
  
  private boolean latitudeSet = false;
  private Double latitude = 0D;
  
  public boolean hasLatitude()
  {
    return latitudeSet;
  }
  public Double getLatitude()
  {
    return latitude;
  }
  public LbsCollectRequest setLatitude(Double latitude)
  {
    if (latitude == null)
    {
      throw new NullPointerException();
    }
    this.latitudeSet = true;
    this.latitude = latitude;
    return this;
  }
  
  
  private boolean longitudeSet = false;
  private Double longitude = 0D;
  
  public boolean hasLongitude()
  {
    return longitudeSet;
  }
  public Double getLongitude()
  {
    return longitude;
  }
  public LbsCollectRequest setLongitude(Double longitude)
  {
    if (longitude == null)
    {
      throw new NullPointerException();
    }
    this.longitudeSet = true;
    this.longitude = longitude;
    return this;
  }
  
  
  private boolean accuracySet = false;
  private Integer accuracy = 0;
  
  public boolean hasAccuracy()
  {
    return accuracySet;
  }
  public Integer getAccuracy()
  {
    return accuracy;
  }
  public LbsCollectRequest setAccuracy(Integer accuracy)
  {
    if (accuracy == null)
    {
      throw new NullPointerException();
    }
    this.accuracySet = true;
    this.accuracy = accuracy;
    return this;
  }
  
  
  private boolean signalLevelSet = false;
  private Integer signalLevel = 0;
  
  public boolean hasSignalLevel()
  {
    return signalLevelSet;
  }
  public Integer getSignalLevel()
  {
    return signalLevel;
  }
  public LbsCollectRequest setSignalLevel(Integer signalLevel)
  {
    if (signalLevel == null)
    {
      throw new NullPointerException();
    }
    this.signalLevelSet = true;
    this.signalLevel = signalLevel;
    return this;
  }
  
  
  private boolean batteryLevelSet = false;
  private Integer batteryLevel = 0;
  
  public boolean hasBatteryLevel()
  {
    return batteryLevelSet;
  }
  public Integer getBatteryLevel()
  {
    return batteryLevel;
  }
  public LbsCollectRequest setBatteryLevel(Integer batteryLevel)
  {
    if (batteryLevel == null)
    {
      throw new NullPointerException();
    }
    this.batteryLevelSet = true;
    this.batteryLevel = batteryLevel;
    return this;
  }
  
  
  
  
  
  // Stops at the end of input (tag 0) or at the first unknown tag.
  private void mergeFrom(CodedInputStream input)
    throws IOException
  {
    int tag;
    // Tags are the field number times 8 plus the wire type. 8, 16, 40, 48 and 56 are varints for
    // fields 1, 2, 5, 6 and 7, while 25 and 33 are fields 3 and 4 with wire type 1, a fixed 8-byte
    // double.
    while ((tag = input.readTag()) != 0)
    {
      LBSCollectTypePojo collectTypeValue;
      Long timestampValue;
      Double latitudeValue;
      Double longitudeValue;
      Integer accuracyValue;
      Integer signalLevelValue;
      Integer batteryLevelValue;
      switch (tag)
      {
      default: 
        return;
      case 8: 
        // A null enum lookup aborts the parse with NullPointerException rather than skipping the
        // field.
        collectTypeValue = LBSCollectTypePojo.valueOf(input.readEnum());
        if (collectTypeValue == null)
        {
          throw new NullPointerException();
        }
        setCollectType(collectTypeValue);
        break;
      case 16: 
        // readInt64 returns the varint as a signed long, matched on output by writeInt64 and
        // computeInt64Size.
        timestampValue = Long.valueOf(input.readInt64());
        setTimestamp(timestampValue);
        break;
      case 25: 
        latitudeValue = Double.valueOf(input.readDouble());
        setLatitude(latitudeValue);
        break;
      case 33: 
        longitudeValue = Double.valueOf(input.readDouble());
        setLongitude(longitudeValue);
        break;
      case 40: 
        // readUInt32 yields an int, so unsigned values above Integer.MAX_VALUE arrive as negative
        // Integers; writeUInt32 sends the same 32 bits back out.
        accuracyValue = Integer.valueOf(input.readUInt32());
        setAccuracy(accuracyValue);
        break;
      case 48: 
        signalLevelValue = Integer.valueOf(input.readUInt32());
        setSignalLevel(signalLevelValue);
        break;
      case 56: 
        batteryLevelValue = Integer.valueOf(input.readUInt32());
        setBatteryLevel(batteryLevelValue);
      }
    }
  }
  
  
  private void checkInitialized()
    throws InvalidProtocolBufferException
  {
    // Only the collect type is required, so a message with just field 1 encodes and decodes
    // without error.
    if (!this.collectTypeSet) {
      throw new InvalidProtocolBufferException("missing field: collectType");
    }
  }
  
  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    // Without a collect type this throws before any byte reaches the output.
    checkInitialized();
    if (hasCollectType()) {
      output.writeEnum(1, getCollectType().getNumber());
    }
    if (hasTimestamp()) {
      output.writeInt64(2, getTimestamp());
    }
    if (hasLatitude()) {
      // Each double takes 8 bytes after its 1-byte tag, 9 bytes in total, whatever its value.
      output.writeDouble(3, getLatitude().doubleValue());
    }
    if (hasLongitude()) {
      output.writeDouble(4, getLongitude().doubleValue());
    }
    if (hasAccuracy()) {
      output.writeUInt32(5, getAccuracy());
    }
    if (hasSignalLevel()) {
      output.writeUInt32(6, getSignalLevel());
    }
    if (hasBatteryLevel()) {
      output.writeUInt32(7, getBatteryLevel());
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
    if (hasCollectType()) {
      size += CodedOutputStream.computeEnumSize(1, getCollectType().getNumber());
    }
    if (hasTimestamp()) {
      // A negative timestamp takes a 10-byte varint under the int64 rules, so this sizing has to
      // use the same int64 computation that writeInt64 applies.
      size += CodedOutputStream.computeInt64Size(2, getTimestamp().longValue());
    }
    if (hasLatitude()) {
      size += CodedOutputStream.computeDoubleSize(3, getLatitude().doubleValue());
    }
    if (hasLongitude()) {
      size += CodedOutputStream.computeDoubleSize(4, getLongitude().doubleValue());
    }
    if (hasAccuracy()) {
      size += CodedOutputStream.computeUInt32Size(5, getAccuracy().intValue());
    }
    if (hasSignalLevel()) {
      size += CodedOutputStream.computeUInt32Size(6, getSignalLevel().intValue());
    }
    if (hasBatteryLevel()) {
      size += CodedOutputStream.computeUInt32Size(7, getBatteryLevel().intValue());
    }
    return size;
  }
  
  @Override
  public byte[] toByteArray()
  {
    try
    {
      // For example, type number 2 with only latitude and longitude set needs 2 + 9 + 9 = 20
      // bytes.
      byte[] result = new byte[getSerializedSize()];
      CodedOutputStream output = CodedOutputStream.newInstance(result);
      writeTo(output);
      // Throws if writeTo left any of the buffer unused, exposing a mismatch with
      // getSerializedSize.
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
      // An unknown tag makes the decoder return early, so the last tag is not 0 and this check
      // throws.
      input.checkLastTagWas(0);
      // Rejects data without field 1, though any fields already decoded stay set on this instance.
      checkInitialized();
    }
    catch (IOException e)
    {
      throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
    }
  }
}

/*
 * Combines a required nested status at field 1 with two optional nested messages at fields 2 and
 * 3, each sent as length-delimited bytes in protobuf wire format. The decoder dispatches on tags
 * 10, 18 and 26, decodes each embedded payload into a new nested object with its mergeFrom, and
 * stores it through the matching setter. writeTo and getSerializedSize walk the same three fields
 * in the same order and serialize nested messages in both, and toByteArray depends on the two
 * passes agreeing. Only the status is required, so either extra may be absent and is then left
 * out.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class ResponseWithExtras implements Message2
{
  public ResponseWithExtras()
  {
  }
  
  
  
  private boolean responseCodeSet = false;
  private ResultStatus responseCode = null;
  
  public boolean hasResponseCode()
  {
    return responseCodeSet;
  }
  public ResultStatus getResponseCode()
  {
    return responseCode;
  }
  public ResponseWithExtras setResponseCode(ResultStatus responseCode)
  {
    if (responseCode == null)
    {
      throw new NullPointerException();
    }
    this.responseCodeSet = true;
    this.responseCode = responseCode;
    return this;
  }
  
  
  private boolean extraInfoSet = false;
  private ServiceEndpoint extraInfo = null;
  
  public boolean hasExtraInfo()
  {
    return extraInfoSet;
  }
  public ServiceEndpoint getExtraInfo()
  {
    return extraInfo;
  }
  public ResponseWithExtras setExtraInfo(ServiceEndpoint extraInfo)
  {
    if (extraInfo == null)
    {
      throw new NullPointerException();
    }
    this.extraInfoSet = true;
    this.extraInfo = extraInfo;
    return this;
  }
  
  
  private boolean extraDataSet = false;
  private DeviceStats extraData = null;
  
  public boolean hasExtraData()
  {
    return extraDataSet;
  }
  public DeviceStats getExtraData()
  {
    return extraData;
  }
  public ResponseWithExtras setExtraData(DeviceStats extraData)
  {
    if (extraData == null)
    {
      throw new NullPointerException();
    }
    this.extraDataSet = true;
    this.extraData = extraData;
    return this;
  }
  
  
  
  
  
  // Stops at the end of input (tag 0) or at the first unknown tag.
  private void mergeFrom(CodedInputStream input)
    throws IOException
  {
    int tag;
    // Tags 10, 18 and 26 are fields 1, 2 and 3, each with wire type 2 (length-delimited).
    while ((tag = input.readTag()) != 0)
    {
      ResultStatus responseCodeValue;
      switch (tag)
      {
      default: 
        return;
      case 10: 
        // A new nested object per occurrence means a repeated field replaces the earlier value
        // rather than merging with it.
        responseCodeValue = new ResultStatus();
        responseCodeValue.mergeFrom(input.readBytes().toByteArray());
        setResponseCode(responseCodeValue);
        break;
      case 18: 
        ServiceEndpoint extraInfoValue = new ServiceEndpoint();
        extraInfoValue.mergeFrom(input.readBytes().toByteArray());
        setExtraInfo(extraInfoValue);
        break;
      case 26: 
        DeviceStats extraDataValue = new DeviceStats();
        extraDataValue.mergeFrom(input.readBytes().toByteArray());
        setExtraData(extraDataValue);
      }
    }
  }
  
  
  private void checkInitialized()
    throws InvalidProtocolBufferException
  {
    // Fields 2 and 3 are optional, so data holding only the status passes this check.
    if (!this.responseCodeSet) {
      throw new InvalidProtocolBufferException("missing field: responseCode");
    }
  }
  
  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    // Throws before writing when the status is missing.
    checkInitialized();
    if (hasResponseCode()) {
      output.writeByteArray(1, getResponseCode().toByteArray());
    }
    if (hasExtraInfo()) {
      output.writeByteArray(2, getExtraInfo().toByteArray());
    }
    if (hasExtraData()) {
      output.writeByteArray(3, getExtraData().toByteArray());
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
    // For example, a 4-byte status plus a 10-byte extra info gives 6 + 12 = 18 bytes; each field
    // adds 1 tag byte and 1 length byte to its payload.
    if (hasResponseCode()) {
      size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getResponseCode().toByteArray()));
    }
    if (hasExtraInfo()) {
      size += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getExtraInfo().toByteArray()));
    }
    if (hasExtraData()) {
      size += CodedOutputStream.computeBytesSize(3, ByteString.copyFrom(getExtraData().toByteArray()));
    }
    return size;
  }
  
  @Override
  public byte[] toByteArray()
  {
    try
    {
      byte[] result = new byte[getSerializedSize()];
      CodedOutputStream output = CodedOutputStream.newInstance(result);
      writeTo(output);
      // Fails if any nested message encoded to a different length here than during sizing.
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
      // An unknown tag stops decoding early, so the last tag is nonzero and this throws.
      input.checkLastTagWas(0);
      // Rejects data without a status, though extras already decoded remain stored on this
      // instance.
      checkInitialized();
    }
    catch (IOException e)
    {
      throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
    }
  }
}

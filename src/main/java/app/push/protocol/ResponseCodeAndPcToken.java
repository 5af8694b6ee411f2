/*
 * Carries a required nested status message at field 1 and an optional nested token message at
 * field 2, both as length-delimited bytes in protobuf wire format. The decoder builds a fresh
 * nested object for each tag it meets, filling the status with mergeFrom and the token with
 * parseFrom, and stores it through the setter. Encoding and sizing each re-serialize the nested
 * messages, so the two passes must produce identical bytes for toByteArray's exact-size buffer.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class ResponseCodeAndPcToken implements Message2
{
  public ResponseCodeAndPcToken()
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
  public ResponseCodeAndPcToken setResponseCode(ResultStatus responseCode)
  {
    if (responseCode == null)
    {
      throw new NullPointerException();
    }
    this.responseCodeSet = true;
    this.responseCode = responseCode;
    return this;
  }
  
  
  private boolean pcTokenSet = false;
  private DeviceRegistration pcToken = null;
  
  public boolean hasPcToken()
  {
    return pcTokenSet;
  }
  public DeviceRegistration getPcToken()
  {
    return pcToken;
  }
  public ResponseCodeAndPcToken setPcToken(DeviceRegistration pcToken)
  {
    if (pcToken == null)
    {
      throw new NullPointerException();
    }
    this.pcTokenSet = true;
    this.pcToken = pcToken;
    return this;
  }
  
  
  
  
  
  // Stops at the end of input (tag 0) or at the first unknown tag.
  private void mergeFrom(CodedInputStream input)
    throws IOException
  {
    int tag;
    // Tag 10 is field 1 and tag 18 is field 2, both wire type 2 (length-delimited).
    while ((tag = input.readTag()) != 0)
    {
      ResultStatus responseCodeValue;
      switch (tag)
      {
      default: 
        return;
      case 10: 
        // A fresh object per occurrence means the last field 1 in the data wins.
        responseCodeValue = new ResultStatus();
        responseCodeValue.mergeFrom(input.readBytes().toByteArray());
        setResponseCode(responseCodeValue);
        break;
      case 18: 
        DeviceRegistration pcTokenValue = new DeviceRegistration();
        pcTokenValue.parseFrom(input.readBytes().toByteArray());
        setPcToken(pcTokenValue);
      }
    }
  }
  
  
  private void checkInitialized()
    throws InvalidProtocolBufferException
  {
    // The token is optional; when unset it is simply omitted from the output and the size.
    if (!this.responseCodeSet) {
      throw new InvalidProtocolBufferException("missing field: responseCode");
    }
  }
  
  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    checkInitialized();
    if (hasResponseCode()) {
      output.writeByteArray(1, getResponseCode().toByteArray());
    }
    if (hasPcToken()) {
      output.writeByteArray(2, getPcToken().toByteArray());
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
    if (hasResponseCode()) {
      // For example, a 4-byte status encoding costs 1 + 1 + 4 = 6 bytes, and an absent token adds
      // nothing.
      size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getResponseCode().toByteArray()));
    }
    if (hasPcToken()) {
      size += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getPcToken().toByteArray()));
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
      // Fails if the nested encodings produced here differ in length from those measured in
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
      // An unknown tag ends decoding early, leaving a nonzero last tag, so this throws.
      input.checkLastTagWas(0);
      // Rejects data with no status, though a decoded token stays stored on this instance.
      checkInitialized();
    }
    catch (IOException e)
    {
      throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
    }
  }
}

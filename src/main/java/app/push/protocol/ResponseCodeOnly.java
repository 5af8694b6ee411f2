/*
 * Carries a single required nested status message at field 1, stored as length-delimited bytes in
 * protobuf wire format. The decoder creates a status object for each tag 10 and fills it from the
 * embedded bytes. writeTo and getSerializedSize both re-serialize it, and checkInitialized blocks
 * encoding, or the end of decoding, when it is absent.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class ResponseCodeOnly implements Message2
{
  public ResponseCodeOnly()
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
  public ResponseCodeOnly setResponseCode(ResultStatus responseCode)
  {
    if (responseCode == null)
    {
      throw new NullPointerException();
    }
    this.responseCodeSet = true;
    this.responseCode = responseCode;
    return this;
  }
  
  
  
  
  
  // Stops at the end of input (tag 0) or at the first unknown tag.
  private void mergeFrom(CodedInputStream input)
    throws IOException
  {
    int tag;
    while ((tag = input.readTag()) != 0)
    {
      ResultStatus responseCodeValue;
      switch (tag)
      {
      default: 
        return;
      // Tag 10 is field 1 with wire type 2, a length followed by the nested bytes.
      case 10: 
        // Each occurrence gets a new object, so a repeated field 1 keeps only the last one.
        responseCodeValue = new ResultStatus();
        responseCodeValue.mergeFrom(input.readBytes().toByteArray());
        setResponseCode(responseCodeValue);
      }
    }
  }
  
  
  private void checkInitialized()
    throws InvalidProtocolBufferException
  {
    if (!this.responseCodeSet) {
      throw new InvalidProtocolBufferException("missing field: responseCode");
    }
  }
  
  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    // Without a status this throws before anything is written.
    checkInitialized();
    if (hasResponseCode()) {
      output.writeByteArray(1, getResponseCode().toByteArray());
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
      // For example, a status that encodes to 4 bytes costs 1 tag + 1 length + 4 = 6 bytes.
      size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getResponseCode().toByteArray()));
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
      // Throws if writeTo filled fewer bytes than getSerializedSize reserved.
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
      // After an unknown tag the last tag is not 0, so this check throws.
      input.checkLastTagWas(0);
      checkInitialized();
    }
    catch (IOException e)
    {
      throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
    }
  }
}

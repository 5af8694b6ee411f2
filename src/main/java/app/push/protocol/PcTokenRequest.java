/*
 * Wraps one required nested message at field 1, carried as a length-delimited byte string in
 * protobuf wire format. Decoding hands the bytes for tag 10 to a fresh nested instance's
 * parseFrom, and encoding serializes the nested message with its own toByteArray. checkInitialized
 * makes the field mandatory both before writing and after reading.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class PcTokenRequest implements Message2
{
  public PcTokenRequest()
  {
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
  public PcTokenRequest setPcToken(DeviceRegistration pcToken)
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
    while ((tag = input.readTag()) != 0)
    {
      switch (tag)
      {
      default: 
        return;
      // Tag 10 is field 1 with wire type 2: a length prefix followed by the nested message's
      // bytes.
      case 10: 
        // A new instance is made per occurrence, so a repeated field 1 replaces the earlier value
        // instead of merging into it.
        DeviceRegistration pcTokenValue = new DeviceRegistration();
        pcTokenValue.parseFrom(input.readBytes().toByteArray());
        setPcToken(pcTokenValue);
      }
    }
  }
  
  
  private void checkInitialized()
    throws InvalidProtocolBufferException
  {
    if (!this.pcTokenSet) {
      throw new InvalidProtocolBufferException("missing field: pcToken");
    }
  }
  
  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    checkInitialized();
    if (hasPcToken()) {
      output.writeByteArray(1, getPcToken().toByteArray());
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
    if (hasPcToken()) {
      // The nested message is serialized here and again in writeTo, so both passes must yield the
      // same bytes. For example, a 5-byte payload costs 1 tag + 1 length + 5 = 7 bytes.
      size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getPcToken().toByteArray()));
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
      // Throws if the nested bytes written were shorter than those measured.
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

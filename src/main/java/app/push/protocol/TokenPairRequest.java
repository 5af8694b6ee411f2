/*
 * Pairs two required nested messages, at field 1 and field 2, each carried as length-delimited
 * bytes in protobuf wire format. The decoder reads tag 10 into a fresh object via parseFrom and
 * tag 18 into another via mergeFrom, then stores each through its setter. checkInitialized demands
 * both before encoding and after decoding, so a message with only one of them can be neither
 * written nor accepted. Sizing and writing each serialize the nested messages anew, and
 * toByteArray's exact buffer depends on the two results matching.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class TokenPairRequest implements Message2
{
  public TokenPairRequest()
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
  public TokenPairRequest setPcToken(DeviceRegistration pcToken)
  {
    if (pcToken == null)
    {
      throw new NullPointerException();
    }
    this.pcTokenSet = true;
    this.pcToken = pcToken;
    return this;
  }
  
  
  private boolean appAccessTokenSet = false;
  private ExtendedRegisterRequest appAccessToken = null;
  
  public boolean hasAppAccessToken()
  {
    return appAccessTokenSet;
  }
  public ExtendedRegisterRequest getAppAccessToken()
  {
    return appAccessToken;
  }
  public TokenPairRequest setAppAccessToken(ExtendedRegisterRequest appAccessToken)
  {
    if (appAccessToken == null)
    {
      throw new NullPointerException();
    }
    this.appAccessTokenSet = true;
    this.appAccessToken = appAccessToken;
    return this;
  }
  
  
  
  
  
  // Stops at the end of input (tag 0) or at the first unknown tag.
  private void mergeFrom(CodedInputStream input)
    throws IOException
  {
    int tag;
    // Tag 10 is field 1 and tag 18 is field 2, both wire type 2: a length prefix and then the
    // nested bytes.
    while ((tag = input.readTag()) != 0)
    {
      switch (tag)
      {
      default: 
        return;
      case 10: 
        // A fresh instance per occurrence means a repeated field 1 keeps only its last value.
        DeviceRegistration pcTokenValue = new DeviceRegistration();
        pcTokenValue.parseFrom(input.readBytes().toByteArray());
        setPcToken(pcTokenValue);
        break;
      case 18: 
        ExtendedRegisterRequest appAccessTokenValue = new ExtendedRegisterRequest();
        appAccessTokenValue.mergeFrom(input.readBytes().toByteArray());
        setAppAccessToken(appAccessTokenValue);
      }
    }
  }
  
  
  private void checkInitialized()
    throws InvalidProtocolBufferException
  {
    // The fields are checked in order, so when both are missing the error names pcToken.
    if (!this.pcTokenSet) {
      throw new InvalidProtocolBufferException("missing field: pcToken");
    }
    if (!this.appAccessTokenSet) {
      throw new InvalidProtocolBufferException("missing field: appAccessToken");
    }
  }
  
  public void writeTo(CodedOutputStream output)
    throws IOException
  {
    // Both nested messages must be set before any byte is written.
    checkInitialized();
    if (hasPcToken()) {
      output.writeByteArray(1, getPcToken().toByteArray());
    }
    if (hasAppAccessToken()) {
      output.writeByteArray(2, getAppAccessToken().toByteArray());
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
      // For example, nested encodings of 5 and 8 bytes give 7 + 10 = 17 bytes, since each field
      // adds a tag byte and a length byte.
      size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getPcToken().toByteArray()));
    }
    if (hasAppAccessToken()) {
      size += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getAppAccessToken().toByteArray()));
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
      // Throws if the nested messages produced fewer bytes than were measured.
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
      // After an unknown tag the last tag read is not 0, so this check throws.
      input.checkLastTagWas(0);
      // Data missing either token is rejected, but whichever one was decoded is already stored on
      // this instance.
      checkInitialized();
    }
    catch (IOException e)
    {
      throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
    }
  }
}

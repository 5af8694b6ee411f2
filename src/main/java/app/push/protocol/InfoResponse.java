/*
 * Carries a required result status in field 1 and an optional key message in field 2, both encoded
 * as nested length-delimited messages. Parsing fills fields through the public setters, and
 * mergeFrom then insists on field 1. writeTo refuses to write when field 1 is unset. toByteArray
 * allocates exactly getSerializedSize bytes and checks that writeTo used them all.
 */
package app.push.protocol;

import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;
import app.push.protocol.message.Message2;

import java.io.IOException;

public class InfoResponse implements Message2 {

  // required ResultStatus responseCode = 1;

  private boolean responseCodeSet = false;
  private ResultStatus responseCode = null;

  public boolean hasResponseCode() {
    return responseCodeSet;
  }

  public ResultStatus getResponseCode() {
    return responseCode;
  }

  public InfoResponse setResponseCode(ResultStatus responseCode) {
    if (responseCode == null) {
      throw new NullPointerException();
    }
    this.responseCodeSet = true;
    this.responseCode = responseCode;
    return this;
  }

  /**
   * Unlike responseCode, this field can stay unset through both writing and parsing.
   */
  private boolean infoSet = false;
  private MsgKey info = null;

  public boolean hasInfo() {
    return infoSet;
  }

  public MsgKey getInfo() {
    return info;
  }

  public InfoResponse setInfo(MsgKey info) {
    if (info == null) {
      throw new NullPointerException();
    }
    this.infoSet = true;
    this.info = info;
    return this;
  }

  private void mergeFromStream(CodedInputStream input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return;
        case 10:
          ResultStatus readResult = new ResultStatus();
          readResult.mergeFrom(input.readBytes().toByteArray());
          this.setResponseCode(readResult);
          break;
        // Tag 18 is field 2 with wire type 2, (2 << 3) | 2. The payload is decoded by the key
        // type's own mergeFrom.
        case 18:
          MsgKey readInfo = new MsgKey();
          readInfo.mergeFrom(input.readBytes().toByteArray());
          this.setInfo(readInfo);
          break;
        // An unexpected tag ends the loop, and mergeFrom's checkLastTagWas(0) then inspects it.
        default:
          return;
      }
    }
  }

  private void checkInitialized() throws InvalidProtocolBufferException {

    if (!responseCodeSet) {
      throw new InvalidProtocolBufferException("missing field: responseCode");
    }
  }

  public void writeTo(CodedOutputStream output) throws IOException {

    // Runs before anything is written, so a missing responseCode leaves the stream untouched.
    this.checkInitialized();
    if (hasResponseCode()) {
      output.writeByteArray(1, getResponseCode().toByteArray());
    }
    if (hasInfo()) {
      output.writeByteArray(2, getInfo().toByteArray());
    }
  }

  private int memoizedSize = -1;

  public int getSerializedSize() {

    int size = memoizedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (hasResponseCode()) {
      size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getResponseCode().toByteArray()));
    }
    // Must mirror writeTo's conditions exactly, or checkNoSpaceLeft in toByteArray will find the
    // buffer size wrong.
    if (hasInfo()) {
      size += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getInfo().toByteArray()));
    }
    return size;
  }

  @Override
  public byte[] toByteArray() {

    try {
      final byte[] result = new byte[getSerializedSize()];
      final CodedOutputStream outstream = CodedOutputStream.newInstance(result);
      writeTo(outstream);
      outstream.checkNoSpaceLeft();
      return result;
    } catch (IOException e) {
      throw new RuntimeException("Serializing to a byte array threw an IOException "
              + "(should never happen).", e);
    }
  }

  /**
   * Parses the whole array from offset 0 to its length. Because the method declares no checked
   * exception, any failure, including a missing responseCode, reaches the caller unchecked.
   */
  public void mergeFrom(byte[] bytes) {
    try {
      final CodedInputStream instream = CodedInputStream.newInstance(bytes, 0, bytes.length);
      mergeFromStream(instream);
      instream.checkLastTagWas(0);
      this.checkInitialized();
    } catch (IOException e) {
      throw new RuntimeException("Reading from a byte array threw an IOException "
              + "(should never happen).", e);
    }
  }
}

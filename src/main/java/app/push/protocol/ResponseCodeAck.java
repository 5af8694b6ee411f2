/*
 * Wraps a single required result status in field 1 and converts it to and from bytes. mergeFrom
 * parses through setResponseCode and then requires the field. writeTo refuses an empty instance,
 * so toByteArray fails unless setResponseCode or a parse has filled it. getSerializedSize must
 * count exactly what writeTo writes, because toByteArray allocates that many bytes and checks that
 * they are all used.
 */
package app.push.protocol;

import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;
import app.push.protocol.message.Message2;

import java.io.IOException;

public class ResponseCodeAck implements Message2 {

  // required ResultStatus responseCode = 1;

  private boolean responseCodeSet = false;
  private ResultStatus responseCode = null;

  public boolean hasResponseCode() {
    return responseCodeSet;
  }

  public ResultStatus getResponseCode() {
    return responseCode;
  }

  /**
   * Rejects null so that the presence flag can never be true while the field is null.
   */
  public ResponseCodeAck setResponseCode(ResultStatus responseCode) {
    if (responseCode == null) {
      throw new NullPointerException();
    }
    this.responseCodeSet = true;
    this.responseCode = responseCode;
    return this;
  }

  private void mergeFromStream(CodedInputStream input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return;
        // Tag 10 is field 1 with wire type 2, (1 << 3) | 2. A second occurrence overwrites the
        // first.
        case 10:
          ResultStatus readResult = new ResultStatus();
          readResult.mergeFrom(input.readBytes().toByteArray());
          this.setResponseCode(readResult);
          break;
        // Any other tag stops the loop, and mergeFrom's checkLastTagWas(0) then inspects it.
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

    this.checkInitialized();
    if (hasResponseCode()) {
      output.writeByteArray(1, getResponseCode().toByteArray());
    }
  }

  private int memoizedSize = -1;

  public int getSerializedSize() {

    int size = memoizedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    // For a 3-byte status with a one-byte tag and a one-byte length, this adds 1 + 1 + 3 = 5.
    if (hasResponseCode()) {
      size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getResponseCode().toByteArray()));
    }
    return size;
  }

  @Override
  public byte[] toByteArray() {

    try {
      final byte[] result = new byte[getSerializedSize()];
      final CodedOutputStream outstream = CodedOutputStream.newInstance(result);
      writeTo(outstream);
      // Confirms the buffer was filled exactly, so any disagreement between the size computation
      // and writeTo becomes an exception.
      outstream.checkNoSpaceLeft();
      return result;
    } catch (IOException e) {
      throw new RuntimeException("Serializing to a byte array threw an IOException "
              + "(should never happen).", e);
    }
  }

  /**
   * Declares no checked exception, so every failure, including a missing responseCode, reaches the
   * caller unchecked.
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

/*
 * Holds one required result status in field 1 and serializes it as a nested length-delimited
 * message. setResponseCode is the only way to fill it, and parsing uses it as well. writeTo and
 * mergeFrom both require the field, so an instance without it can be neither written nor parsed
 * successfully. getSerializedSize predicts writeTo's output so that toByteArray can use an exactly
 * sized buffer.
 */
package app.push.protocol;

import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;
import app.push.protocol.message.Message2;

import java.io.IOException;

public class ResponseCodeResult implements Message2 {

  /**
   * Becomes true once setResponseCode has run. Only this flag, not a null check, decides presence.
   */
  private boolean responseCodeSet = false;
  private ResultStatus responseCode = null;

  public boolean hasResponseCode() {
    return responseCodeSet;
  }

  public ResultStatus getResponseCode() {
    return responseCode;
  }

  public ResponseCodeResult setResponseCode(ResultStatus responseCode) {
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
        // Tag 10 is field 1 with wire type 2, (1 << 3) | 2. If it repeats, the last value wins.
        case 10:
          ResultStatus readResult = new ResultStatus();
          readResult.mergeFrom(input.readBytes().toByteArray());
          this.setResponseCode(readResult);
          break;
        // Stops on the first unrecognized tag. mergeFrom then passes that tag to
        // checkLastTagWas(0).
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

  /**
   * getSerializedSize returns any value other than -1 as it is.
   */
  private int memoizedSize = -1;

  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    if (hasResponseCode()) {
      // For a 3-byte status with one-byte tag and length, this adds 1 + 1 + 3 = 5.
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
      // Confirms that writeTo used every allocated byte, which exposes any size mismatch.
      outstream.checkNoSpaceLeft();
      return result;
    } catch (IOException e) {
      throw new RuntimeException("Serializing to a byte array threw an IOException "
              + "(should never happen).", e);
    }
  }

  /**
   * Parses the full array and then requires responseCode. Because no checked exception is
   * declared, every failure leaves this method unchecked.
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

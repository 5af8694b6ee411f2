/*
 * Carries a required result status in field 1 and an optional detail message in field 2, each
 * stored as the serialized bytes of a nested message. Setters reject null and raise a presence
 * flag. mergeFromStream fills fields through those same setters, and mergeFrom then insists on
 * field 1. Serialization writes fields in number order, and getSerializedSize adds up exactly what
 * writeTo emits so that toByteArray can allocate an exact buffer.
 */
package app.push.protocol;

import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;
import app.push.protocol.message.Message2;

import java.io.IOException;

public class DetailedResponse implements Message2 {

  // required ResultStatus responseCode = 1;

  private boolean responseCodeSet = false;
  private ResultStatus responseCode = null;

  public boolean hasResponseCode() {
    return responseCodeSet;
  }

  public ResultStatus getResponseCode() {
    return responseCode;
  }

  public DetailedResponse setResponseCode(ResultStatus responseCode) {
    if (responseCode == null) {
      throw new NullPointerException();
    }
    this.responseCodeSet = true;
    this.responseCode = responseCode;
    return this;
  }

  /**
   * Field 2 is optional: checkInitialized ignores it, and writeTo and getSerializedSize skip it
   * when unset.
   */
  private boolean detailSet = false;
  private PushTokenInfo detail = null;

  public boolean hasDetail() {
    return detailSet;
  }

  public PushTokenInfo getDetail() {
    return detail;
  }

  public DetailedResponse setDetail(PushTokenInfo detail) {
    if (detail == null) {
      throw new NullPointerException();
    }
    this.detailSet = true;
    this.detail = detail;
    return this;
  }

  private void mergeFromStream(CodedInputStream input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return;
        // Tag 10 is field 1 with wire type 2, (1 << 3) | 2. Tag 18 below is field 2, (2 << 3) | 2.
        case 10:
          ResultStatus readResult = new ResultStatus();
          readResult.mergeFrom(input.readBytes().toByteArray());
          this.setResponseCode(readResult);
          break;
        case 18:
          PushTokenInfo readDetail = new PushTokenInfo();
          readDetail.mergeFrom(input.readBytes().toByteArray());
          this.setDetail(readDetail);
          break;
        // Returning on an unknown tag stops parsing there and leaves the rest of the input unread.
        // checkLastTagWas(0) then judges that tag.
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
    if (hasDetail()) {
      output.writeByteArray(2, getDetail().toByteArray());
    }
  }

  /**
   * getSerializedSize returns any value other than -1 without recomputing it.
   */
  private int memoizedSize = -1;

  public int getSerializedSize() {

    int size = memoizedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (hasResponseCode()) {
      // Each nested field costs its tag, a length prefix and the payload. For example, a 3-byte
      // status with a one-byte tag and a one-byte length adds 1 + 1 + 3 = 5.
      size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getResponseCode().toByteArray()));
    }
    if (hasDetail()) {
      size += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getDetail().toByteArray()));
    }
    return size;
  }

  @Override
  public byte[] toByteArray() {

    try {
      final byte[] result = new byte[getSerializedSize()];
      final CodedOutputStream outstream = CodedOutputStream.newInstance(result);
      writeTo(outstream);
      // Confirms that writeTo filled the buffer to its last byte, which exposes any disagreement
      // between getSerializedSize and writeTo.
      outstream.checkNoSpaceLeft();
      return result;
    } catch (IOException e) {
      throw new RuntimeException("Serializing to a byte array threw an IOException "
              + "(should never happen).", e);
    }
  }

  /**
   * Merges into the current state: fields present in the bytes replace existing values, and absent
   * fields keep theirs. The method declares no checked exception, so every failure, including a
   * missing responseCode, leaves it unchecked.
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

/*
 * Holds one required nested message in field 1 and converts it to and from a length-delimited wire
 * encoding. setAppAccessToken is the only way to fill the field, and parsing goes through it too.
 * writeTo and mergeFrom both run checkInitialized, so an instance without the field can neither be
 * written nor read back successfully. toByteArray sizes its buffer with getSerializedSize before
 * writeTo fills it, so the two must agree field for field.
 */
package app.push.protocol;

import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;
import app.push.protocol.message.Message2;

import java.io.IOException;

public class AppAccessTokenRequest implements Message2 {

  /**
   * Becomes true once setAppAccessToken has run. The field itself stays null until then.
   */
  private boolean appAccessTokenSet = false;
  private ExtendedRegisterRequest appAccessToken = null;

  public boolean hasAppAccessToken() {
    return appAccessTokenSet;
  }

  public ExtendedRegisterRequest getAppAccessToken() {
    return appAccessToken;
  }

  public AppAccessTokenRequest setAppAccessToken(ExtendedRegisterRequest appAccessToken) {
    if (appAccessToken == null) {
      throw new NullPointerException();
    }
    this.appAccessTokenSet = true;
    this.appAccessToken = appAccessToken;
    return this;
  }

  private void mergeFromStream(CodedInputStream input) throws IOException {

    // The label lets case 0 and default leave the while loop. A bare break would only leave the
    // switch and keep reading tags.
    label:
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          break label;
        // Tag 10 is field 1 with wire type 2, (1 << 3) | 2. Its payload bytes are decoded by the
        // nested type's own mergeFrom. If field 1 appears twice, the later value replaces the
        // earlier one.
        case 10:
          ExtendedRegisterRequest readExt = new ExtendedRegisterRequest();
          readExt.mergeFrom(input.readBytes().toByteArray());
          this.setAppAccessToken(readExt);
          break;
        // Any other tag ends parsing at that point. checkLastTagWas(0) in mergeFrom then compares
        // that tag with the end-of-input tag.
        default:
          break label;
      }
    }
  }

  private void checkInitialized() throws InvalidProtocolBufferException {

    if (!appAccessTokenSet) {
      throw new InvalidProtocolBufferException("missing field: appAccessToken");
    }
  }

  public void writeTo(CodedOutputStream output) throws IOException {

    this.checkInitialized();
    if (hasAppAccessToken()) {
      output.writeByteArray(1, getAppAccessToken().toByteArray());
    }
  }

  private int memoizedSize = -1;

  public int getSerializedSize() {

    int size = memoizedSize;
    if (size != -1) {
      return size;
    }

    size = 0;

    if (hasAppAccessToken()) {
      size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getAppAccessToken().toByteArray()));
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

  public void mergeFrom(byte[] bytes) {
    try {
      final CodedInputStream instream = CodedInputStream.newInstance(bytes, 0, bytes.length);
      mergeFromStream(instream);
      // Runs only after the loop has stopped, so it sees whichever tag stopped it.
      instream.checkLastTagWas(0);
      checkInitialized();
    } catch (IOException e) {
      throw new RuntimeException("Reading from a byte array threw an IOException "
              + "(should never happen).", e);
    }
  }
}

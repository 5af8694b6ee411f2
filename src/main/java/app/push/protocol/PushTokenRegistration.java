/*
 * Pairs two required nested token messages, one in field 1 and one in field 2, and converts them
 * to and from the wire encoding. Each field is filled only through its setter, which rejects null
 * and records presence. checkInitialized demands both fields, so writeTo and mergeFrom fail unless
 * both are set. toByteArray relies on getSerializedSize and writeTo counting the same two fields
 * in the same order.
 */
package app.push.protocol;

import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;
import app.push.protocol.message.Message2;

import java.io.IOException;

public class PushTokenRegistration implements Message2 {

  // required ExtendedRegisterRequest ipnsToken = 1;

  private boolean ipnsTokenSet = false;
  /**
   * Field 1. It stays null and unflagged until setIpnsToken runs.
   */
  private ExtendedRegisterRequest ipnsToken = null;

  public boolean hasIpnsToken() {
    return ipnsTokenSet;
  }

  public ExtendedRegisterRequest getIpnsToken() {
    return ipnsToken;
  }

  public PushTokenRegistration setIpnsToken(ExtendedRegisterRequest ipnsToken) {
    if (ipnsToken == null) {
      throw new NullPointerException();
    }
    this.ipnsTokenSet = true;
    this.ipnsToken = ipnsToken;
    return this;
  }

  // required ExtendedRegisterRequest gcmToken = 2;

  private boolean gcmTokenSet = false;
  /**
   * Field 2, stored as the same nested type as field 1 and tracked by its own flag.
   */
  private ExtendedRegisterRequest gcmToken = null;

  public boolean hasGcmToken() {
    return gcmTokenSet;
  }

  public ExtendedRegisterRequest getGcmToken() {
    return gcmToken;
  }

  public PushTokenRegistration setGcmToken(ExtendedRegisterRequest gcmToken) {
    if (gcmToken == null) {
      throw new NullPointerException();
    }
    this.gcmTokenSet = true;
    this.gcmToken = gcmToken;
    return this;
  }

  private void mergeFromStream(CodedInputStream input) throws IOException {

    // The label lets the end tag and unknown tags exit the loop. An unlabeled break would only
    // leave the switch.
    label:
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          break label;
        // Tag 10 is field 1 and tag 18 is field 2, both with wire type 2: (1 << 3) | 2 and (2 <<
        // 3) | 2. If a field repeats, the last occurrence wins.
        case 10:
          ExtendedRegisterRequest readIpnsToken = new ExtendedRegisterRequest();
          readIpnsToken.mergeFrom(input.readBytes().toByteArray());
          this.setIpnsToken(readIpnsToken);
          break;
        case 18:
          ExtendedRegisterRequest readGcmToken = new ExtendedRegisterRequest();
          readGcmToken.mergeFrom(input.readBytes().toByteArray());
          this.setGcmToken(readGcmToken);
          break;
        default:
          break label;
      }
    }
  }

  private void checkInitialized() throws InvalidProtocolBufferException {

    // Checks ipnsToken before gcmToken, so when both are missing the error names ipnsToken.
    if (!ipnsTokenSet) {
      throw new InvalidProtocolBufferException("missing field: ipnsToken");
    }
    if (!gcmTokenSet) {
      throw new InvalidProtocolBufferException("missing field: gcmToken");
    }
  }

  public void writeTo(CodedOutputStream output) throws IOException {

    this.checkInitialized();
    // After checkInitialized passes, both branches always run, writing field 1 before field 2.
    if (hasIpnsToken()) {
      output.writeByteArray(1, getIpnsToken().toByteArray());
    }
    if (hasGcmToken()) {
      output.writeByteArray(2, getGcmToken().toByteArray());
    }
  }

  private int memoizedSize = -1;

  public int getSerializedSize() {

    int size = memoizedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (hasIpnsToken()) {
      // Each token adds tag, length prefix and payload. Tokens of 10 and 20 bytes with one-byte
      // tags and lengths total (1 + 1 + 10) + (1 + 1 + 20) = 34.
      size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getIpnsToken().toByteArray()));
    }
    if (hasGcmToken()) {
      size += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getGcmToken().toByteArray()));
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
   * Because this method declares no checked exception, any failure, including a missing token,
   * surfaces as an unchecked exception.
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

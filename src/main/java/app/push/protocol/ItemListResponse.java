/*
 * Holds a required status in field 1 and a list of service endpoints, each serialized as a
 * separate field-2 record. Both hand-built and parsed endpoints go through addItem, so list order
 * follows call or input order, and a second mergeFrom adds to the list instead of resetting it.
 * Only field 1 is checked before writing or after reading. The size computation and writeTo
 * iterate the same list, so toByteArray's exact buffer is filled completely.
 */
package app.push.protocol;

import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;
import app.push.protocol.message.Message2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemListResponse implements Message2 {

  // required ResultStatus responseCode = 1;

  private boolean responseCodeSet = false;
  private ResultStatus responseCode = null;

  public boolean hasResponseCode() {
    return responseCodeSet;
  }

  public ResultStatus getResponseCode() {
    return responseCode;
  }

  public ItemListResponse setResponseCode(ResultStatus responseCode) {
    if (responseCode == null) {
      throw new NullPointerException();
    }
    this.responseCodeSet = true;
    this.responseCode = responseCode;
    return this;
  }

  private boolean itemsSet = false;
  /**
   * Starts as the immutable empty list. addItem replaces it with an ArrayList before adding,
   * because adding to the empty list would throw.
   */
  private List<ServiceEndpoint> items = Collections.emptyList();

  /**
   * Returns the live list, not a copy. Once an item has been added, edits through this reference
   * change what writeTo emits.
   */
  public List<ServiceEndpoint> getItemList() {
    return this.items;
  }

  public ItemListResponse addItem(ServiceEndpoint entry) {
    if (entry == null) {
      throw new NullPointerException();
    }
    // Also triggers when a caller has cleared the ArrayList. It is then replaced, which loses
    // nothing because it held no elements.
    if (this.items.isEmpty()) {
      this.items = new ArrayList<ServiceEndpoint>();
    }
    this.items.add(entry);
    this.itemsSet = true;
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
        // Repeated tag-18 records each append one endpoint. Unlike field 1, a later record never
        // replaces an earlier one.
        case 18:
          ServiceEndpoint readItem = new ServiceEndpoint();
          readItem.mergeFrom(input.readBytes().toByteArray());
          this.addItem(readItem);
          break;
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
    // An empty list writes nothing here, which is valid because the list is not required.
    for (ServiceEndpoint element : getItemList()) {
      output.writeByteArray(2, element.toByteArray());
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
    // Each endpoint adds its tag, its length prefix and its bytes. Two 5-byte endpoints with
    // one-byte tags and lengths add 2 × 7 = 14.
    for (ServiceEndpoint element : getItemList()) {
      size += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(element.toByteArray()));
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
   * Any failure leaves this method unchecked, because it declares no checked exception.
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

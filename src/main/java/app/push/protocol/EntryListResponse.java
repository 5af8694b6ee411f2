/*
 * Carries a required status in field 1 plus any number of notification entries, each written as
 * its own field-2 record. Entries accumulate through addEntry both when built by hand and when
 * parsed, so input order is preserved and mergeFrom appends to the entries already held. Only
 * field 1 is required; an empty list writes nothing for field 2. toByteArray depends on
 * getSerializedSize and writeTo walking the list the same way.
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

public class EntryListResponse implements Message2 {


  // required ResultStatus responseCode = 1;

  private boolean responseCodeSet = false;
  private ResultStatus responseCode = null;

  public boolean hasResponseCode() {
    return responseCodeSet;
  }

  public ResultStatus getResponseCode() {
    return responseCode;
  }

  public EntryListResponse setResponseCode(ResultStatus responseCode) {
    if (responseCode == null) {
      throw new NullPointerException();
    }
    this.responseCodeSet = true;
    this.responseCode = responseCode;
    return this;
  }

  // repeated MoResultNotify entry = 2;

  private boolean entriesSet = false;
  /**
   * Starts as the shared immutable empty list. addEntry swaps in an ArrayList before the first
   * add, because adding to the empty list would throw UnsupportedOperationException.
   */
  private List<MoResultNotify> entries = Collections.emptyList();

  /**
   * Returns the held list itself, not a copy. Before any addEntry it is immutable; afterwards,
   * changes made through it change this message.
   */
  public List<MoResultNotify> getEntryList() {
    return this.entries;
  }

  public EntryListResponse addEntry(MoResultNotify entry) {
    if (entry == null) {
      throw new NullPointerException();
    }
    // This is also true for an ArrayList a caller has emptied, which is then replaced by a fresh
    // one. Nothing is lost, because it held no elements.
    if (this.entries.isEmpty()) {
      this.entries = new ArrayList<MoResultNotify>();
    }
    this.entries.add(entry);
    this.entriesSet = true;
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
        // Each tag-18 record becomes one entry. Three such records in the input yield three list
        // elements in input order.
        case 18:
          MoResultNotify readEntry = new MoResultNotify();
          readEntry.mergeFrom(input.readBytes().toByteArray());
          this.addEntry(readEntry);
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
    // One field-2 record is written per element, in list order.
    for (MoResultNotify element : getEntryList()) {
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
    // Sums over all entries. For example, two 4-byte entries with one-byte tags and lengths add 2
    // × (1 + 1 + 4) = 12 bytes.
    for (MoResultNotify element : getEntryList()) {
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
   * Calling this again on a filled instance replaces responseCode but appends the newly parsed
   * entries after the existing ones.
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

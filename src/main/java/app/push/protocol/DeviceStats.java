/*
 * Holds five optional 32-bit counters and converts them to and from a tagged binary form through
 * CodedOutputStream and CodedInputStream. Each counter pairs a value with a flag that only its
 * setter turns on, and only flagged counters are sized, written or read back, so an unset counter
 * and a counter set to 0 differ on the wire. toByteArray sizes the buffer with getSerializedSize
 * and then fills it with writeTo, so both must visit the same fields under the same field numbers.
 * mergeFrom(byte[]) parses bytes back into this same object through the private stream reader.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;

import java.io.IOException;

public class DeviceStats implements Message2 {

    private boolean openCountSet = false;
    /**
     * Stays 0 while openCountSet is false, so getOpenCount returns 0 both for a counter never set
     * and for one set to 0; only hasOpenCount tells them apart.
     */
    private Integer openCount = 0;

    private boolean closeCountSet = false;
    private Integer closeCount = 0;

    private boolean sentCountSet = false;
    private Integer sentCount = 0;

    private boolean receivedCountSet = false;
    private Integer receivedCount = 0;

    private boolean errorCountSet = false;
    private Integer errorCount = 0;

    public boolean hasOpenCount() {
        return openCountSet;
    }

    public Integer getOpenCount() {
        return openCount;
    }

    public DeviceStats setOpenCount(Integer value) {
        // Null is rejected before the flag changes, so a failed call leaves the counter and its
        // flag as they were; every setter here follows the same rule.
        if (value == null) {
            throw new NullPointerException();
        }
        openCountSet = true;
        openCount = value;
        // Returning this lets calls chain, as in new
        // DeviceStats().setOpenCount(1).setErrorCount(0).
        return this;
    }

    public boolean hasCloseCount() {
        return closeCountSet;
    }

    public Integer getCloseCount() {
        return closeCount;
    }

    public DeviceStats setCloseCount(Integer value) {
        if (value == null) {
            throw new NullPointerException();
        }
        closeCountSet = true;
        closeCount = value;
        return this;
    }

    public boolean hasSentCount() {
        return sentCountSet;
    }

    public Integer getSentCount() {
        return sentCount;
    }

    public DeviceStats setSentCount(Integer value) {
        if (value == null) {
            throw new NullPointerException();
        }
        sentCountSet = true;
        sentCount = value;
        return this;
    }

    public boolean hasReceivedCount() {
        return receivedCountSet;
    }

    public Integer getReceivedCount() {
        return receivedCount;
    }

    public DeviceStats setReceivedCount(Integer value) {
        if (value == null) {
            throw new NullPointerException();
        }
        receivedCountSet = true;
        receivedCount = value;
        return this;
    }

    public boolean hasErrorCount() {
        return errorCountSet;
    }

    public Integer getErrorCount() {
        return errorCount;
    }

    public DeviceStats setErrorCount(Integer value) {
        if (value == null) {
            throw new NullPointerException();
        }
        errorCountSet = true;
        errorCount = value;
        return this;
    }

    // Reads fields until the end of input or the first unknown tag.
    private void mergeFrom(CodedInputStream input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Each tag is the field number times 8 plus the wire type, so 8, 16, 24, 32 and 40 are
            // fields 1 to 5 with wire type 0, the numbers writeTo uses. The default branch comes
            // first but still only catches tags not listed below.
            switch (tag) {
                // Tag 0 means the input is used up, the normal way out of the loop.
                case 0:
                    return;
                default: {
                    // A known field sent with another wire type also lands here, since its tag
                    // differs; the rest of the bytes are left unread.
                    return;
                }
                case 8: {
                    int openCount = input.readInt32();
                    // A counter that appears twice keeps the later value, since each occurrence
                    // calls the setter again.
                    setOpenCount(openCount);
                    break;
                }
                case 16: {
                    int closeCount = input.readInt32();
                    setCloseCount(closeCount);
                    break;
                }
                case 24: {
                    int sentCount = input.readInt32();
                    setSentCount(sentCount);
                    break;
                }
                case 32: {
                    int receivedCount = input.readInt32();
                    setReceivedCount(receivedCount);
                    break;
                }
                case 40: {
                    int errorCount = input.readInt32();
                    setErrorCount(errorCount);
                    break;
                }
            }
        }
    }

    /**
     * No counter is required, so nothing is rejected; a message with no counters set writes and
     * reads back as zero bytes.
     */
    private void checkRequiredFields() {
    }

    /**
     * Fields go out in field-number order and each is skipped unless flagged, so a counter set to
     * 0 is still written while an unset one is not.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        checkRequiredFields();
        if (hasOpenCount()) {
            output.writeInt32(1, getOpenCount());
        }
        if (hasCloseCount()) {
            output.writeInt32(2, getCloseCount());
        }
        if (hasSentCount()) {
            output.writeInt32(3, getSentCount());
        }
        if (hasReceivedCount()) {
            output.writeInt32(4, getReceivedCount());
        }
        if (hasErrorCount()) {
            output.writeInt32(5, getErrorCount());
        }
    }

    private int memoizedSize = -1;

    public int getSerializedSize() {
        int size = memoizedSize;
        // With memoizedSize at -1 the size is summed from the flagged counters. Example: only
        // openCount set to 5 gives one tag byte plus one varint byte, size 2.
        if (size == -1) {
            size = 0;
            if (hasOpenCount()) {
                size += CodedOutputStream.computeInt32Size(1, getOpenCount());
            }
            if (hasCloseCount()) {
                size += CodedOutputStream.computeInt32Size(2, getCloseCount());
            }
            if (hasSentCount()) {
                size += CodedOutputStream.computeInt32Size(3, getSentCount());
            }
            if (hasReceivedCount()) {
                size += CodedOutputStream.computeInt32Size(4, getReceivedCount());
            }
            if (hasErrorCount()) {
                size += CodedOutputStream.computeInt32Size(5, getErrorCount());
            }
        }
        return size;
    }

    @Override
    public byte[] toByteArray() {
        try {
            // The array is exactly getSerializedSize bytes and checkNoSpaceLeft then checks
            // writeTo filled it, so sizing and writing must stay in step.
            final byte[] result = new byte[getSerializedSize()];
            final CodedOutputStream output = CodedOutputStream.newInstance(result);
            writeTo(output);
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException e) {
            // The IOException is rethrown unchecked so callers need no throws clause.
            throw new RuntimeException("Serializing to a byte array threw an IOException "
                    + "(should never happen).", e);
        }
    }

    public void mergeFrom(byte[] data) {
        try {
            // A null array fails at data.length with a NullPointerException before any field
            // changes.
            final CodedInputStream input = CodedInputStream.newInstance(data, 0, data.length);
            // Counters found in the data overwrite the current values, absent ones keep theirs,
            // and a failure partway leaves whatever was already set.
            mergeFrom(input);
            // Tells a read that ended at tag 0 apart from one stopped by an unknown tag.
            input.checkLastTagWas(0);
            checkRequiredFields();
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException "
                    + "(should never happen).", e);
        }
    }
}

/*
 * Encodes and decodes a range query made of optional start and end MsgKey bounds (fields 1 and 2),
 * a required ascending flag (field 3) and a required maximum count (field 4), in a protobuf-style
 * tagged format. readFrom turns each tag into a setter call, decoding the bounds through
 * MsgKey.mergeFrom. mergeFrom then checks the stop tag and the required flag and count.
 * toByteArray allocates exactly getSerializedSize bytes and lets writeTo fill them in field order.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class KeyRangeQuery implements Message2 {

	public KeyRangeQuery() {
	}

	/*
	 * startKey
	 */
	private boolean startKeySet = false;

	/**
	 * Both bounds may be left unset: null here plus a false flag means the bound is not written at
	 * all.
	 */
	private MsgKey startKey = null;

	public boolean hasStartKey() {
		return startKeySet;
	}

	public MsgKey getStartKey() {
		return startKey;
	}

	public KeyRangeQuery setStartKey(MsgKey startKey) {
		if (startKey == null) {
			throw new NullPointerException();
		}
		startKeySet = true;
		this.startKey = startKey;
		return this;
	}

	/*
	 * endKey
	 */
	private boolean endKeySet = false;

	private MsgKey endKey = null;

	public boolean hasEndKey() {
		return endKeySet;
	}

	public MsgKey getEndKey() {
		return endKey;
	}

	public KeyRangeQuery setEndKey(MsgKey endKey) {
		if (endKey == null) {
			throw new NullPointerException();
		}
		endKeySet = true;
		this.endKey = endKey;
		return this;
	}

	/*
	 * ascending
	 */
	private boolean ascendingSet = false;

	/**
	 * Boxed so the setter can reject null. The false default is what getAscending returns before
	 * the field is set or parsed.
	 */
	private Boolean ascending = false;

	public boolean hasAscending() {
		return ascendingSet;
	}

	public Boolean getAscending() {
		return ascending;
	}

	public KeyRangeQuery setAscending(Boolean ascending) {
		if (ascending == null) {
			throw new NullPointerException();
		}
		ascendingSet = true;
		this.ascending = ascending;
		return this;
	}

	/*
	 * maxCount
	 */
	private boolean maxCountSet = false;

	/**
	 * Holds an int32. The 0 default is returned until setMaxCount runs.
	 */
	private Integer maxCount = 0;

	public boolean hasMaxCount() {
		return maxCountSet;
	}

	public Integer getMaxCount() {
		return maxCount;
	}

	public KeyRangeQuery setMaxCount(Integer maxCount) {
		if (maxCount == null) {
			throw new NullPointerException();
		}
		maxCountSet = true;
		this.maxCount = maxCount;
		return this;
	}

	/**
	 * Tags 10 and 18 carry length-prefixed MsgKey bytes for fields 1 and 2. Tags 24 and 32 are
	 * fields 3 and 4 with wire type 0, a varint.
	 */
	private void readFrom(CodedInputStream input) throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 10: {
				// A key lacking msb or lsb fails inside MsgKey.mergeFrom, so the whole query parse
				// fails with it.
				MsgKey value = new MsgKey();
				value.mergeFrom(input.readBytes().toByteArray());
				setStartKey(value);
				break;
			}

			case 18: {
				MsgKey value = new MsgKey();
				value.mergeFrom(input.readBytes().toByteArray());
				setEndKey(value);
				break;
			}

			case 24: {
				setAscending(input.readBool());
				break;
			}

			case 32: {
				setMaxCount(input.readInt32());
				break;
			}

			default:
				// end of input or an unknown field
				return;
			}
		}
	}

	/**
	 * Only the flag and the count are required; a query with neither bound set is still valid.
	 */
	private void checkRequiredFields() throws InvalidProtocolBufferException {
		if (!ascendingSet) {
			throw new InvalidProtocolBufferException("missing field: ascending");
		}
		if (!maxCountSet) {
			throw new InvalidProtocolBufferException("missing field: maxCount");
		}
	}

	private int memoizedSize = -1;

	/**
	 * Serializes the message and writes it to {@code output}.
	 */
	public void writeTo(CodedOutputStream output) throws IOException {
		// The check runs first, so a query missing ascending or maxCount throws before any byte is
		// written.
		checkRequiredFields();
		if (hasStartKey()) {
			output.writeByteArray(1, getStartKey().toByteArray());
		}
		if (hasEndKey()) {
			output.writeByteArray(2, getEndKey().toByteArray());
		}
		if (hasAscending()) {
			output.writeBool(3, getAscending());
		}
		if (hasMaxCount()) {
			output.writeInt32(4, getMaxCount());
		}
	}

	/**
	 * Get the number of bytes required to encode this message.
	 */
	public int getSerializedSize() {
		int size = memoizedSize;
		if (size != -1)
			return size;

		size = 0;
		if (hasStartKey()) {
			// The bound is serialized once to measure it and again in writeTo. A bound with two
			// 8-byte halves is 20 bytes and costs 22 here.
			size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getStartKey().toByteArray()));
		}
		if (hasEndKey()) {
			size += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getEndKey().toByteArray()));
		}
		if (hasAscending()) {
			// A bool field is one tag byte plus one value byte, 2 bytes in all.
			size += CodedOutputStream.computeBoolSize(3, getAscending());
		}
		if (hasMaxCount()) {
			// Small non-negative counts such as 50 fit a one-byte varint, so the field costs 2
			// bytes. A query with only the flag and such a count therefore measures 4 bytes.
			size += CodedOutputStream.computeInt32Size(4, getMaxCount());
		}

		return size;
	}

	/**
	 * Serializes to a byte array.
	 * 
	 * @return the serialized data.
	 */
	@Override
	public byte[] toByteArray() {
		try {
			byte[] result = new byte[getSerializedSize()];
			final CodedOutputStream output = CodedOutputStream.newInstance(result);
			writeTo(output);
			output.checkNoSpaceLeft();
			return result;
		} catch (IOException e) {
			throw new RuntimeException("Serializing to a byte array threw an " + "IOException (should never happen).", e);
		}
	}

	/**
	 * Parses a message of this type from a byte array.
	 */
	public void mergeFrom(byte[] data) {
		try {
			final CodedInputStream input = CodedInputStream.newInstance(data, 0, data.length);
			readFrom(input);
			input.checkLastTagWas(0);
			checkRequiredFields();
		} catch (IOException e) {
			throw new RuntimeException("Reading from a byte array threw an " + "IOException (should never happen).", e);
		}
	}

}

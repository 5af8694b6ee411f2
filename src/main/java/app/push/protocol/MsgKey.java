/*
 * Encodes and decodes a key made of two required byte strings, msb (field 1) and lsb (field 2), in
 * a protobuf-style tagged format. DeviceAuthRequest and KeyRangeQuery embed it by taking its
 * toByteArray output and rebuilding it through its mergeFrom. readFrom stores decoded byte strings
 * through the setters. mergeFrom and writeTo both run checkRequiredFields, so a key is only
 * produced or accepted with both halves present.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class MsgKey implements Message2 {

	public MsgKey() {
	}

	/*
	 * msb
	 */
	private boolean msbSet = false;

	/**
	 * Stored as the ByteString read from or given to the setter, and returned unchanged by getMsb.
	 */
	private ByteString msb = null;

	public boolean hasMsb() {
		return msbSet;
	}

	public ByteString getMsb() {
		return msb;
	}

	public MsgKey setMsb(ByteString msb) {
		if (msb == null) {
			throw new NullPointerException();
		}
		msbSet = true;
		this.msb = msb;
		return this;
	}

	/*
	 * lsb
	 */
	private boolean lsbSet = false;

	private ByteString lsb = null;

	public boolean hasLsb() {
		return lsbSet;
	}

	public ByteString getLsb() {
		return lsb;
	}

	public MsgKey setLsb(ByteString lsb) {
		if (lsb == null) {
			throw new NullPointerException();
		}
		lsbSet = true;
		this.lsb = lsb;
		return this;
	}

	/**
	 * Tags 10 and 18 are fields 1 and 2 as length-prefixed bytes. The ByteString from readBytes
	 * goes straight to the setter.
	 */
	private void readFrom(CodedInputStream input) throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 10: {
				setMsb(input.readBytes());
				break;
			}

			case 18: {
				setLsb(input.readBytes());
				break;
			}

			default:
				// end of input or an unknown field
				return;
			}
		}
	}

	/**
	 * Both halves are required. A zero-length ByteString still counts as set.
	 */
	private void checkRequiredFields() throws InvalidProtocolBufferException {
		if (!msbSet) {
			throw new InvalidProtocolBufferException("missing field: msb");
		}
		if (!lsbSet) {
			throw new InvalidProtocolBufferException("missing field: lsb");
		}
	}

	private int memoizedSize = -1;

	/**
	 * Serializes the message and writes it to {@code output}.
	 */
	public void writeTo(CodedOutputStream output) throws IOException {
		checkRequiredFields();
		if (hasMsb()) {
			// ByteString fields go through writeBytes directly, unlike the nested-message fields
			// of other types, which pass through toByteArray and writeByteArray.
			output.writeBytes(1, getMsb());
		}
		if (hasLsb()) {
			output.writeBytes(2, getLsb());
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
		if (hasMsb()) {
			// Each half costs a tag byte, a varint length and its bytes. Two 8-byte halves give (1
			// + 1 + 8) * 2 = 20 bytes.
			size += CodedOutputStream.computeBytesSize(1, getMsb());
		}
		if (hasLsb()) {
			size += CodedOutputStream.computeBytesSize(2, getLsb());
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
			// A missing half makes the parse fail here. Through the nested decode, that failure
			// propagates to whichever outer message was being parsed.
			input.checkLastTagWas(0);
			checkRequiredFields();
		} catch (IOException e) {
			throw new RuntimeException("Reading from a byte array threw an " + "IOException (should never happen).", e);
		}
	}

}

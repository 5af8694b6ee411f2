/*
 * Encodes and decodes a reply carrying a single required nested ResultStatus in field 1, using a
 * protobuf-style tagged format. toByteArray measures the message with getSerializedSize, which
 * serializes the nested status once, then writeTo serializes it again into the exactly sized
 * buffer. mergeFrom parses through readFrom, rebuilding the status from its length-prefixed bytes,
 * then checks the stop tag and that the status arrived.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class ResponseReply implements Message2 {

	public ResponseReply() {
	}

	/*
	 * responseCode
	 */
	private boolean responseCodeSet = false;

	/**
	 * Stays null until setResponseCode runs or field 1 is parsed.
	 */
	private ResultStatus responseCode = null;

	public boolean hasResponseCode() {
		return responseCodeSet;
	}

	public ResultStatus getResponseCode() {
		return responseCode;
	}

	public ResponseReply setResponseCode(ResultStatus responseCode) {
		if (responseCode == null) {
			throw new NullPointerException();
		}
		responseCodeSet = true;
		this.responseCode = responseCode;
		return this;
	}

	/**
	 * Only tag 10 is recognised, as field 1 with length-prefixed bytes. Anything else returns to
	 * mergeFrom for its end-tag check.
	 */
	private void readFrom(CodedInputStream input) throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 10: {
				ResultStatus value = new ResultStatus();
				// A fresh ResultStatus is built for each occurrence, so a repeated field 1
				// replaces the earlier status instead of combining with it.
				value.mergeFrom(input.readBytes().toByteArray());
				setResponseCode(value);
				break;
			}

			default:
				// end of input or an unknown field
				return;
			}
		}
	}

	private void checkRequiredFields() throws InvalidProtocolBufferException {
		if (!responseCodeSet) {
			throw new InvalidProtocolBufferException("missing field: responseCode");
		}
	}

	private int memoizedSize = -1;

	/**
	 * Serializes the message and writes it to {@code output}.
	 */
	public void writeTo(CodedOutputStream output) throws IOException {
		// Required-field validation comes before writing, so a failure leaves the output stream
		// untouched.
		checkRequiredFields();
		if (hasResponseCode()) {
			output.writeByteArray(1, getResponseCode().toByteArray());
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
		if (hasResponseCode()) {
			// The size is the tag byte, a varint length and the nested bytes. A 9-byte status
			// yields 11 bytes.
			size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getResponseCode().toByteArray()));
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
			// checkNoSpaceLeft confirms that the bytes written equal the size computed. The nested
			// status must serialize identically in both passes for this to hold.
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

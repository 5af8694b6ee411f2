/*
 * Encodes and decodes a response whose only content is a required ResultStatus in field 1, in a
 * protobuf-style tagged format. readFrom hands the length-prefixed nested bytes to
 * ResultStatus.mergeFrom and stores the result through the setter, which refuses null.
 * checkRequiredFields is shared by writeTo and mergeFrom, so an instance without a status can
 * neither be serialized nor successfully parsed.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class ResponseWithCode implements Message2 {

	public ResponseWithCode() {
	}

	/*
	 * responseCode
	 */
	private boolean responseCodeSet = false;

	/**
	 * Paired with the presence flag above. Once the flag is true, this is non-null because the
	 * setter rejects null.
	 */
	private ResultStatus responseCode = null;

	public boolean hasResponseCode() {
		return responseCodeSet;
	}

	public ResultStatus getResponseCode() {
		return responseCode;
	}

	public ResponseWithCode setResponseCode(ResultStatus responseCode) {
		if (responseCode == null) {
			throw new NullPointerException();
		}
		responseCodeSet = true;
		this.responseCode = responseCode;
		return this;
	}

	/**
	 * The loop ends on the first tag other than 10, whether that is the 0 read at end of input or
	 * an unknown field.
	 */
	private void readFrom(CodedInputStream input) throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 10: {
				ResultStatus value = new ResultStatus();
				// The nested bytes are copied out with toByteArray before decoding. The nested
				// parse enforces the status's own required code and message.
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

	/**
	 * The status is the only field, so this is the only check.
	 */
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
		checkRequiredFields();
		if (hasResponseCode()) {
			// The nested status is emitted as a length-prefixed byte array under field 1, which
			// readFrom decodes as tag 10.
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
			// Serializes the nested status just to learn its length. A status with code 0 and an
			// empty message is 5 + 2 = 7 bytes, so this field costs 9.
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
			// If the status is missing, the size is computed as 0 and writeTo then throws at its
			// required-field check.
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
			// Requires reading to have ended at tag 0, not at an unknown field.
			input.checkLastTagWas(0);
			checkRequiredFields();
		} catch (IOException e) {
			throw new RuntimeException("Reading from a byte array threw an " + "IOException (should never happen).", e);
		}
	}

}

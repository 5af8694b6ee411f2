/*
 * Encodes and decodes a status made of a required integer code (field 1, fixed 32-bit) and a
 * required message string (field 2), in a protobuf-style tagged format. Response types embed it
 * through its toByteArray and mergeFrom. The setters record presence and reject null. writeTo
 * validates and then writes the code before the message. mergeFrom reads through readFrom, then
 * checks the stop tag and that both fields arrived. getResultCode, getDescription and
 * getCodeDescription are plain views over the two stored fields.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class ResultStatus implements Message2 {

	public ResultStatus() {
	}

	/*
	 * code
	 */
	private boolean codeSet = false;

	/**
	 * Boxed so the setter can reject null. With the 0 default, it never holds null.
	 */
	private Integer code = 0;

	public boolean hasCode() {
		return codeSet;
	}

	public Integer getCode() {
		return code;
	}

	public ResultStatus setCode(Integer code) {
		if (code == null) {
			throw new NullPointerException();
		}
		codeSet = true;
		this.code = code;
		return this;
	}

	/*
	 * resultMessage
	 */
	private boolean resultMessageSet = false;

	/**
	 * Starts as "" and can only be replaced by a non-null string, so readers never see null.
	 */
	private String resultMessage = "";

	public boolean hasResultMessage() {
		return resultMessageSet;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public ResultStatus setResultMessage(String resultMessage) {
		if (resultMessage == null) {
			throw new NullPointerException();
		}
		resultMessageSet = true;
		this.resultMessage = resultMessage;
		return this;
	}

	/**
	 * Auto-unboxes code. This cannot hit a null because of the default and the setter's null
	 * check.
	 */
	public int getResultCode() {
		return code;
	}

	/**
	 * getDescription and getCodeDescription below both return resultMessage unchanged.
	 */
	public String getDescription() {
		return resultMessage;
	}

	public String getCodeDescription() {
		return resultMessage;
	}

	private void readFrom(CodedInputStream input) throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			// Tag 13 is field 1 with wire type 5, a fixed 4-byte value read by readFixed32. Tag 18
			// is field 2 as a length-prefixed string.
			case 13: {
				setCode(input.readFixed32());
				break;
			}

			case 18: {
				setResultMessage(input.readString());
				break;
			}

			default:
				// end of input or an unknown field
				return;
			}
		}
	}

	private void checkRequiredFields() throws InvalidProtocolBufferException {
		if (!codeSet) {
			throw new InvalidProtocolBufferException("missing field: code");
		}
		if (!resultMessageSet) {
			throw new InvalidProtocolBufferException("missing field: resultMessage");
		}
	}

	private int memoizedSize = -1;

	/**
	 * Serializes the message and writes it to {@code output}.
	 */
	public void writeTo(CodedOutputStream output) throws IOException {
		checkRequiredFields();
		if (hasCode()) {
			// A fixed32 is always 4 bytes, so negative codes cost no more than small ones.
			output.writeFixed32(1, getCode());
		}
		if (hasResultMessage()) {
			output.writeString(2, getResultMessage());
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
		if (hasCode()) {
			// 1 tag byte plus 4 value bytes, 5 for any code.
			size += CodedOutputStream.computeFixed32Size(1, getCode());
		}
		if (hasResultMessage()) {
			// A message "OK" costs 1 + 1 + 2 = 4 bytes, so code plus message measure 9 bytes.
			size += CodedOutputStream.computeStringSize(2, getResultMessage());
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
			// A status lacking either the code or the message is rejected here, after readFrom may
			// already have set the other field.
			checkRequiredFields();
		} catch (IOException e) {
			throw new RuntimeException("Reading from a byte array threw an " + "IOException (should never happen).", e);
		}
	}

}

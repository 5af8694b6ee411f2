/*
 * Encodes and decodes a message made of a nested ExtendedRegisterRequest (field 1), a nested
 * MsgKey (field 2) and a device id string (field 3) in a protobuf-style tagged wire format. Each
 * setter records presence and refuses null. toByteArray sizes an exact buffer with
 * getSerializedSize, then writeTo checks the two required nested fields and emits the present
 * fields in field order. mergeFrom goes the other way: readFrom feeds decoded values to the
 * setters until it reaches tag 0 or an unrecognised tag, and then the stop tag and the required
 * fields are checked.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.ByteString;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class DeviceAuthRequest implements Message2 {

	public DeviceAuthRequest() {
	}

	/*
	 * appAccessToken
	 */
	private boolean appAccessTokenSet = false;

	/**
	 * Presence is tracked by the separate flag above. The getter returns null here until the
	 * setter runs, so callers should test hasAppAccessToken first.
	 */
	private ExtendedRegisterRequest appAccessToken = null;

	public boolean hasAppAccessToken() {
		return appAccessTokenSet;
	}

	public ExtendedRegisterRequest getAppAccessToken() {
		return appAccessToken;
	}

	/**
	 * Rejecting null means a true presence flag is always paired with a non-null value, which
	 * writeTo and getSerializedSize rely on when they dereference it.
	 */
	public DeviceAuthRequest setAppAccessToken(ExtendedRegisterRequest appAccessToken) {
		if (appAccessToken == null) {
			throw new NullPointerException();
		}
		appAccessTokenSet = true;
		this.appAccessToken = appAccessToken;
		return this;
	}

	/*
	 * sMsgKey
	 */
	private boolean sMsgKeySet = false;

	private MsgKey sMsgKey = null;

	public boolean hasSMsgKey() {
		return sMsgKeySet;
	}

	public MsgKey getSMsgKey() {
		return sMsgKey;
	}

	public DeviceAuthRequest setSMsgKey(MsgKey sMsgKey) {
		if (sMsgKey == null) {
			throw new NullPointerException();
		}
		sMsgKeySet = true;
		this.sMsgKey = sMsgKey;
		return this;
	}

	/*
	 * deviceId
	 */
	private boolean deviceIdSet = false;

	/**
	 * Starts as the empty string, so getDeviceId never returns null. hasDeviceId tells an unset id
	 * apart from one explicitly set to "".
	 */
	private String deviceId = "";

	public boolean hasDeviceId() {
		return deviceIdSet;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public DeviceAuthRequest setDeviceId(String deviceId) {
		if (deviceId == null) {
			throw new NullPointerException();
		}
		deviceIdSet = true;
		this.deviceId = deviceId;
		return this;
	}

	/**
	 * Each tag is (field number << 3) | wire type. So 10, 18 and 26 are fields 1, 2 and 3 with
	 * wire type 2, a length-prefixed payload.
	 */
	private void readFrom(CodedInputStream input) throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 10: {
				// The nested message's own mergeFrom decodes it and also enforces its required
				// fields. If field 1 appears twice in the input, the later value replaces the
				// earlier one.
				ExtendedRegisterRequest value = new ExtendedRegisterRequest();
				value.mergeFrom(input.readBytes().toByteArray());
				setAppAccessToken(value);
				break;
			}

			case 18: {
				MsgKey value = new MsgKey();
				value.mergeFrom(input.readBytes().toByteArray());
				setSMsgKey(value);
				break;
			}

			case 26: {
				setDeviceId(input.readString());
				break;
			}

			default:
				// end of input or an unknown field
				return;
			}
		}
	}

	private void checkRequiredFields() throws InvalidProtocolBufferException {
		if (!appAccessTokenSet) {
			throw new InvalidProtocolBufferException("missing field: appAccessToken");
		}
		if (!sMsgKeySet) {
			throw new InvalidProtocolBufferException("missing field: sMsgKey");
		}
	}

	private int memoizedSize = -1;

	/**
	 * Serializes the message and writes it to {@code output}.
	 */
	public void writeTo(CodedOutputStream output) throws IOException {
		// Runs before any output is written, so a message missing either nested field fails
		// without emitting a partial encoding.
		checkRequiredFields();
		if (hasAppAccessToken()) {
			output.writeByteArray(1, getAppAccessToken().toByteArray());
		}
		if (hasSMsgKey()) {
			output.writeByteArray(2, getSMsgKey().toByteArray());
		}
		if (hasDeviceId()) {
			output.writeString(3, getDeviceId());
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
		if (hasAppAccessToken()) {
			// The nested message is serialized here only to measure it, and serialized again by
			// writeTo. For a 20-byte MsgKey this adds 1 tag byte, 1 length byte and 20 payload
			// bytes, 22 in all.
			size += CodedOutputStream.computeBytesSize(1, ByteString.copyFrom(getAppAccessToken().toByteArray()));
		}
		if (hasSMsgKey()) {
			size += CodedOutputStream.computeBytesSize(2, ByteString.copyFrom(getSMsgKey().toByteArray()));
		}
		if (hasDeviceId()) {
			size += CodedOutputStream.computeStringSize(3, getDeviceId());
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
			// readFrom stops both at the end marker and at an unknown tag. This check requires the
			// stop to have been at tag 0.
			input.checkLastTagWas(0);
			// Fields absent from the data keep the values this instance already held, so earlier
			// setter calls can satisfy the required fields.
			checkRequiredFields();
		} catch (IOException e) {
			throw new RuntimeException("Reading from a byte array threw an " + "IOException (should never happen).", e);
		}
	}

}

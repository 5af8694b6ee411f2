/*
 * Encodes and decodes a message holding two required strings, a device id (field 1) and a
 * registration id (field 2), in a protobuf-style tagged format. The setters mark each field
 * present and refuse null. writeTo refuses to emit anything unless both strings are set. mergeFrom
 * decodes through readFrom, then checks that parsing stopped at the end tag and that both fields
 * arrived. toByteArray pairs getSerializedSize with writeTo so the output array is exactly filled.
 */
package app.push.protocol;

import app.push.protocol.message.Message2;
import ib.push.protocol.base.CodedInputStream;
import ib.push.protocol.base.CodedOutputStream;
import ib.push.protocol.base.InvalidProtocolBufferException;

import java.io.IOException;

public class DeviceRegistration2 implements Message2 {

	public DeviceRegistration2() {
	}

	/*
	 * deviceId
	 */
	private boolean deviceIdSet = false;

	/**
	 * Both string fields default to "" rather than null. Because the setters reject null, the
	 * getters never return null.
	 */
	private String deviceId = "";

	public boolean hasDeviceId() {
		return deviceIdSet;
	}

	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * Returns this so calls can be chained, e.g. new
	 * DeviceRegistration2().setDeviceId(a).setGcmRegistrationId(b).
	 */
	public DeviceRegistration2 setDeviceId(String deviceId) {
		if (deviceId == null) {
			throw new NullPointerException();
		}
		deviceIdSet = true;
		this.deviceId = deviceId;
		return this;
	}

	/*
	 * gcmRegistrationId
	 */
	private boolean gcmRegistrationIdSet = false;

	private String gcmRegistrationId = "";

	public boolean hasGcmRegistrationId() {
		return gcmRegistrationIdSet;
	}

	public String getGcmRegistrationId() {
		return gcmRegistrationId;
	}

	public DeviceRegistration2 setGcmRegistrationId(String gcmRegistrationId) {
		if (gcmRegistrationId == null) {
			throw new NullPointerException();
		}
		gcmRegistrationIdSet = true;
		this.gcmRegistrationId = gcmRegistrationId;
		return this;
	}

	/**
	 * Tags 10 and 18 are fields 1 and 2 with wire type 2, a length-prefixed string. Any other tag
	 * ends the loop.
	 */
	private void readFrom(CodedInputStream input) throws IOException {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
			case 10: {
				setDeviceId(input.readString());
				break;
			}

			case 18: {
				setGcmRegistrationId(input.readString());
				break;
			}

			default:
				// end of input or an unknown field
				return;
			}
		}
	}

	/**
	 * Both fields are required. An empty string still counts as present once its setter has run.
	 */
	private void checkRequiredFields() throws InvalidProtocolBufferException {
		if (!deviceIdSet) {
			throw new InvalidProtocolBufferException("missing field: deviceId");
		}
		if (!gcmRegistrationIdSet) {
			throw new InvalidProtocolBufferException("missing field: gcmRegistrationId");
		}
	}

	private int memoizedSize = -1;

	/**
	 * Serializes the message and writes it to {@code output}.
	 */
	public void writeTo(CodedOutputStream output) throws IOException {
		// Because of this check, the hasX tests below are always true when reached; they mirror
		// the pattern used for optional fields.
		checkRequiredFields();
		if (hasDeviceId()) {
			output.writeString(1, getDeviceId());
		}
		if (hasGcmRegistrationId()) {
			output.writeString(2, getGcmRegistrationId());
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
		if (hasDeviceId()) {
			// A string costs its tag byte, a varint length and its UTF-8 bytes. An 11-character
			// ASCII id takes 1 + 1 + 11 = 13 bytes, and non-ASCII characters take more than one
			// byte each.
			size += CodedOutputStream.computeStringSize(1, getDeviceId());
		}
		if (hasGcmRegistrationId()) {
			size += CodedOutputStream.computeStringSize(2, getGcmRegistrationId());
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
			// A missing field or a stop on an unknown tag makes the parse fail, even though some
			// setters may already have run on this instance.
			input.checkLastTagWas(0);
			checkRequiredFields();
		} catch (IOException e) {
			throw new RuntimeException("Reading from a byte array threw an " + "IOException (should never happen).", e);
		}
	}

}

package net.ib.notification.mms;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

import net.ib.mms.common.CharsetCodes;

/**
 * One part of an MMS on the phone (a row of content://mms/<id>/part): its headers and data.
 */
public class MmsPart {

	private static final int UTF_8 = 106;

	private int charset = 0;
	private byte[] contentDisposition;
	private byte[] contentId;
	private byte[] contentLocation;
	private byte[] contentType;
	private byte[] filename;
	private byte[] name;
	private Uri dataUri;
	private byte[] data;

	public void setCharset(int charset) {
		this.charset = charset;
	}

	public void setContentDisposition(byte[] contentDisposition) {
		this.contentDisposition = contentDisposition;
	}

	public void setContentId(byte[] contentId) {
		this.contentId = contentId;
	}

	public void setContentLocation(byte[] contentLocation) {
		this.contentLocation = contentLocation;
	}

	public void setContentType(byte[] contentType) {
		this.contentType = contentType;
	}

	public byte[] getContentType() {
		return contentType;
	}

	public void setFilename(byte[] filename) {
		this.filename = filename;
	}

	public void setName(byte[] name) {
		this.name = name;
	}

	public void setDataUri(Uri dataUri) {
		this.dataUri = dataUri;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * Re-encodes the data from the part's charset to UTF-8. Data that already is UTF-8 (text bodies
	 * are read as such), an unset or unknown charset, stays as it is.
	 */
	public void convertDataToUtf8() {
		if (data == null || charset == 0 || charset == UTF_8 || isUtf8(data)) {
			return;
		}
		try {
			data = new String(data, CharsetCodes.getCharsetName(charset)).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Unknown charset: the bytes stay as they are.
		}
	}

	private static boolean isUtf8(byte[] bytes) {
		try {
			Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(bytes));
			return true;
		} catch (CharacterCodingException e) {
			return false;
		}
	}
}

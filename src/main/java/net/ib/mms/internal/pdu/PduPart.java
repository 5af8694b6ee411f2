/*
 * Holds one MMS body part: its raw content bytes, plus header values kept in a map keyed by
 * integer field codes. Each accessor reads or writes one fixed key, so a getter returns whatever
 * the matching setter stored, or null when nothing was stored.
 */
package net.ib.mms.internal.pdu;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class PduPart
{
	static final byte[] FROM_DATA = "from-data".getBytes();
	static final byte[] ATTACHMENT = "attachment".getBytes();
	static final byte[] INLINE = "inline".getBytes();

	private Map<Integer, Object> headers = null;
	private Uri uri = null;
	private byte[] data = null;

	public PduPart()
	{
		this.headers = new HashMap<>();
	}

	/**
	 * Stores a private copy, so later changes to the caller's array do not alter the part; a null
	 * argument is ignored and leaves any earlier data in place.
	 */
	public void setData(byte[] data)
	{
		if(data != null)
		{
			this.data = new byte[data.length];
			System.arraycopy(data, 0, this.data, 0, data.length);
		}
	}

	public byte[] getData()
	{
		// Each call returns a fresh copy, so callers cannot change the stored bytes; the result is
		// null if no data was set.
		byte[] dest = this.data == null ? null : new byte[this.data.length];
		if(this.data != null)
			System.arraycopy(this.data, 0, dest, 0, this.data.length);

		return dest;
	}

	public Uri getUri()
	{
		return this.uri;
	}

	public byte[] getContentLocation()
	{
		return (byte[])this.headers.get(192);
	}

	public void setCharset(int charset)
	{
		this.headers.put(129, charset);
	}

	/**
	 * Returns 0 when no charset has been stored under key 129.
	 */
	public int getCharset()
	{
		Integer charset = (Integer)this.headers.get(129);
		return charset == null ? 0 : charset.intValue();
	}

	public byte[] getName()
	{
		return (byte[])this.headers.get(142);
	}

	/**
	 * Null is refused with NullPointerException rather than stored, so this key is either absent
	 * or holds an array; setContentId keeps the same rule for its key.
	 */
	public void setContentType(byte[] contentType)
	{
		if(contentType == null)
		{
			throw new NullPointerException("null content-type");
		}
		this.headers.put(145, contentType);
	}

	public byte[] getContentType()
	{
		return (byte[])this.headers.get(145);
	}

	public void setContentId(byte[] contentId)
	{
		if(contentId == null)
		{
			throw new NullPointerException("null content-id");
		}
		this.headers.put(151, contentId);
	}

	public byte[] getContentId()
	{
		return (byte[])this.headers.get(151);
	}

	public byte[] getContentDisposition()
	{
		return (byte[])this.headers.get(152);
	}
}

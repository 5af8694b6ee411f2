/*
 * Loads a content Uri fully into memory and wraps the bytes in a PduPart tagged video/3gpp for an
 * MMS body. getVideoAsPart reads through readUriBytes and readStream, and returns null on a read
 * error or on empty content.
 */
package net.ib.mms.ui;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.ib.mms.internal.pdu.PduPart;
import net.ib.mms.util.MmsLog;

public class UriVideo
{
	private Context mContext = null;
	private Uri uri = null;
	
	public UriVideo(Context context, Uri contentUri)
	{
		this.mContext = context;
		this.uri = contentUri;
	}
	
	public PduPart getVideoAsPart()
	{
		byte[] original = null;
		try
		{
			original = readUriBytes();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		if(original == null || original.length <= 0)
		{
			MmsLog.warn("UriVideo", "getVideoAsPart() : invalid uri");
			return null;
		}
		
		PduPart part = new PduPart();
		part.setData(original);
		part.setContentType("video/3gpp".getBytes());
		
		return part;
	}
	/**
	 * Opens the stream through the ContentResolver and closes it after reading, even when reading
	 * throws.
	 */
	public byte[] readUriBytes() throws IOException
	{
		InputStream stream = this.mContext.getContentResolver().openInputStream(this.uri);
		try
		{
			return readStream(stream);
		}
		finally
		{
			if(stream != null)
				stream.close();
		}
	}
	/**
	 * Reads in 1024-byte chunks until read returns -1, so the whole content is held in memory.
	 */
	public byte[] readStream(InputStream stream) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		while(true)
		{
			int read = stream.read(buf);
			if(read == -1)
				break;
			baos.write(buf, 0, read);
		}
		return baos.toByteArray();
	}
}

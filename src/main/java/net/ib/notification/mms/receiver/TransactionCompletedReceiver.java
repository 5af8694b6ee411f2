package net.ib.notification.mms.receiver;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Thumbnails of the image parts of MMS on the phone (content://mms/part/<id>), a third of the
 * screen wide. The receiver side of an arriving MMS is not written yet.
 */
public class TransactionCompletedReceiver {

	/**
	 * For the composer's attachment strip.
	 */
	public static Bitmap getPartBitmap(ContentResolver resolver, String partId) {
		return decodeBitmapWithWidth(resolver, partId);
	}

	/**
	 * For a message bubble.
	 */
	public static Bitmap loadPartBitmap(ContentResolver resolver, String partId) {
		return decodeBitmapWithWidth(resolver, partId);
	}

	/**
	 * Decodes the part scaled down (by powers of two) to about a third of the screen width; null
	 * when the part can't be read or decoded.
	 */
	public static Bitmap decodeBitmapWithWidth(ContentResolver resolver, String partId) {
		Uri uri = Uri.parse("content://mms/part/" + partId);
		int targetWidth = Resources.getSystem().getDisplayMetrics().widthPixels / 3;
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			decode(resolver, uri, bounds);
			if (bounds.outWidth <= 0) {
				return null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			while (targetWidth > 0 && bounds.outWidth / (options.inSampleSize * 2) >= targetWidth) {
				options.inSampleSize *= 2;
			}
			return decode(resolver, uri, options);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = resolver.openInputStream(uri);
		if (in == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}

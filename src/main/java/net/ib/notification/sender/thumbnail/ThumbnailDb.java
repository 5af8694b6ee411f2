/*
 * Looks up sender rows by number, and stores or reads JPEG thumbnails in the Attach provider keyed
 * by origin_image_id. saveThumbnail only updates existing rows, so a row for the token must
 * already exist before its thumbnail can be stored.
 */
package net.ib.notification.sender.thumbnail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

import net.ib.notification.provider.Attach;
import net.ib.notification.provider.SenderInfoColumns;

public class ThumbnailDb {
	/**
	 * A null number returns every row. Otherwise hyphens are removed on both sides, the stored
	 * value through SQL REPLACE, so "555-0100" matches both "5550100" and "55-50-100".
	 */
	public static Cursor querySenderInfoByNumber(Context context, String number) {
		String selection = null;
		String[] selectionArg = null;

		if (number != null) {
			selection = "REPLACE(sender_number,'-','')=?";
			selectionArg = new String[] { number.replace("-", "") };
		}

		return context.getContentResolver().query(SenderInfoColumns.CONTENT_URI,
				null, selection, selectionArg, null);
	}

	public static Cursor queryByNumber(Context context, String number) {
		return querySenderInfoByNumber(context, number);
	}

	/**
	 * Decodes the thumb blob of the first matching row. It returns null when no row matches, the
	 * blob is null or decoding fails. A missing thumb column throws.
	 */
	public static synchronized Bitmap getThumbnail(Context context,
			String imageMessageToken) {
		Cursor cursor = context.getContentResolver().query(
				Attach.CONTENT_URI,
				null,
				"origin_image_id=?",
				new String[] { imageMessageToken },
				null);

		Bitmap result = null;
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				byte[] ret = cursor.getBlob(cursor
						.getColumnIndexOrThrow("thumb"));

				if (ret != null) {
					result = BitmapFactory.decodeByteArray(ret, 0, ret.length);
				}
			}
			cursor.close();
		}

		return result;
	}

	/**
	 * Compresses the bitmap to JPEG at quality 70 and returns the updated row count. The count is
	 * 0 when no row has this token, because nothing is inserted.
	 */
	public static synchronized long saveThumbnail(Context context, Bitmap bitmap, String imageToken) {
		long affectedRow = 0;
		String selection = "origin_image_id=?";

		String[] selectionArgs = new String[] { imageToken };

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);

		byte[] array = baos.toByteArray();
		ContentValues value = new ContentValues();
		value.put("thumb", array);
		ContentResolver contentResolver = context.getContentResolver();
		affectedRow = contentResolver.update(Attach.CONTENT_URI, value, selection,
				selectionArgs);

		return affectedRow;
	}
}

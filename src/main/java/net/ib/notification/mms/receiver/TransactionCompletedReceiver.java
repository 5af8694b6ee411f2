package net.ib.notification.mms.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.log.Logger;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.constant.IBNConstants.TransferType;

/**
 * An MMS has finished its transaction (android.intent.action.TRANSACTION_COMPLETED_ACTION, extras
 * "state" 0 = success and "uri" = content://mms/<id>): a downloaded one (inbox) goes to AppService
 * as net.ib.notification.MMS_RECEIVED with its sender, text and part ids. Also thumbnails of the
 * image parts of MMS on the phone (content://mms/part/<id>), a third of the screen wide.
 */
public class TransactionCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Uri uri = intent.getParcelableExtra("uri");
		if (intent.getIntExtra("state", 1) != 0 || uri == null) {
			Logger.errorCaller("[IBN] TransactionCompletedReceiver.onReceive() - failed transaction. End with no work.");
			return;
		}

		ContentResolver resolver = context.getContentResolver();
		String id = uri.getLastPathSegment();
		Cursor pdu = resolver.query(Uri.parse("content://mms/" + id), new String[] { "date", "msg_box" }, null, null, null);
		if (pdu == null) {
			return;
		}
		long date = -1;
		int box = -1;
		if (pdu.moveToFirst()) {
			date = pdu.getLong(0) * 1000;
			box = pdu.getInt(1);
		}
		pdu.close();
		// 수신함(1)에 내려받은 MMS만 전달
		if (box != 1) {
			return;
		}

		Intent mmsIntent = new Intent("net.ib.notification.MMS_RECEIVED");
		mmsIntent.setPackage(context.getPackageName());
		mmsIntent.putExtra("extra_date", date);
		mmsIntent.putExtra("extra_type", TransferType.RECEIVED_NEW.getNumber());

		Cursor addr = resolver.query(Uri.parse("content://mms/" + id + "/addr"), new String[] { "address" }, "type=137", null, null);
		if (addr != null) {
			if (addr.moveToFirst()) {
				mmsIntent.putExtra("extra_number", addr.getString(0));
			}
			addr.close();
		}

		StringBuilder text = new StringBuilder();
		ArrayList<String> images = new ArrayList<String>();
		ArrayList<String> videos = new ArrayList<String>();
		ArrayList<String> vcards = new ArrayList<String>();
		Cursor parts = resolver.query(Uri.parse("content://mms/" + id + "/part"), new String[] { "_id", "ct", "text" }, null, null, null);
		if (parts != null) {
			while (parts.moveToNext()) {
				String partId = parts.getString(0);
				String type = parts.getString(1);
				if (type == null) {
					continue;
				}
				if (type.toLowerCase().startsWith("image/")) {
					images.add(partId);
				} else if (type.toLowerCase().startsWith("video/")) {
					videos.add(partId);
				} else if ("text/plain".equalsIgnoreCase(type) && parts.getString(2) != null) {
					text.append(parts.getString(2));
				} else if ("text/x-vcard".equalsIgnoreCase(type)) {
					String path = saveVcard(resolver, partId, parts.getString(2));
					if (path != null) {
						vcards.add(path);
					}
				}
			}
			parts.close();
		}
		mmsIntent.putExtra("extra_text", text.toString());
		mmsIntent.putStringArrayListExtra("image_part_ids", images);
		mmsIntent.putStringArrayListExtra("video_part_ids", videos);
		mmsIntent.putStringArrayListExtra("vcard_filepath_arry", vcards);
		context.startService(mmsIntent);
	}

	/**
	 * vCard 파트를 vcardDirectory 의 파일로 저장한다. 실패하면 null.
	 */
	private static String saveVcard(ContentResolver resolver, String partId, String text) {
		File file = new File(IBNConstants.vcardDirectory, "mms_" + partId + ".vcf");
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				if (text != null) {
					out.write(text.getBytes("UTF-8"));
				} else {
					InputStream in = resolver.openInputStream(Uri.parse("content://mms/part/" + partId));
					try {
						byte[] buffer = new byte[1024];
						for (int len; in != null && (len = in.read(buffer)) >= 0;) {
							out.write(buffer, 0, len);
						}
					} finally {
						if (in != null) {
							in.close();
						}
					}
				}
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			Logger.logThrowable(e);
			return null;
		}
	}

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

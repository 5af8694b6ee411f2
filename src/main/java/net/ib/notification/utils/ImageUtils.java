/*
 * Downsamples, rotates, masks and re-encodes bitmaps, resolves content and MMS part uris to file
 * uris, and copies files. scaleImageInPlace and scaleImageToFile share one path: a bounds-only
 * decode, a power-of-two sample size, a full decode, EXIF rotation through getExifRotation,
 * exifOrientationToDegrees and rotateBitmap, then JPEG quality 70 written through a FileChannel.
 * getVideoThumbnail chains extractVideoFrame, bitmapToBytes and scaleImageInPlace with
 * overlayPlayIcon to build a play-marked thumbnail in a fixed temp file. cropCircle, roundCorners
 * and rotateBitmap (when it makes a new bitmap) recycle their input, so callers must not reuse the
 * bitmap they passed in.
 */
package net.ib.notification.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import app.log.Logger;
import net.ib.mms.util.MmsLog;
import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants;

public class ImageUtils {
	
	/**
	 * Decodes filePath at reduced size, rotates it upright and optionally stamps a play icon. It
	 * then overwrites the same file with the result as JPEG and returns that bitmap, or null if
	 * decoding failed.
	 */
	public static Bitmap scaleImageInPlace(Context context, String filePath, boolean needIcon, int iconResId) {
		BitmapFactory.Options bfo = new BitmapFactory.Options();
		bfo.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, bfo);

		// Only images of at least 160000 pixels are sampled. Example: 3000x2000 gives
		// log(400/3000)/log(0.5) ≈ 2.91, which rounds to 3, so the sample size is 8 and the longer
		// side becomes about 375px.
		if (bfo.outHeight * bfo.outWidth >= 160000) {
			// power-of-two sample size bringing the longer side near 400px
			final int orignalSize = (bfo.outHeight > bfo.outWidth) ? bfo.outHeight : bfo.outWidth;
			bfo.inSampleSize = (int) Math.pow(2,
					(int) Math.round(Math.log(400.0f / (double) orignalSize) / Math.log(0.5)));
		}
		bfo.inJustDecodeBounds = false;
		bfo.inPurgeable = true;
		bfo.inDither = true;

        // Strips the scheme prefix so decodeFile and File receive a plain filesystem path.
        if(filePath.contains("file://")){
            filePath=filePath.replace("file://","");
        }

		Bitmap image = BitmapFactory.decodeFile(filePath, bfo);

		// After the full decode, outWidth and outHeight hold the sampled dimensions, not the
		// original ones.
		MmsLog.info("Debug", "width : "+bfo.outWidth+"  |  height : "+bfo.outHeight);

		if (image != null) {
			try {
				// Rotation is applied before the overlay so the icon ends up upright and centred
				// on the final image.
				int realrotate = getExifRotation(filePath);
				image = rotateBitmap(image, realrotate);
				if (needIcon) {
					image = overlayPlayIcon(context, image, iconResId);
				}

				// Writes over the source file itself; the returned bitmap is the in-memory result,
				// not a re-decode of this JPEG.
				final File file = new File(filePath);
				final FileOutputStream fout = new FileOutputStream(file);
				final FileChannel channel = fout.getChannel();
				final ByteArrayOutputStream bos = new ByteArrayOutputStream();
				image.compress(CompressFormat.JPEG, 70, bos);
				ByteBuffer bb = ByteBuffer.wrap(bos.toByteArray());

				// The inner finally closes the channel and stream even when the write fails; the
				// outer catch covers failure to open the file.
				try {
					channel.write(bb);
				} catch (IOException e) {
                    Logger.logThrowable(e);
				} finally {
					channel.close();
					fout.close();
				}
			} catch (IOException e) {
                Logger.logThrowable(e);
			}
		}
		return image;
	}

	/**
	 * Returns a same-sized ARGB copy showing only a centred disc of the input, with transparent
	 * corners.
	 */
	public static Bitmap cropCircle(Bitmap bitmap) {

		Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(outputBitmap);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);

		float px = (float) bitmap.getWidth() / 2.0f;
		float py = (float) bitmap.getHeight() / 2.0f;

		// The radius is the mean half-side divided by 1.2. Example: 100x100 gives (50+50)/2.4 ≈
		// 41.7px, leaving a margin inside the edges.
		canvas.drawCircle(px, py, (px + py) / 2.4f, paint);
		// SRC_IN keeps source pixels only where the circle was painted, so the grey fill colour
		// never shows.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		// The input is recycled here, so the caller must use only the returned bitmap.
		bitmap.recycle();

		return outputBitmap;
	}

	public static Bitmap roundCorners(Bitmap bitmap) {

		Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(outputBitmap);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		// Integer division happens before the float conversion. Example: a width of 95 gives a
		// radius of 9, not 9.5.
		float roundPx = bitmap.getWidth() / 10;
		float roundPy = bitmap.getHeight() / 10;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);

		// Images narrower or shorter than 10px get radius 0, meaning plain square corners.
		if (0 < roundPx && 0 < roundPy) {
			canvas.drawRoundRect(rectF, roundPx, roundPy, paint);
		} else {
			canvas.drawRoundRect(rectF, 0, 0, paint);
		}

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		bitmap.recycle();

		return outputBitmap;
	}

	/**
	 * Same pipeline as scaleImageInPlace, but with a 640000-pixel threshold and an 800px target.
	 * The result goes to targetPath, the source is left untouched and no bitmap is returned.
	 */
	public static void scaleImageToFile(final String sourcePath,
                                                final String targetPath) {

		BitmapFactory.Options bfo = new BitmapFactory.Options();
		bfo.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(sourcePath, bfo);
		Logger.errorCaller("ImageSacle - bfo.outHeight : "
				+ bfo.outHeight + " bfo.outWidth : " + bfo.outWidth);

		// Example: 4000x3000 gives log2(4000/800) ≈ 2.32, which rounds to 2, so the sample size is
		// 4 and the longer side becomes 1000px.
		if (bfo.outHeight * bfo.outWidth >= 640000) {
			final int originalSize = (bfo.outHeight > bfo.outWidth) ? bfo.outHeight
					: bfo.outWidth;
			bfo.inSampleSize = (int) Math.pow(
					2,
					(int) Math.round(Math.log(800.0f / (double) originalSize)
							/ Math.log(0.5)));
		}
		Logger.errorCaller("ImageSacle - SampleSize : " + bfo.inSampleSize);
		bfo.inJustDecodeBounds = false;
		bfo.inPurgeable = true;
		bfo.inDither = true;

		Bitmap image = BitmapFactory.decodeFile(sourcePath, bfo);

		if (image != null) {
			Logger.errorCaller("ImageSacle - after image.getWidth() "
					+ image.getWidth() + " height : " + image.getHeight());
			try {
				int realrotate = ImageUtils.getExifRotation(sourcePath);
				image = rotateBitmap(image, realrotate);
				File file = new File(targetPath);
				FileOutputStream fout = new FileOutputStream(file);
				FileChannel channel = fout.getChannel();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				image.compress(CompressFormat.JPEG, 70, bos);
				ByteBuffer bb = ByteBuffer.wrap(bos.toByteArray());

				try {
					channel.write(bb);
				} catch (IOException e) {
                    Logger.logThrowable(e);
				} finally {
					channel.close();
					fout.close();
				}
			} catch (IOException e) {
                Logger.logThrowable(e);
			}
		}
	}

    /**
     * Only the three pure rotation constants map to degrees; normal, flipped, transposed and
     * unknown orientations all return 0.
     */
    public static int exifOrientationToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

	public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
		// A zero rotation or a null bitmap returns the input unchanged.
		if (rotation != 0 && bitmap != null) {
			Matrix matrix = new Matrix();
			matrix.setRotate(rotation, bitmap.getWidth()/2.0f, bitmap.getHeight()/2.0f);
			try {
				Bitmap bmp2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				// createBitmap may hand back the same instance, so the input is recycled only when
				// a distinct copy was made.
				if (bitmap != bmp2) {
					bitmap.recycle();
					bitmap = bmp2;
				}
			} catch (OutOfMemoryError ex) {
			}
		}
		// On OutOfMemoryError the original, unrotated bitmap is returned.
		return bitmap;
	}
	
	/**
	 * Synchronized on the class, so concurrent EXIF reads are serialised. An unreadable file
	 * yields 0, meaning no rotation.
	 */
	synchronized public static int getExifRotation(String filePath) {
		try {
			ExifInterface modFile = new ExifInterface(filePath);
			int or = modFile.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			or = exifOrientationToDegrees(or);
			return or;
		} catch (IOException e) {
            Logger.logThrowable(e);
			return 0;
		}
	}
	
	@SuppressWarnings("resource")
	public static void saveBitmapToFile(Bitmap image, String filePath) {
		try {
			File file = new File(filePath);
			FileOutputStream fout = new FileOutputStream(file);
			FileChannel channel = fout.getChannel();
			ByteBuffer bb = ByteBuffer.wrap(bitmapToBytes(image));
			try {
				channel.write(bb);
			} catch (IOException e) {
                Logger.logThrowable(e);
			} finally {
				channel.close();
				fout.close();
			}
		} catch (Exception e) {
		}
	}

	@SuppressWarnings("resource")
	public static byte[] bitmapToBytes(Bitmap image) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		image.compress(CompressFormat.JPEG, 70, bos);

		return bos.toByteArray();
	}

	public static Uri queryFilePath(Context context, Uri uri) {

		Cursor cursor = null;
		try {

			cursor = context.getContentResolver().query(uri, null, null, null,
					null);
			// Only IllegalStateException is turned into a null result; other exceptions propagate
			// after the finally closes the cursor.
			cursor.moveToNext();
			final String path = cursor
					.getString(cursor.getColumnIndex("_data"));

			return Uri.fromFile(new File(path));
		} catch (IllegalStateException e) {
            Logger.logThrowable(e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Returns the file uri from the first row's "_data" column of the MMS part, or null when the
	 * query returns no rows.
	 */
	public static Uri getMmsPartUri(Context context, String partId) {
		Uri result = null;
		
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.parse("content://mms/part/"+partId), null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToNext();
				final String path = cursor.getString(cursor.getColumnIndex("_data"));
				result = Uri.fromFile(new File(path));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return result;
	}
	
	public static Bitmap getVideoThumbnail(Context context, Uri uri) {
		Bitmap result = null;
		// MediaMetadataRetriever frame extraction needs API 10 or later; older devices always get
		// the generic icon.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			// One fixed temp file is reused, so each call overwrites the previous thumbnail.
			File thumbFile = new File(IBNConstants.attachDirectory + "/temp_mms_video_thumb");
			Bitmap bitmap = extractVideoFrame(context, uri);
			if (bitmap != null) {
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(thumbFile.getPath());
					try {
						fos.write(bitmapToBytes(bitmap));
					} catch (IOException e) {
						Logger.logThrowable(e);
					}
					// scaleImageInPlace re-reads the temp file, downsamples it, adds the play icon
					// and rewrites it. If the temp file cannot be opened, result stays null.
					result = scaleImageInPlace(context, thumbFile.getPath(), true, R.drawable.mms_play_p);
				} catch (FileNotFoundException e) {
                    Logger.logThrowable(e);
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
                            Logger.logThrowable(e);
						}
					}
				}
			}
			// When no frame could be extracted, the generic MMS icon stands in for the thumbnail.
			if (bitmap == null) {
				result = BitmapFactory.decodeResource(context.getResources(), R.drawable.mms_icon);
			}
		} else {
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.mms_icon);
		}
		
		return result;
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public static Bitmap extractVideoFrame(Context context, Uri videoUri) {
        Bitmap bitmap = null;

		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(context, videoUri);
            // A negative time lets the retriever return any frame it considers representative.
            bitmap = mmr.getFrameAtTime(-1);
		} catch (RuntimeException ex) {
		} finally {
			try {
				mmr.release();
			} catch (Exception ex) {
			}
		}

		return bitmap;
	}
	
	public static Bitmap overlayPlayIcon(Context context, Bitmap source, int resId) {
		
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		
		Bitmap bmOverlay = Bitmap.createBitmap(sourceWidth, sourceHeight, Config.ARGB_8888);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(source, 0f, 0f, paint);
		
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), resId);
		
		// The icon is scaled to 30% of the source height. Example: a 400px-tall source and a 100px
		// icon give scale 1.2, so the icon is drawn 120px tall.
		float scale = (float) ((sourceHeight*0.3) /icon.getHeight());
		
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		
		RectF rectf = new RectF(0, 0, icon.getWidth(), icon.getHeight());
		// Mapping the icon bounds through the scale gives its drawn size, which the centring
		// offset below needs.
		matrix.mapRect(rectf);
		
		float iconWidth = rectf.width();
		float iconHeight = rectf.height();

		// The translate comes after the scale, so the offsets are in destination pixels and centre
		// the scaled icon.
		matrix.postTranslate((sourceWidth/2) - (iconWidth / 2f)
				, (sourceHeight/2) - (iconHeight / 2f));
		
		canvas.drawBitmap(icon, matrix, paint);
		
		// Only the decoded icon is recycled; source stays valid and remains owned by the caller.
		icon.recycle();
		
		return bmOverlay;
	}
	
	public static void copyRecursively(File inputFile, File outputFile) {
		// Directories are mirrored one level per call; each recursive step creates its own target
		// directory before copying its children.
		if( inputFile.isDirectory() ) {     
			if( !outputFile.exists() ){
				outputFile.mkdir();
			}

			String[] file = inputFile.list();
			for(int i=0;i<file.length;i++){
				copyRecursively(new File(inputFile, file[i]),new File(outputFile, file[i]));
			}
		} else {
			BufferedInputStream in;
			try {
				in = new BufferedInputStream(new FileInputStream(inputFile), 1024);
				BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile), 1024);
				byte[] buf = new byte[1024];
				int len;
				
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
					// Flushes after every 1024-byte chunk.
					out.flush();
				}
				in.close();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
                Logger.logThrowable(e);
			}
		}
	}
	
	public static void copyFile(String inputPath, String outputPath) {
		
		// A null path on either side makes the call a no-op.
		if (inputPath == null || outputPath == null) {
			return;
		}
		
		FileInputStream fis = null;
	    FileOutputStream fos = null;
	    File inputFile = new File(inputPath);
	    File outputFile = new File(outputPath);

	    try {
	    	fis = new FileInputStream(inputFile);
	        fos = new FileOutputStream(outputFile);
	        
	        byte[] buf = new byte[1024];
            int i = 0;

            while ((i = fis.read(buf)) > 0) {
                fos.write(buf, 0, i);
            }
	    }
	    catch(FileNotFoundException ex){
            Logger.logThrowable(ex);
	    }
	    catch(IOException ex){
            Logger.logThrowable(ex);
	    }
	    finally {
            // Each stream is closed separately, so a close failure on one does not skip the other.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    Logger.logThrowable(ex);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    Logger.logThrowable(ex);
                }
            }
	    }

	}

    public static boolean isSpecialDevice() {

        // Returns true when the manufacturer contains the shown substring (case-insensitive) or
        // the model equals either listed name, ignoring case.
        if(Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("moto")) {

            return true;

        } else if(Build.MODEL != null && Build.MODEL.equalsIgnoreCase("Nexus 4")) {

            return true;

        } else if(Build.MODEL != null && Build.MODEL.equalsIgnoreCase("Nexus 5")) {

            return true;

        } else {

            return false;

        }
    }

    /**
     * Unlike cropCircle, the input is not recycled. The radius is half the width, so a
     * wider-than-tall image is clipped at top and bottom.
     */
    public static Bitmap cropCircleFull(Bitmap bitmap) {

        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);

        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return outputBitmap;
    }
}

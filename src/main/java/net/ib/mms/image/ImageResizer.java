package net.ib.mms.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import net.ib.mms.internal.pdu.PduPart;
import net.ib.mms.util.MmsLog;

/**
 * Turns an image Uri into a JPEG part that fits the given box (either orientation) and size.
 */
public class ImageResizer {
    private Context mContext = null;
    private Uri uri = null;

    public ImageResizer(Context context, Uri uri) {
        this.mContext = context;
        this.uri = uri;
    }

    /**
     * Returns null when the image can't be read or doesn't get under maxBytes.
     */
    public PduPart resize(int maxWidth, int maxHeight, int maxBytes) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            int width = options.outWidth;
            int height = options.outHeight;
            if (width <= 0 || height <= 0) {
                MmsLog.warn("ImageResizer", "resize() : not an image");
                return null;
            }
            // a landscape image fits the box turned sideways
            if (width > height) {
                int swap = maxWidth;
                maxWidth = maxHeight;
                maxHeight = swap;
            }
            float scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
            int targetWidth = Math.max(1, Math.round(width * scale));
            int targetHeight = Math.max(1, Math.round(height * scale));

            options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (width / (options.inSampleSize * 2) >= targetWidth && height / (options.inSampleSize * 2) >= targetHeight) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(options);
            if (bitmap == null) {
                return null;
            }
            if (bitmap.getWidth() > targetWidth || bitmap.getHeight() > targetHeight) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }

            byte[] jpeg = null;
            for (int quality = 90; quality > 0; quality -= 10) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                if (stream.size() <= maxBytes) {
                    jpeg = stream.toByteArray();
                    break;
                }
            }
            bitmap.recycle();
            if (jpeg == null) {
                MmsLog.warn("ImageResizer", "resize() : still over " + maxBytes + " bytes");
                return null;
            }

            PduPart part = new PduPart();
            part.setContentType("image/jpeg".getBytes());
            part.setData(jpeg);
            return part;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws java.io.IOException {
        InputStream stream = mContext.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            stream.close();
        }
    }
}

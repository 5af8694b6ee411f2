/*
 * Drawable set on an ImageView while a LoadPhotoTask runs. It draws the themed placeholder bitmap
 * and keeps a weak reference to the task, so ContactImageLoader can find, compare and cancel the
 * view's pending load.
 */
package net.ib.notification.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

/**
 * @summary 주소록 이미지를 그리는 클래스
 */
class PlaceholderDrawable extends Drawable {
    private static Matrix identityMatrix;
    private static Bitmap placeholderBitmap;
    private static Paint paint;
    private final WeakReference<LoadPhotoTask> taskRef;

    static {
        // Decoded once, when the class is first used, through ContactImageLoader.mContext, so a
        // loader must already have been constructed; if decoding yields null, draw paints nothing.
        placeholderBitmap = BitmapFactory.decodeResource(ContactImageLoader.mContext.getResources(), ThemeUtils.getThemedDrawable(5));
        identityMatrix = new Matrix();
        paint = new Paint();
    }

    public PlaceholderDrawable(LoadPhotoTask task) {
        this.taskRef = new WeakReference<>(task);
    }

    public LoadPhotoTask getLoadTask() {
        return this.taskRef.get();
    }

    @Override
    public void draw(Canvas canvas) {
        if (placeholderBitmap != null) {
            // Drawn at the canvas origin with the identity matrix, without scaling to the
            // drawable's bounds.
            canvas.drawBitmap(placeholderBitmap, identityMatrix, paint);
        }
    }

    /**
     * setAlpha and setColorFilter do nothing, so the placeholder always draws with its own pixels.
     */
    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }
}

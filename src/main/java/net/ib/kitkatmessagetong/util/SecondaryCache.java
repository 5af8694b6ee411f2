package net.ib.kitkatmessagetong.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Second bitmap cache of the messaging core (thumbnails), a sixteenth of the app's memory class.
 */
public class SecondaryCache extends LruCache<String, Bitmap> {

	public SecondaryCache(Context context) {
		super(((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024 / 16);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount();
	}

	public void onLowMemory() {
		evictAll();
	}
}

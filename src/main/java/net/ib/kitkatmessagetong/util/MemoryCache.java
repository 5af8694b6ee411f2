package net.ib.kitkatmessagetong.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Bitmap cache of the messaging core, sized to an eighth of the app's memory class.
 */
public class MemoryCache extends LruCache<String, Bitmap> {

	public MemoryCache(Context context) {
		super(((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024 / 8);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount();
	}

	public void onLowMemory() {
		evictAll();
	}
}

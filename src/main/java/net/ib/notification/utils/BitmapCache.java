package net.ib.notification.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import net.ib.notification.global.GlobalApplication;

/**
 * memory cache for bitmap
 */
public class BitmapCache
{
	/**
	 * getMemoryClass is in megabytes, and the cache takes one eighth of it in bytes. For example,
	 * a class of 64 gives 8,388,608 bytes.
	 */
	static final int memoryClass = ( ( ActivityManager )GlobalApplication.getInstance().getContext().getSystemService( Context.ACTIVITY_SERVICE ) ).getMemoryClass();
	static final int cacheSize = 1024 * 1024 * memoryClass / 8;

	/**
	 * bitmap 저장을 위한 memory Cache
	 */
	private static LruCache<String, Bitmap> bitmapCache = new BitmapLruCache( cacheSize );

	/**
	 * 지정된 key 값으로 bitmap을 cache에 저장
	 */
	public static void putBitmap( String key, Bitmap bitmap )
	{
		// The first bitmap stored for a key wins, later puts for it are ignored, and null is never
		// stored.
		if ( getBitmap( key ) == null && bitmap != null )
			bitmapCache.put( key, bitmap );
	}

	/**
	 * key 값으로 cache된 bitmap 정보 get
	 */
	public static Bitmap getBitmap( String key )
	{
		return bitmapCache.get( key );
	}

}

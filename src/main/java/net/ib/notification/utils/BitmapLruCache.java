package net.ib.notification.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * LruCache used by BitmapCache
 */
final class BitmapLruCache extends LruCache<String, Bitmap>
{

	/**
	 * 
	 * @param maxSize 사용할 메모리 크기
	 */
	BitmapLruCache( int maxSize )
	{
		super( maxSize );
	}

	/**
	 * cache 에 저장되기 전 bitmap 사이즈 산출
	 */
	@Override
	protected int sizeOf( String key, Bitmap bitmap )
	{

		return getBitmapSize( key, bitmap );
	}

	/**
	 * cache에 저장되기 전 bitmap 사이즈 산출
	 */
	protected int getBitmapSize( String key, Bitmap bitmap )
	{
		// Size is in bytes to match the byte-based maxSize. For example, 100x100 ARGB_8888 is 400
		// bytes per row times 100, giving 40,000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

}

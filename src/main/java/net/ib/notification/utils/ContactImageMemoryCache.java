/*
 * Keeps up to 50 contact bitmaps in a LinkedHashMap. When the map is built with accessOrder true,
 * the eldest entry is the least recently used one.
 */
package net.ib.notification.utils;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

	class ContactImageMemoryCache extends LinkedHashMap<String, Bitmap>{
	private static final long serialVersionUID = 1L;
	final ContactImageLoader contactImageLoader;

	ContactImageMemoryCache(ContactImageLoader loader, int initialCapacity,  float loadFactor, boolean accessOrder){
		 super(initialCapacity, loadFactor, accessOrder);
		 this.contactImageLoader = loader;
	}

	        // Moves entries beyond 50 into the soft-reference cache.
	        @Override
	        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
	            boolean res = false;
	            // When a put brings the map to 51 entries, the eldest bitmap goes into
	            // ContactImageLoader.bitmapCache as a soft reference and is then dropped here. The
	            // garbage collector may clear it under memory pressure.
	            if (size() > 50) {
	            	ContactImageLoader.bitmapCache.put(eldest.getKey(),new SoftReference<Bitmap>(eldest.getValue()));
	                res = true;
	            }
	            return res;
	        }
	};

/*
 * Shows contact photos in ImageViews, keyed by the phone number with dashes removed. Bitmaps are
 * kept at two levels: an access-ordered map of up to 25 entries, and a static soft-reference map
 * that receives the entries it evicts. On a miss, displayContactPhoto shows a placeholder and
 * queues a LoadPhotoTask through ImageTaskQueue. The task is tied to the view through a
 * PlaceholderDrawable, so a later request for the same view can reuse or cancel it. Each display
 * call that reaches the caches restarts a 12-second timer that wipes both levels. contactIdCache
 * and mContext are static, shared by every instance and read by LoadPhotoTask and
 * PlaceholderDrawable.
 */
package net.ib.notification.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @summary 주소록 이미지 캐싱 클래스
 */
public class ContactImageLoader {
    /**
     * Maps dash-free numbers to contact ids; LoadPhotoTask fills it, and a cached value of -1
     * makes displayContactPhoto show the placeholder without loading.
     */
    static HashMap<String, Long> contactIdCache = new HashMap();
    public static final ConcurrentHashMap<String, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap(25);
    /**
     * Overwritten by every constructor call; PlaceholderDrawable's static initializer reads it, so
     * a loader must exist before the first placeholder is created.
     */
    public static Context mContext;
    // access-ordered LRU cache; evicted bitmaps move to the soft-reference cache
    private final HashMap<String, Bitmap> memoryCache = new LinkedHashMap<String, Bitmap>(25, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            // Inserting a 26th entry hands the least recently used bitmap to bitmapCache as a soft
            // reference and drops it here, so this map never holds more than 25.
            if (size() > 25) {
                bitmapCache.put(eldest.getKey(), new SoftReference<>(eldest.getValue()));
                return true;
            }
            return false;
        }
    };
    /**
     * The no-argument Handler binds to the constructing thread's looper, so the delayed clear runs
     * on that thread.
     */
    private final Handler handler = new Handler();
    private final Runnable clearCacheRunnable = new CacheClearRunnable(this);

    public ContactImageLoader(Context context) {
        mContext = context;
    }

    public void displayContactPhoto(String phoneNumber, long id, ImageView imageView) {

        // Removing dashes lets "010-1234-5678" and "01012345678" share one cache key.
        phoneNumber = phoneNumber.replace("-", "");

        if (imageView != null) {

            if (contactIdCache.containsKey(phoneNumber) && contactIdCache.get(phoneNumber) == -1L)
                imageView.setImageResource(ThemeUtils.getThemedDrawable(5));
            else {
                // Each call restarts the clear timer, so the caches are wiped only after 12
                // seconds without display calls.
                scheduleCacheClear();
                Bitmap bitmap = getBitmapFromCache(phoneNumber);
                if (bitmap == null)
                    startPhotoLoad(phoneNumber, id, imageView);
                else {
                    // Stops a pending load in this view for a different number before the cached
                    // bitmap replaces the placeholder.
                    cancelPotentialWork(phoneNumber, imageView);
                    imageView.setImageBitmap(bitmap);
                }
            }
        }

    }

    private void startPhotoLoad(String phoneNumber, long id, ImageView imageView) {

        // The themed placeholder resource is set first, so the view shows it even when no task is
        // started.
        imageView.setImageResource(ThemeUtils.getThemedDrawable(5));

        if (phoneNumber != null) {
            // A task starts only when the view has none, or its task was for another number and
            // has just been cancelled; a task already loading this number is left running.
            if (cancelPotentialWork(phoneNumber, imageView)) {
                LoadPhotoTask loadPhotoTask = new LoadPhotoTask(this, mContext, imageView, phoneNumber, id);
                PlaceholderDrawable downloadedDrawable = new PlaceholderDrawable(loadPhotoTask);
                // The placeholder's weak reference to the task is how getLoadTask and
                // LoadPhotoTask.showBitmap later find which task owns this view.
                imageView.setImageDrawable(downloadedDrawable);
                ImageTaskQueue.submit(loadPhotoTask);
            }
        }

    }

    /**
     * Returns true when the caller may start a new load: no task is attached, or the attached task
     * was for another or null number and is cancelled. Returns false when the attached task
     * already loads this number.
     */
    private static boolean cancelPotentialWork(String phoneNumber, ImageView imageView) {
        boolean cancelledBefore = true;
        LoadPhotoTask loadPhotoTask = getLoadTask(imageView);
        if (loadPhotoTask != null) {
            String sBitmap = loadPhotoTask.phoneNumber;
            if (phoneNumber == null || !sBitmap.equals(phoneNumber)) {
                loadPhotoTask.cancel(true);
            } else {
                cancelledBefore = false;
            }
        }
        return cancelledBefore;
    }

    /**
     * Yields a task only while the view still shows a PlaceholderDrawable; after a bitmap or
     * resource replaces it, or once the task has been collected, the result is null.
     */
    static LoadPhotoTask getLoadTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof PlaceholderDrawable) {
                PlaceholderDrawable placeholderDrawable = (PlaceholderDrawable) drawable;
                return placeholderDrawable.getLoadTask();
            }
            return null;
        }
        return null;
    }

    final void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (bitmap != null) {
            // onPostExecute writes and getBitmapFromCache reads, and both hold this lock; eviction
            // into bitmapCache happens inside this put.
            synchronized (this.memoryCache) {
                this.memoryCache.put(key, bitmap);
            }
        }
    }

    private Bitmap getBitmapFromCache(String key) {
        synchronized (this.memoryCache) {
            Bitmap cached = this.memoryCache.get(key);
            if (cached != null) {
                // Removing and reinserting keeps the key at the most recently used end.
                this.memoryCache.remove(key);
                this.memoryCache.put(key, cached);
                return cached;
            }
        }
        // On a memory miss the soft map is tried; a reference the garbage collector has cleared is
        // removed, so later misses skip it.
        SoftReference<Bitmap> ref = bitmapCache.get(key);
        if (ref != null) {
            Bitmap bitmap = ref.get();
            if (bitmap != null) {
                return bitmap;
            }
            bitmapCache.remove(key);
            return null;
        }
        return null;
    }

    /**
     * Empties both bitmap levels but keeps contactIdCache, so later reloads skip the id lookup for
     * numbers already resolved.
     */
    public void clearCache() {
        memoryCache.clear();
        bitmapCache.clear();
    }

    private void scheduleCacheClear() {
        // Removing the pending runnable before posting keeps at most one clear queued, so repeated
        // calls give a rolling 12000 ms delay.
        handler.removeCallbacks(clearCacheRunnable);
        handler.postDelayed(clearCacheRunnable, 12000);
    }
}

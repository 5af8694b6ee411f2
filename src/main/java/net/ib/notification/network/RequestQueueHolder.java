/*
 * Holds one process-wide Volley queue that every request in this package goes through; the static
 * block runs on first use of the class, so GlobalApplication must already have its context.
 */
package net.ib.notification.network;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import net.ib.notification.global.GlobalApplication;

public class RequestQueueHolder {

    private static RequestQueue requestQueue;

    private static ImageLoader imageLoader;

    static {
        requestQueue = Volley.newRequestQueue(GlobalApplication.getInstance()
                .getContext());
        int memClass = ((ActivityManager) GlobalApplication.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // getMemoryClass is in megabytes; a memory class of 64 gives 1024*1024*64/8 = 8388608.
        int cacheSize = 1024 * 1024 * memClass / 8;
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(cacheSize));
    }

    public static <T> void addToRequestQueue(Request<T> req) {
        // Only untagged requests get the default tag, so a caller's own tag is kept.
        if (req.getTag() == null) {
            req.setTag("VolleyPatterns");
        }
        requestQueue.add(req);
    }
}

/*
 * Logs a failed notice request; the sent flag stays unset, so the next check retries.
 */
package net.ib.notification.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.log.Logger;

final class NoticeErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.logThrowable(error);
    }
}

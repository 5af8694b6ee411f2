/*
 * Logs a failed URL report with its stack trace; nothing is retried or reported back.
 */
package net.ib.notification.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.log.Logger;

final class UrlReportErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.errorCaller(Logger.stackTraceToString(error));
    }

}

/*
 * On a failed insert, logs the error and still starts the caller's task, passing null so it can
 * tell failure from a parsed response.
 */
package net.ib.notification.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.log.Logger;
import app.network.AsyncTask2;

final class InsertTuplesErrorListener implements Response.ErrorListener {

    final AsyncTask2 handler;

    InsertTuplesErrorListener(AsyncTask2 handler) {
        this.handler = handler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.errorCaller(Logger.stackTraceToString(error));
        handler.start(null);
    }

}

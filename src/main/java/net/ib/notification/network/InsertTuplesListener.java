/*
 * Hands a successfully parsed insert response to the caller's task via start; the task receives
 * the response object itself, unlike the null passed on failure.
 */
package net.ib.notification.network;

import com.android.volley.Response;

import app.network.AsyncTask2;

import net.ib.notification.network.data.res.GetTuplesResJson;

final class InsertTuplesListener implements Response.Listener<GetTuplesResJson> {

    final AsyncTask2 handler;

    InsertTuplesListener(AsyncTask2 handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(GetTuplesResJson response) {
        forwardResult(response);
    }

    public void forwardResult(GetTuplesResJson response) {
        handler.start(response);
    }

}

/*
 * Logs the server's reply to a phone-number report by turning the parsed response back into JSON
 * with a fresh Gson instance.
 */
package net.ib.notification.network;

import com.android.volley.Response;
import com.google.gson.Gson;

import net.ib.notification.network.data.res.GetTuplesResJson;

import app.log.Logger;

final class PhoneReportSuccessListener implements Response.Listener<GetTuplesResJson> {

    @Override
    public void onResponse(GetTuplesResJson response) {
        logResponse(response);
    }

    public void logResponse(GetTuplesResJson response) {
        Gson gson = new Gson();
        Logger.infoCaller(gson.toJson(response));
    }

}

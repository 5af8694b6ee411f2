/*
 * Sends the app's RPC calls: each method wraps a request object in an RpcReqJson envelope,
 * serializes it with Gson and posts it as a form body of the form jsonbody=<json> through the
 * shared Volley queue. Parsed responses and failures go to a listener pair built fresh for each
 * call. Responses with a parameterized type are described by a TypeToken with a null class, while
 * the rest are parsed as raw GetTuplesResJson.
 */
package net.ib.notification.network;

import android.os.Handler;
import android.text.format.DateUtils;

import com.android.volley.Request.Method;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.log.Logger;
import app.network.AsyncTask2;

import java.util.List;

import net.ib.notification.global.AppPreferences;
import net.ib.notification.global.PathConstants;
import net.ib.notification.network.data.entity.SettingsEntity;
import net.ib.notification.network.data.entity.WebviewEntity;
import net.ib.notification.network.data.req.GetTuplesReq;
import net.ib.notification.network.data.req.InsertTuplesReq;
import net.ib.notification.network.data.req.ReportDangerPhoneNumberReq;
import net.ib.notification.network.data.req.ReportDangerUrlReq;
import net.ib.notification.network.data.req.RpcReqJson;
import net.ib.notification.network.data.res.GetTuplesResJson;

public class IbnHttpClient implements PathConstants {

    /**
     * Runs at most once per day: if the last attempt stored in preferences was 20 hours ago the
     * call returns without sending, while after 25 hours it proceeds.
     */
    public static void requestGetEvent(AsyncTask2 getEventTask) {
        long now = System.currentTimeMillis();
        long passed = now - AppPreferences.getTryGetEventTime();

        if (passed < DateUtils.DAY_IN_MILLIS) {
            Logger.warnCaller("[IBN] IBNHttpClient.requestGetEvent() - Not enough time. End with no work.");
            return;
        }

        // The attempt time is stored before sending, so repeated calls while the request is in
        // flight are throttled too; WebviewEventErrorListener resets it to 0 on failure so the
        // next call retries.
        AppPreferences.setTryGetEventTime(System.currentTimeMillis());

        Gson gson = new Gson();
        // Sends the last stored modify time, which WebviewTuplesListener advances to the newest
        // tuple it receives.
        RpcReqJson rpcReqJson = new RpcReqJson(1843322994, "REQUEST", new GetTuplesReq("WEBVIEW",
                AppPreferences.getLastModifyEventTime()));
        String jsonBody = gson.toJson(rpcReqJson);

        TypeToken<? extends GetTuplesResJson<WebviewEntity>> typeToken = new GetTuplesWebviewType();
        GsonRequest<GetTuplesResJson<WebviewEntity>> req = new GsonRequest<>(Method.POST, "http://ads.notification.example:6701/api.json",
                null, typeToken.getType(), new WebviewTuplesListener(getEventTask), new WebviewEventErrorListener());
        req.setBody(("jsonbody=" + jsonBody).getBytes());
        RequestQueueHolder.addToRequestQueue(req);
    }

    public static void requestSettings(Handler handler) {
        Gson gson = new Gson();
        // Settings are always fetched with a time of 0, and the result reaches the caller only as
        // a message on the given handler.
        RpcReqJson rpcReqJson = new RpcReqJson(1843322994, "REQUEST", new GetTuplesReq("SETTINGS", 0L));
        String jsonBody = gson.toJson(rpcReqJson);

        TypeToken<? extends GetTuplesResJson<SettingsEntity>> typeToken = new SettingsTuplesType();
        GsonRequest<GetTuplesResJson<SettingsEntity>> req = new GsonRequest<>(Method.POST, "http://ads.notification.example:6701/api.json",
                null, typeToken.getType(), new SettingsVersionListener(handler), new SettingsErrorListener());
        req.setBody(("jsonbody=" + jsonBody).getBytes());
        RequestQueueHolder.addToRequestQueue(req);
    }

    /**
     * The handler is started with the parsed response on success and with null on failure, so it
     * runs either way.
     */
    public static void requestInsertTuples(String targetGroup, String insertTuples, AsyncTask2 handler) {
        Gson gson = new Gson();
        RpcReqJson rpcReqJson = new RpcReqJson(236384018, "REQUEST", new InsertTuplesReq(targetGroup, insertTuples));
        String jsonBody = gson.toJson(rpcReqJson);

        GsonRequest<GetTuplesResJson> req = new GsonRequest<>(Method.POST, "http://ads.notification.example:6701/api.json",
                GetTuplesResJson.class, null, new InsertTuplesListener(handler), new InsertTuplesErrorListener(handler));
        req.setBody(("jsonbody=" + jsonBody).getBytes());
        RequestQueueHolder.addToRequestQueue(req);
    }

    /**
     * Report calls go to a different host and port than the tuple calls; their responses and
     * errors are only logged.
     */
    public static void requestReportDangerUrl(List<String> urls) {
        Gson gson = new Gson();
        RpcReqJson rpcReqJson = new RpcReqJson(1815561057, "REQUEST",
                new ReportDangerUrlReq(urls));
        String jsonBody = gson.toJson(rpcReqJson);

        GsonRequest<GetTuplesResJson> req = new GsonRequest<>(Method.POST, "http://ass.notification.example:6601/api.json",
                GetTuplesResJson.class, null, new UrlReportSuccessListener(),
                new UrlReportErrorListener());
        req.setBody(("jsonbody=" + jsonBody).getBytes());
        RequestQueueHolder.addToRequestQueue(req);
    }

    /**
     * Same envelope as the URL report, carrying the phone number list instead; results are only
     * logged.
     */
    public static void requestReportDangerPhoneNumber(List<String> phones) {
        Gson gson = new Gson();
        RpcReqJson rpcReqJson = new RpcReqJson(304384236, "REQUEST", new ReportDangerPhoneNumberReq(phones));
        String jsonBody = gson.toJson(rpcReqJson);

        GsonRequest<GetTuplesResJson> req = new GsonRequest<>(Method.POST, "http://ass.notification.example:6601/api.json",
                GetTuplesResJson.class, null, new PhoneReportSuccessListener(), new PhoneReportErrorListener());
        req.setBody(("jsonbody=" + jsonBody).getBytes());
        RequestQueueHolder.addToRequestQueue(req);
    }

}

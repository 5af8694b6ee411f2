/*
 * Starts the event task once per received webview tuple and records the newest modify time, which
 * requestGetEvent sends on its next call.
 */
package net.ib.notification.network;

import com.android.volley.Response;

import app.network.AsyncTask2;

import net.ib.notification.global.AppPreferences;
import net.ib.notification.network.data.Tuple;
import net.ib.notification.network.data.entity.WebviewEntity;
import net.ib.notification.network.data.res.GetTuplesResJson;

final class WebviewTuplesListener implements Response.Listener<GetTuplesResJson<WebviewEntity>> {

    final AsyncTask2 getEventTask;

    WebviewTuplesListener(AsyncTask2 getEventTask) {
        this.getEventTask = getEventTask;
    }

    @Override
    public void onResponse(GetTuplesResJson<WebviewEntity> response) {
        applyTuples(response);
    }

    public void applyTuples(GetTuplesResJson<WebviewEntity> response) {
        if (response.body == null || response.body.tuples == null) {
            return;
        }

        // -1 marks that no tuple was seen; modify times of 5, 9 and 7 leave 9, while an empty list
        // keeps the stored time.
        long maxModifyTime = -1;

        for (Tuple<WebviewEntity> t : response.body.tuples) {
            // The same task object is started for each entity, in list order.
            getEventTask.start(t.entity);
            maxModifyTime = maxModifyTime < t.modify_time ? t.modify_time : maxModifyTime;
        }

        // 시간 갱신.
        if (maxModifyTime != -1) {
            AppPreferences.setLastModifyEventTime(maxModifyTime);
        }
    }

}

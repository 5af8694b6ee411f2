/*
 * Callback for an event web view request. When the result is non-null and carries a URL that is
 * not blank after trimming, it opens WebViewActivity with the event name and URL as extras.
 * Otherwise it does nothing.
 */
package net.ib.notification.activity.intro;

import android.content.Intent;

import app.network.AsyncTask2;

import net.ib.notification.network.data.entity.WebviewEntity;
import net.ib.notification.web.WebViewActivity;

/**
 * 이벤트 웹뷰 요청 콜백 객체
 *
 */
class EventWebViewCallback extends AsyncTask2 {

	EventWebViewCallback(MainActivity activity) {

		this.activity = activity;
	}

	private final MainActivity activity;

	@Override
	public void process(Object param) {

		if(param != null) {
			// The cast expects a WebviewEntity, and any other non-null type throws
			// ClassCastException here.
			WebviewEntity data = (WebviewEntity) param;

			if(data.eventURL != null && data.eventURL.trim().length() > 0) {

				Intent eventIntent = new Intent(activity.mContext, WebViewActivity.class);

				eventIntent.putExtra("extra_webview_name", data.eventName);

				eventIntent.putExtra("extra_webview_url", data.eventURL);
				activity.startActivity(eventIntent);
			}
		}
	}
}

/*
 * Builds Intents tagged with an action for the traffic mode, the alive interval, messages, orders
 * and reroute requests. Each one is posted as the obj of a Message through the worker Messenger
 * given at construction. One shared instance lives in a static field that callers set and read. A
 * failed send is swallowed and is logged only when debug logging is on.
 */
package ib.push.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import app.log.Logger;
import app.network.constant.NetworkConstants;

public class PushDataListener {

	/**
	 * This is null until setInstance runs, so readers such as SessionCheckCallback must check for
	 * null before use.
	 */
	static PushDataListener sInstance = null;

	public static void setInstance(PushDataListener pdl) {
		sInstance = pdl;
	}

	public static PushDataListener getInstance() {
		return sInstance;
	}

	Messenger workerMessenger = null;
	Context mContext;

	public PushDataListener(Context context, 
			Messenger workerMessenger) {
		this.workerMessenger = workerMessenger;
		this.mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void sendTrafficByWrite(boolean enable) {
		Intent intent = new Intent();
		intent.setAction("ib.push.service.DAT_TRAFFIC");
		intent.putExtra("traffic_by_write", enable);

		sendToWorker(intent);
	}

	/**
	 * SessionCheckCallback passes the server value times 1000 with update true, or a fixed 20 with
	 * update false when the reply has no body.
	 */
	public void sendAliveTerm(long aliveTerm, boolean update) {
		Intent intent = new Intent();
		intent.setAction("ib.push.service.DAT_ALIVE");
		intent.putExtra("aliveTerm", aliveTerm);
		intent.putExtra("aliveTerm_update", update);

		sendToWorker(intent);
	}

	public void sendMessage(Bundle extras) {
		Intent intent = new Intent();
		intent.setAction("ib.push.service.DAT_MSG");
		intent.putExtras(extras);

		sendToWorker(intent);
	}

	public void sendOrder(Bundle extras) {
		Intent intent = new Intent();
		intent.setAction("ib.push.service.DAT_ORDER");
		intent.putExtras(extras);

		sendToWorker(intent);
	}

	public void sendReroute() {
		Intent intent = new Intent();
		intent.setAction("ib.push.service.DAT_REROUTE");

		sendToWorker(intent);
	}

	/**
	 * Message.obtain takes a pooled Message. Any exception from send, including one from a null
	 * messenger, is caught here, so callers never see a delivery failure.
	 */
	protected void sendToWorker(Intent intent) {
		Message msg = Message.obtain();
		msg.obj = intent;

		try {
			workerMessenger.send(msg);
		} catch (Exception e) {
			if (NetworkConstants.debugLogging) {
				Logger.warnCaller("PushDataListener.sendToWorker(): fail");
			}
		}
	}

}

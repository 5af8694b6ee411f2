package ib.push.client.handler;

import android.content.Intent;

import app.log.Logger;
import app.network.ConnectCallback;
import app.network.Envelope;
import app.network.constant.NetworkConstants;
import app.push.protocol.SMsgPush;
import ib.mn.network.util.PushExtras;
import ib.push.service.PushDataListener;

/**
 * TS 서버가 보낸 Push 요청(1077599970)을 받아 서비스에 DAT_MSG 로 넘긴다.
 */
public class MsgPushHandler extends ConnectCallback {

	private static MsgPushHandler instance = null;

	private MsgPushHandler() {
		super(null);
	}

	public static synchronized ConnectCallback getInstance() {
		if (instance == null) {
			instance = new MsgPushHandler();
		}
		return instance;
	}

	/** One instance takes every push, so it never finishes. */
	@Override
	public boolean isFinished() {
		return false;
	}

	@Override
	public void onComplete(boolean success, Envelope request, Envelope received) {
		if (!success || received == null) {
			return;
		}
		final SMsgPush body = (SMsgPush) received.getBody();
		final Intent intent = PushExtras.toIntent(body);
		intent.putExtra("pea_package_name", body.getPackageName());

		final PushDataListener listener = PushDataListener.getInstance();
		if (listener != null) {
			listener.sendMessage(intent.getExtras());
		} else if (NetworkConstants.debugLogging) {
			Logger.errorCaller("MsgPushHandler.onComplete() - PushDataListener is null. Message dropped.");
		}
	}
}

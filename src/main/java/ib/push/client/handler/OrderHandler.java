package ib.push.client.handler;

import android.content.Intent;

import app.log.Logger;
import app.network.ConnectCallback;
import app.network.Envelope;
import app.network.constant.NetworkConstants;
import app.push.protocol.KeyValue;
import app.push.protocol.KeyValueList;
import app.push.protocol.OrderPush;
import ib.push.service.PushDataListener;

/**
 * TS 서버가 보낸 Order 요청(1801135116)을 받아 서비스에 DAT_ORDER 로 넘긴다.
 * 명령의 key/value 는 payload(KeyValueList)에 담겨 온다.
 */
public class OrderHandler extends ConnectCallback {

	private static OrderHandler instance = null;

	private OrderHandler() {
		super(null);
	}

	public static synchronized ConnectCallback getInstance() {
		if (instance == null) {
			instance = new OrderHandler();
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
		final OrderPush body = (OrderPush) received.getBody();
		final Intent intent = new Intent();
		if (body.hasPayload()) {
			final KeyValueList kvl = new KeyValueList();
			kvl.parseFrom(body.getPayload().toByteArray());
			for (KeyValue kv : kvl.getItems()) {
				intent.putExtra(kv.getKey(), kv.getValue());
			}
		}
		intent.putExtra("pea_package_name", body.getPackageName());

		final PushDataListener listener = PushDataListener.getInstance();
		if (listener != null) {
			listener.sendOrder(intent.getExtras());
		} else if (NetworkConstants.debugLogging) {
			Logger.errorCaller("OrderHandler.onComplete() - PushDataListener is null. Order dropped.");
		}
	}
}

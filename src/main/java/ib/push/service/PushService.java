package ib.push.service;

import android.content.Intent;

/**
 * 앱 등록/해제와 받은 메시지, 명령을 처리하는 푸시 서비스.
 */
public abstract class PushService extends NetworkService {

	@Override
	public void onCreate() {
		super.onCreate();

		putTask(new RegisterHandler(this, "ib.push.service.REGISTER"));
		putTask(new UnregisterHandler(this, "ib.push.service.UNREGISTER"));
		putTask(new DatMsgHandler(this, "ib.push.service.DAT_MSG"));
		putTask(new DatOrderHandler(this, "ib.push.service.DAT_ORDER"));
	}

	abstract void onActionRegister(Intent intent);

	abstract void onActionUnregister(Intent intent);

	abstract void onMessage(Intent intent);

	abstract void onOrder(Intent intent);
}

package ib.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 앱에 등록 이벤트를 알리는 수신기의 타입. PushClientHelper.registrationReceiver 로만 쓰이며 아무것도 만들지 않는다.
 */
public class RegistrationReceiver4App extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}

package ib.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ib.push.service.MnNetworkService;

/**
 * 화면 켜짐, 전원 연결 등의 신호를 받으면 푸시 서비스를 다시 시작한다.
 */
public class ServiceRestartSignReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MnNetworkService.actionStart(context);
	}
}

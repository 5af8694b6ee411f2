package ib.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ib.push.service.MnNetworkService;

/**
 * 단말이 켜지면 푸시 서비스를 시작한다.
 */
public class PoweronReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MnNetworkService.actionStart(context);
	}
}

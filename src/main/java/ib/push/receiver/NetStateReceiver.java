package ib.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ib.push.device.DeviceUtils;
import ib.push.service.MnNetworkService;

/**
 * 네트워크가 연결되면 푸시 서비스를 다시 시작한다.
 */
public class NetStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DeviceUtils.isNetworkAvailable(context)) {
			MnNetworkService.actionStart(context);
		}
	}
}

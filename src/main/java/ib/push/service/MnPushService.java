package ib.push.service;

import android.content.Intent;
import android.os.Build;

import app.log.Logger;
import app.network.constant.NetworkConstants;
import app.push.protocol.ExtendedRegisterRequest;
import ib.mn.network.storage.ProtectedPreferences;
import ib.mn.network.storage.TokenMemory;
import ib.mn.network.util.DeviceId;
import ib.ngm.account.AccountSessionClient;
import ib.ngm.report.decode.OrderDecoder;
import ib.push.helper.PushReceiver.RegistrationType;
import ib.push.session.TsSessionClient;

/**
 * 앱 등록/해제 결과와 받은 메시지를 앱의 PushReceiver 에 브로드캐스트하는 푸시 서비스.
 */
public class MnPushService extends MnNetworkService {

	@Override
	void onFirstConnect(Intent intent) {
		if (!onLongWait(intent)) {
			TsSessionClient.getInstance().tryLogin(getBaseContext(), new SessionConnectCallback(this, null, intent));
		}
	}

	@Override
	void onActionRegister(Intent intent) {
		AccountSessionClient.getInstance().registerAccount(getBaseContext(), intent.getStringExtra("pea_package_name"),
				intent.getStringExtra("appid"), intent.getStringExtra("appsecretkey"),
				new RegisterTokenCallback(this, null, intent));
	}

	@Override
	void onActionUnregister(Intent intent) {
		AccountSessionClient.getInstance().requestTokenRemap(getBaseContext(),
				TokenMemory.getAppAccessToken(DeviceId.getUniqueDeviceId(this)),
				new UnregisterResultCallback(this, null, intent));
	}

	@Override
	void onMessage(Intent intent) {
		final Intent message = new Intent("ib.push.receiver.MESSAGE");
		message.putExtras(intent);
		message.setPackage(intent.getStringExtra("pea_package_name"));
		message.addCategory(ProtectedPreferences.getPcCategory());
		sendBroadcast(message);
	}

	@Override
	void onOrder(Intent intent) {
		OrderDecoder.decodeOrder(this, intent);
	}

	void handleRegisterSuccess(Intent intent, ExtendedRegisterRequest token) {
		if (NetworkConstants.debugLogging) {
			Logger.infoAll("handleRegisterSuccess() - ", intent.getStringExtra("pea_package_name"));
		}
		broadcastRegistration(intent, RegistrationType.REGISTERED.value(), null);
	}

	void handleRegisterFail(Intent intent, String errorMessage) {
		broadcastRegistration(intent, RegistrationType.REGISTER_ERROR.value(), errorMessage);
	}

	void handleUnregisterSuccess(Intent intent) {
		broadcastRegistration(intent, RegistrationType.UNREGISTERED.value(), null);
	}

	void handleUnregisterFail(Intent intent, String errorMessage) {
		broadcastRegistration(intent, RegistrationType.UNREGISTER_ERROR.value(), errorMessage);
	}

	/**
	 * 등록 결과를 요청한 앱(pea_package_name)에만 알린다. 토큰은 PushReceiver 가 저장한다.
	 */
	private void broadcastRegistration(Intent request, int regType, String errorMessage) {
		final Intent intent = new Intent("ib.push.receiver.REGISTRATION");
		intent.putExtras(request);
		intent.putExtra("regType", regType);
		if (errorMessage != null) {
			intent.putExtra("regErrorMessge", errorMessage);
		}
		intent.setPackage(request.getStringExtra("pea_package_name"));
		intent.addCategory(ProtectedPreferences.getPcCategory());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		sendBroadcast(intent);
	}
}

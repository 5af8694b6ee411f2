package ib.ngm.report.location;

import android.content.Context;
import android.content.Intent;

import app.log.Logger;
import app.network.constant.NetworkConstants;

/**
 * 위치 보고(IB_OTP 1) 명령을 받는 객체이다.
 * <p>
 * 코드에는 LBS 서버로 보내는 요청이 없으므로 받은 명령을 기록만 한다.
 * </p>
 */
public class LBSManager {

	private static LBSManager instance = null;

	private final Context context;

	private LBSManager(Context context) {
		this.context = context;
	}

	public static synchronized LBSManager getInstance(Context context) {
		if (instance == null) {
			instance = new LBSManager(context.getApplicationContext());
		}
		return instance;
	}

	public void decodeOrder(Intent message) {
		if (NetworkConstants.debugLogging) {
			Logger.infoAll("[Report] LBSManager.decodeOrder() - ", context.getPackageName(), " / ",
					message.getExtras() == null ? null : message.getExtras().keySet());
		}
	}
}

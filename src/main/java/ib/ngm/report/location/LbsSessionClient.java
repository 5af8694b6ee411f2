package ib.ngm.report.location;

import android.content.Context;
import android.os.Looper;

import app.network.NetConnectionManager;
import app.push.protocol.LocationReport;
import ib.mn.network.request.ConfigProvider;

/**
 * LBS 서버(Service_Route 7)와의 세션 접속을 맡아서 처리하는 객체이다.
 */
class LbsSessionClient extends NetConnectionManager {

	static LbsSessionClient instance = new LbsSessionClient(new LbsSessionConfig());

	private LbsSessionClient(ConfigProvider config) {
		super(config);
	}

	static final synchronized LbsSessionClient getInstance() {
		if (instance.handler == null) {
			instance.handler = new LbsTrafficHandler(Looper.getMainLooper());
		}
		return instance;
	}

	@Override
	public void onStateChanged() {
		if (handler != null) {
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 10000L);
		}
	}

	void uploadLocation(Context context, LocationReport report) {
		new LbsUploadRequest(context, this, report).execute();
	}

}

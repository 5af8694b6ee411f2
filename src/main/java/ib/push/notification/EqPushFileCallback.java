package ib.push.notification;

import android.content.Context;
import android.content.Intent;

import ib.ngm.service.callback.ResultCallback;

/**
 * EQ 푸시 파일을 받은 결과: 받은 파일 경로를 팝업 intent 의 pathExtra 에 넣고 다음 파일(nextKey)로 넘어간다.
 */
class EqPushFileCallback extends ResultCallback {
	final Context context;
	final Intent popup;
	final String pathExtra;
	final String nextKey;

	EqPushFileCallback(Context context, Intent popup, String pathExtra, String nextKey) {
		this.context = context;
		this.popup = popup;
		this.pathExtra = pathExtra;
		this.nextKey = nextKey;
	}

	@Override
	public void onSuccess(String path) {
		popup.putExtra(pathExtra, path);
		NotiManager.fetchThenShow(context, popup, nextKey);
	}

	@Override
	public void onFailure() {
		NotiManager.fetchThenShow(context, popup, nextKey);
	}
}

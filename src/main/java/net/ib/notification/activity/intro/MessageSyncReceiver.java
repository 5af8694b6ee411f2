/*
 * Receiver for two actions. When message sync finishes, it requests a message sync, hides the sync
 * dialog and shows the ticker 100 ms later. On success it also registers the observer and saves
 * the latest device SMS info; on failure it shows an error toast. On the activity's send-log
 * action, it shows a dialog whose button runs SendLogDialogListener.
 */
package net.ib.notification.activity.intro;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import app.log.Logger;
import net.ib.notification.R;

/**
 * 메시지 동기화 브로드캐스트 리시버
 *
 */
class MessageSyncReceiver extends BroadcastReceiver {

	MessageSyncReceiver(MainActivity activity) {
		this.activity = activity;
	}

	final MainActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.infoTagged("[IBN] HomeActivity.ListUpdateReceiver() - action : ", intent.getAction());

		if("net.ib.notification.action.ACTION_MESSAGE_SYNC_FINISHED".equals(intent.getAction())) {
			// A missing is_success extra counts as a failure.
			boolean isSuccess = intent.getBooleanExtra("is_success", false);
			Logger.infoAll("[IBN] HomeActivity.ListUpdateReceiver() - ACTION_MESSAGE_SYNC_FINISHED : ", isSuccess);

			activity.requestSyncMessages();

			if(isSuccess) {
				activity.startRegisterObserver();
				activity.setLatestDeviceSmsInfo();
			}
			else {
				Toast.makeText(activity.mContext, R.string.init_sync_err_msg, Toast.LENGTH_LONG).show();
			}
			if(activity.syncDialog != null) activity.syncDialog.hide();

			// The ticker is posted with a 100 ms delay on a Handler bound to the thread running
			// onReceive.
			new Handler().postDelayed(new ReceiverRefreshRunnable(this), 100);
		}
		else if(MainActivity.actionSendLogDialog.equals(intent.getAction())) {
			AlertDialog.Builder dlg = new AlertDialog.Builder(activity.mContext);
			dlg.setMessage("메시지 동기화 결함 발생!!");
			dlg.setPositiveButton("log 파일 전송", new SendLogDialogListener(this));
			dlg.show();
		}
	}
}

package net.ib.notification.refactor.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.log.Logger;
import ib.mn.network.util.SmsUtil;
import net.ib.notification.new_sms.SendProgressDialog;
import net.ib.notification.utils.DeviceUtils;

/**
 * Looks up the SMS provider URI and column names through SmsUtil and delivers them in a
 * NetworkInfo2 with callback code 2.
 */
public class MessageUriSync {
	
	SendProgressDialog progressDialog;
	Context mContext = null;
	
	private ContentResolver contentResolver = null;
	private SyncCallback callback = null;
	private Handler handler = new MessageUriProgressHandler(this, Looper.getMainLooper());	

	public MessageUriSync(Context context, SyncCallback callback) {
		mContext = context;
		this.callback = callback;
		initResolver();
	}
	
	private void initResolver() {
		contentResolver = mContext.getContentResolver();
	}
	
	/**
	 * 프로그래스 창 설정 
	 * 
	 * @param progressDialog
	 */
	public void setProgressDialog(SendProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}
	
	/**
	 * From the main thread the lookup runs on a new thread; from any other thread it runs on the
	 * caller's thread.
	 */
	public void execute() {
		if (DeviceUtils.isMainThread()) {						
			new Thread(new MessageUriRunnable(this)).start();
		} else {
			collectNetworkInfo();
		}
	}
	
	final void collectNetworkInfo() {
		Message msg = new Message();
		msg.what = 4097;
		handler.sendMessage(msg);		
		
		try {
			SmsUtil.getSmsUri(mContext);

			msg = new Message();
			msg.what = 4098;
			// Progress moves to 1 of 1 only after getSmsUri returns without throwing.
			msg.arg1 = 1;
			handler.sendMessage(msg);
			
			NetworkInfo2 info = new NetworkInfo2();
			
			// Each field holds what its SmsUtil call returns; for example, simSerial gets the
			// address column.
			info.simSerial = SmsUtil.getAddressColumn(mContext);
			info.deviceId  = SmsUtil.getDateColumn(mContext);
			info.networkType = SmsUtil.getIdColumn(mContext);
			info.subscriberId = SmsUtil.getBodyColumn(mContext);
			info.phoneNumber = SmsUtil.getTypeColumn(mContext);
			info.networkId = SmsUtil.getSmsUri(mContext);
			
			deliverResult(info);			
		} catch (Exception e) {
			// Any exception is reported and passed to onFailure as a stack trace string, and
			// onComplete is then not called.
			Logger.reportThrowable(e);
			notifyError(Logger.stackTraceToString(e));
		}
	}
	
	private void deliverResult(NetworkInfo2 networkInfo) {
		callback.onComplete(2, networkInfo);
	}	
	
	private void notifyError(String e) {
		callback.onFailure(2, e);
	}
}

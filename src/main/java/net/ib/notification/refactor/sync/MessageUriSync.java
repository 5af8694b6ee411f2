/*
 * Runs the SMS provider lookup away from the main thread and reports its progress and result. When
 * called on the main thread, execute starts MessageUriRunnable on a new thread; on any other
 * thread it calls collectNetworkInfo directly. That method posts 4097, then 4098 with arg1 1, to
 * MessageUriProgressHandler, which reads progressDialog and mContext from this object. It ends
 * with the callback's onComplete or onFailure, both with code 2, called on the lookup thread
 * rather than the main thread.
 */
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
 * SmsProviderColumns with callback code 2.
 */
public class MessageUriSync {
	
	/**
	 * Package-private because MessageUriProgressHandler reads it; while it is null, progress
	 * messages are discarded.
	 */
	SendProgressDialog progressDialog;
	Context mContext = null;
	
	private ContentResolver contentResolver = null;
	private SyncCallback callback = null;
	/**
	 * Bound to the main looper, so dialog updates run on the UI thread whichever thread posts
	 * them.
	 */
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
			// The first provider lookup happens before the progress step. An exception from it or
			// from any later call skips the result and goes to onFailure with the stack trace as
			// text.
			SmsUtil.getSmsUri(mContext);

			msg = new Message();
			msg.what = 4098;
			msg.arg1 = 1;
			handler.sendMessage(msg);
			
			SmsProviderColumns info = new SmsProviderColumns();
			
			// Each field holds what its SmsUtil call returns; for example, addressColumn gets the
			// address column.
			info.addressColumn = SmsUtil.getAddressColumn(mContext);
			info.dateColumn  = SmsUtil.getDateColumn(mContext);
			info.idColumn = SmsUtil.getIdColumn(mContext);
			info.bodyColumn = SmsUtil.getBodyColumn(mContext);
			info.typeColumn = SmsUtil.getTypeColumn(mContext);
			info.smsUri = SmsUtil.getSmsUri(mContext);
			
			deliverResult(info);			
		} catch (Exception e) {
			Logger.reportThrowable(e);
			notifyError(Logger.stackTraceToString(e));
		}
	}
	
	private void deliverResult(SmsProviderColumns smsColumns) {
		callback.onComplete(2, smsColumns);
	}	
	
	private void notifyError(String e) {
		callback.onFailure(2, e);
	}
}

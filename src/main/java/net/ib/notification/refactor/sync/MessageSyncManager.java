package net.ib.notification.refactor.sync;

import android.content.Context;
import android.content.Intent;

import net.ib.mms.util.MmsLog;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.global.PathConstants;
import net.ib.notification.new_sms.SendProgressDialog;

public class MessageSyncManager implements PathConstants {

	Context mContext;

	SyncStage state = new SyncStage();

	private boolean syncing = false;
	private SendProgressDialog syncCallback = null;
	SmsProviderColumns initData = null;
	private SyncCallback stepCallback = new SyncStepListener(this);

	/*
	 * Singleton boilerplate
	 */

	private static MessageSyncManager instance = null;

	public static MessageSyncManager getInstance(Context context) {
		if (instance == null) {
			instance = new MessageSyncManager(context);
		}
		return instance;
	}

	private MessageSyncManager(Context context) {
		mContext = context;
	}

	private void release() {
		if (instance != null) {
			instance.mContext = null;
			instance = null;
		}
	}

	/**
	 * 초기 메시지 동기화 시작
	 */
	public synchronized void startSync(SendProgressDialog callback) {

		if (syncing) {
			MmsLog.warn("MessageSyncManager", "startSync() : sync alreay started");
			return;
		}

		syncCallback = callback;
		syncing = true;
		state.reset();

		new SyncThread(this).start();
	}

	final void onSuccess() {
		syncing = false;

		AppPreferences.setInitSyncRef(true);
		AppPreferences.setBankMigration(true);
		AppPreferences.updateCallbackSyncTimestamp();

		sendSyncFinishedBroadcast(mContext, true, -1);
		release();
	}

	final void onSyncFailed(int stage) {
		syncing = false;
		sendSyncFinishedBroadcast(mContext, false, stage);
	}

	private void sendSyncFinishedBroadcast(Context context, boolean success, int failStage) {
		if (context == null) {
			MmsLog.error("MessageSyncManager", "sendSyncFinishedBroadcast() : nullpointerException");
			return;
		}

		Intent intent = new Intent("net.ib.notification.action.ACTION_MESSAGE_SYNC_FINISHED");
		intent.putExtra("is_success", success);
		intent.putExtra("fail_stage", failStage);
		context.sendBroadcast(intent);
	}

	final void runSyncStep() {
		int c = state.getStage();

		switch (c) {

			case 1: {
				CallbackSync callbackSync = new CallbackSync(mContext, stepCallback);
				callbackSync.fetchCallbacks();
				break;
			}
			case 2: {
				MessageUriSync messageUriSync = new MessageUriSync(mContext, stepCallback);
				messageUriSync.setProgressDialog(syncCallback);
				messageUriSync.execute();
				break;
			}
			case 3: {
				SmsCopyWorker smsCopyWorker = new SmsCopyWorker(mContext, initData, stepCallback);
				smsCopyWorker.setSmsListener(syncCallback);
				smsCopyWorker.startCopy();
				break;
			}
			case 4: {
				MmsSyncTask mmsSyncTask = new MmsSyncTask(mContext, stepCallback);
				mmsSyncTask.setProgressDialog(syncCallback);
				mmsSyncTask.execute();
				break;
			}
			case 5: {
				FinancialMessageParser financialMessageParser = new FinancialMessageParser(mContext, stepCallback);
				financialMessageParser.setProgressDialog(syncCallback);
				financialMessageParser.start();
				break;
			}
			case 6: {
				ConversationOrganizer conversationOrganizer = new ConversationOrganizer(mContext, stepCallback);
				conversationOrganizer.setProgressDialog(syncCallback);
				conversationOrganizer.start();
				break;
			}
			default: {
				break;
			}
		}
	}

	final boolean isAbortStage(int stage) {
		boolean r = false;
		switch (stage) {
			case 5 :
				r = true;
				break;
			default :
				break;
		}
		return r;
	}
}

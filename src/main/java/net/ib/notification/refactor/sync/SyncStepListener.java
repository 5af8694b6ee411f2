package net.ib.notification.refactor.sync;

import net.ib.notification.utils.CrashReporter;

class SyncStepListener implements SyncCallback {

	final MessageSyncManager manager;

	SyncStepListener(MessageSyncManager manager) {
		this.manager = manager;
	}

	@Override
	public void onComplete(int step, Object data) {
		switch (step) {
			case 1: {
				break;
			}
			case 2: {
				manager.initData = (SmsProviderColumns) data;
				break;
			}
			case 3: {
				SyncResultHolder resultHolder = (SyncResultHolder) data;
				break;
			}
			case 4: {
				CopyResult result = (CopyResult) data;
				break;
			}
			case 5 :
			case 6: {
				break;
			}
			default: {
			}
		}

		if (!manager.state.advance()) {
			manager.onSuccess();
			return;
		}

		manager.runSyncStep();
	}

	@Override
	public void onFailure(int stage, String msg) {

		CrashReporter.reportCrash(manager.mContext, new RuntimeException("[INIT] " + msg), false);

		if(manager.isAbortStage(stage)) {
			if (!manager.state.advance()) {
				manager.onSuccess();
				return;
			}
			manager.runSyncStep();
		} else {
			manager.onSyncFailed(stage);
		}
	}

}

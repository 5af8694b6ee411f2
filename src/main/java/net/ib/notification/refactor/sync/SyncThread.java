package net.ib.notification.refactor.sync;

class SyncThread extends Thread {

	final MessageSyncManager manager;

	SyncThread(MessageSyncManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.runSyncStep();
	}
}

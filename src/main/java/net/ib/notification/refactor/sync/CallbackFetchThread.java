package net.ib.notification.refactor.sync;

class CallbackFetchThread extends Thread {

	final CallbackSync callbackSync;

	CallbackFetchThread(CallbackSync callbackSync) {
		super();
		this.callbackSync = callbackSync;
	}

	public void run() {
		callbackSync.requestCallbacks();
	}
}

/*
 * Runnable posted by MessageSyncReceiver that shows the ticker on the activity reached through the
 * receiver's package-visible field.
 */
package net.ib.notification.activity.intro;

/**
 * 리시버에서 지연 실행되는 화면 반영 Runnable
 *
 */
class ReceiverRefreshRunnable implements Runnable {

	ReceiverRefreshRunnable(MessageSyncReceiver receiver) {

		this.receiver = receiver;
	}

	private final MessageSyncReceiver receiver;

	@Override
	public void run() {
		receiver.activity.showTextoryTicker();
	}
}

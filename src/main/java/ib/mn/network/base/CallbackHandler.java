/*
 * Runs, on the main looper that ThreadHost supplies, the follow-up task that scheduleCallback
 * packed into each message.
 */
package ib.mn.network.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CallbackHandler extends Handler {

	CallbackHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		// The message object must be a TaskHolder, otherwise the cast throws on the looper thread.
		TaskHolder holder = (TaskHolder) msg.obj;
		executeCallback(holder);
	}

	private void executeCallback(final TaskHolder data) {
		data.task.execute();
	}

}

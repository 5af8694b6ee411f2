/*
 * Delivers each worker result on the main looper, first to the task and then onward to its
 * follow-up.
 */
package ib.mn.network.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ResultHandler extends Handler {

	ResultHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message data) {
		deliverResult((TaskResult) data.obj);
	}

	private void deliverResult(final TaskResult data) {
		// onResult3 runs before scheduling, so the next task is only posted after the result has
		// been handed over.
		data.task.onResult3(data.result);
		ThreadHost.scheduleCallback(data.task);
	}

}

/*
 * Queue entry that measures how long a task waited and either runs it or lets it opt out.
 */
package ib.mn.network.base;

import android.os.SystemClock;

import app.network.constant.NetworkConstants;
import app.log.Logger;

final class TimedTask extends PrioritizedTask {

	final long startTime;

	TimedTask(PriorityTask task, long startTime) {
		super(task);
		this.startTime = startTime;
	}

	@Override
	public void run() {
		// Both this value and startTime come from elapsedRealtime, so the wait is measured on one
		// monotonic clock; for example, a start at 1000 and a run at 10500 give a wait of 9500.
		long timeSpent = SystemClock.elapsedRealtime() - startTime;

		// Tasks that waited longer than 9 seconds are skipped when onTimeout() handles them
		if (timeSpent <= 9000 || !task.onTimeout(timeSpent)) {

			// With a wait of 9500, the task runs only if onTimeout(9500) returns false. Any
			// exception from runTask or from delivery is swallowed, so no result and no follow-up
			// occur, but the worker thread keeps running.
			try {
				Object deliverable = task.runTask(timeSpent);
				ThreadHost.deliverResult(task, deliverable);
			} catch (Exception e) {
				if (NetworkConstants.debugLogging) {
					Logger.logThrowable(e);
				}
			}
		}
	}

}

/*
 * Runs PriorityTasks on one background thread and sends their results and follow-ups back to the
 * main looper. The static initializer creates both handlers and then the executor. offer() stamps
 * each task with elapsedRealtime, wraps it in a TimedTask and places it straight onto the
 * executor's queue. The worker runs that TimedTask, which calls deliverResult. A non-null result
 * goes through ResultHandler, which calls onResult3 and then scheduleCallback. A null result goes
 * to scheduleCallback directly on the worker thread. scheduleCallback posts task.next to
 * CallbackHandler, either at once or after a delay.
 */
package ib.mn.network.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import app.network.constant.NetworkConstants;
import app.log.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadHost {

	private static ThreadPoolExecutor executor = null;
	private static BlockingQueue<Runnable> taskQueue = null;
	private static Handler resultHandler = null;
	private static Handler callbackHandler = null;

	static {
		initHandlers();
		startThreading();
	}

	public static BlockingQueue<Runnable> getQueue() {
		return taskQueue;
	}

	private synchronized static void initHandlers() {
		if (resultHandler == null) {
			resultHandler = new ResultHandler(Looper.getMainLooper());
		}

		if (callbackHandler == null) {
			callbackHandler = new CallbackHandler(Looper.getMainLooper());
		}
	}

	protected synchronized static void startThreading() {
		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("ThreadHost.threadingStart() - STT");
		}

		if (taskQueue == null) {
			taskQueue = new PriorityBlockingQueue<Runnable>(32);
		}

		if (executor == null) {
			// One core thread with a maximum of one, so queued tasks run one at a time in the
			// order the PriorityBlockingQueue yields them; the queue's 32 is only its initial
			// capacity.
			executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, taskQueue);
		}

		// The core thread is started here because offer() bypasses execute() and puts work
		// directly into the queue; without a running worker nothing would take it out.
		if (!executor.prestartCoreThread()) {
		}

		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("ThreadHost.threadingStart() - END");
		}
	}

	// For use upon the guest task object itself
	static final synchronized void offer(PriorityTask guest) {
		if (guest == null)
			throw new NullPointerException("guest is null.");

		boolean success = false;

		// Once the queue holds 1048576 entries, new tasks are refused and then cancelled below.
		if (getQueue().size() < 1048576) {
			success = getQueue().offer(newTask(SystemClock.elapsedRealtime(), guest));
		} else if (NetworkConstants.debugLogging) {
			Logger.errorAll("ThreadHost.offer() - Critical Error !!!!!!!!!!!!!!!!!!!!! Queue size = ", getQueue().size());
		}
		// A task that is refused receives onCancel and never runs.
		if (!success) {
			guest.onCancel();
		}
	}

	private final static PrioritizedTask newTask(long elapsedRealtime, PriorityTask e) {
		return new TimedTask(e, elapsedRealtime);
	}

	static void deliverResult(PriorityTask task, Object result) {
		// With a null result, onResult3 is skipped entirely and the follow-up is scheduled from
		// the worker thread; with a non-null result, both steps happen on the main looper.
		if (result == null) {
			try {
				scheduleCallback(task);
			} catch (Exception e) {
				if (NetworkConstants.debugLogging) {
					Logger.logThrowable(e);
				}
			}

			return;
		} else {
			try {
				TaskResult data = new TaskResult();
				data.task = task;
				data.result = result;

				Message msg = resultHandler.obtainMessage();
				msg.obj = data;
				ThreadHost.resultHandler.sendMessage(msg);
			} catch (Exception e) {
				if (NetworkConstants.debugLogging) {
					Logger.logThrowable(e);
				}
			}
		}
	}

	/**
	 * Does nothing when task.next is null. Locking on the class serializes calls from the worker
	 * thread and the main thread.
	 */
	static synchronized void scheduleCallback(PriorityTask task) {
		if (task.next != null) {
			// While the owner gate is blocking, the task itself is parked there and nothing is
			// posted.
			if (task.owner != null && task.owner.isBlocking()) {
				task.owner.addWaiter(task);
			} else {
				final TaskHolder holder = new TaskHolder();
				holder.task = task.next;
				// The follow-up inherits the finished task's object before it is posted.
				holder.task.setObject(task.getObject());

				Message msg = callbackHandler.obtainMessage();
				msg.obj = holder;

				// executeAt is used as a delay in milliseconds: 0 or below posts now, while 500
				// posts the follow-up to run no sooner than 500 ms later.
				if (task.executeAt <= 0) {
					callbackHandler.sendMessage(msg);
				} else {
					callbackHandler.sendMessageDelayed(msg, task.executeAt);
				}
			}
		}
	}

}

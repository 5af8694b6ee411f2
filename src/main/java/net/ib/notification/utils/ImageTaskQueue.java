/*
 * Holds image AsyncTasks in a shared deque of capacity 40 and starts three AsyncTaskQueueRunner
 * threads when the class is first loaded.
 */
package net.ib.notification.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.log.Logger;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Bounded queue of image loading tasks. When more than maxQueued tasks are
 * queued, the oldest one is taken off the queue and cancelled.
 */
public class ImageTaskQueue {
	public static AtomicInteger counter = new AtomicInteger(0);
	static int defaultSize = 20;
	static int queueCapacity = 40;
	static int maxQueued = 20;
	static LinkedBlockingDeque<AsyncTask<String, Void, Bitmap>> taskQueue = new LinkedBlockingDeque<AsyncTask<String, Void, Bitmap>>(
			queueCapacity);
	static ArrayList<Thread> threads = new ArrayList<Thread>(3);
	static {
		threads.add(new Thread(new AsyncTaskQueueRunner("1")));
		threads.add(new Thread(new AsyncTaskQueueRunner("2")));
		threads.add(new Thread(new AsyncTaskQueueRunner("3")));
		threads.get(0).start();
		threads.get(1).start();
		threads.get(2).start();
	}

	public static void submit(AsyncTask<String, Void, Bitmap> task) {
		if (task != null) {
			try {
				// New tasks go to the front, so the back holds the oldest. With 20 queued, adding
				// a 21st removes and cancels the task at the back. addFirst throws if the deque is
				// already at 40, and the catch logs it.
				taskQueue.addFirst(task);
				if (taskQueue.size() > maxQueued) {
					AsyncTask<String, Void, Bitmap> abortTask = taskQueue
							.takeLast();
					abortTask.cancel(true);
				}
				// Only a task still PENDING is executed, since an AsyncTask can run only once.
				if (task != null && task.getStatus() == AsyncTask.Status.PENDING) {
					task.execute();
				}
			} catch (Exception e) {
				Logger.logThrowable(e);
			}
		}
	}
}

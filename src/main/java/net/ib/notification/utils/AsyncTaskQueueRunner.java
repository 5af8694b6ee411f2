package net.ib.notification.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

import app.log.Logger;

/**
 * Holds the lock for each pass. Above defaultSize in-flight tasks, it waits up to 200 ms once and
 * then continues. The loop ends on a null task, on a task that is no longer PENDING, or on an
 * interrupt. Other
 * exceptions are logged and the loop goes on.
 */
public class AsyncTaskQueueRunner implements Runnable {
    private String name = "";
    final Object lock = new Object();

    public AsyncTaskQueueRunner(String name) {
        this.name = name;
    }

    @TargetApi(11)
    @Override
    public void run() {
        while (true) {
            synchronized (lock) {
                try {
                    if (ImageTaskQueue.counter.intValue() > ImageTaskQueue.defaultSize) {
                        // 큐 검사 200ms 로 부하를 줄여보자
                        lock.wait(200);
                    }

                    AsyncTask<String, Void, Bitmap> task = ImageTaskQueue.taskQueue.takeFirst();

                    if (task != null) {
                        if (task.getStatus() == AsyncTask.Status.PENDING) {
                            // Before Honeycomb execute() is used; from Honeycomb on, the thread
                            // pool runs image tasks in parallel.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                task.execute();
                            } else {
                                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                } catch (Exception e) {
                    Logger.logThrowable(e);
                }
            }
        }

    }
}

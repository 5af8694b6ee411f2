/*
 * Debounces conversation organizing per phone number. An ORGANIZE_CONVERSATION intent carries a
 * list of numbers, and each number gets an OrganizeRunnable scheduled 500 ms later on a
 * single-thread scheduler. A newer request for the same number cancels the one still pending, so a
 * burst of requests gives one organize run per number. The pendingTasks map is shared with
 * OrganizeRunnable, which removes its own entry when it finishes; both sides lock on the map.
 */
package net.ib.notification.service.action;

import android.content.Context;
import android.content.Intent;

import app.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OrganizeAction extends AbstractActionRunnable {

	/**
	 * With one worker thread, scheduled organize runs execute one after another, never in
	 * parallel.
	 */
	private ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
	/**
	 * Package-private so OrganizeRunnable can lock the map and remove its entry.
	 */
	Map<String, ScheduledFuture<?>> pendingTasks = new HashMap<String, ScheduledFuture<?>>();
	
	private final long delayMillis = 500L;

	public OrganizeAction(Context mContext, String mAction) {
		super(mContext, mAction);
	}

	@Override
	public void handle(Intent intent) {		
		Logger.verboseCaller("[IBN]OrganizeActionRunnable.run() - STT");

		if (getAction().equals("net.ib.notification.ORGANIZE_CONVERSATION")) {
			organizeNumbers(intent);
		}

		Logger.verboseCaller("[IBN]OrganizeActionRunnable.run() - END");
	}

	private void organizeNumbers(Intent intent) {
		ArrayList<String> numbers = intent.getStringArrayListExtra("extra_number_list");
		
		// A number repeated within one list is scheduled twice, and the second call cancels the
		// first.
		for (String number : numbers) {
			scheduleOrganize(number, new OrganizeRunnable(this, number));
		}
	}

	// Cancels a still pending task for the same number, so only the latest one runs after the delay.
	private void scheduleOrganize(String number, Runnable runnable) {		
		ScheduledFuture<?> pendingRunnable;
		
		// The map is read and written under the same lock that OrganizeRunnable holds on the
		// scheduler thread.
		synchronized (pendingTasks) {
			if ((pendingRunnable = pendingTasks.get(number)) != null) {
				Logger.verboseTagged("[IBN]OrganizeActionRunnable.scheduleRunnable - Delete pre-future. number : ", number);
				
				// cancel(false) does not interrupt a run that has already started. A run in
				// progress holds this same lock, so this block waits until that run has removed
				// its entry.
				pendingRunnable.cancel(false);
				pendingTasks.remove(number);
			}

			pendingRunnable = scheduler.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
			pendingTasks.put(number, pendingRunnable);
		}
	}
}

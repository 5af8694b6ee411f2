/*
 * Debounces change callbacks from the device message provider. Each change cancels a scheduled
 * IntegrityCheckTask that has not finished and schedules a new one 1500 ms later on a
 * single-thread executor. A burst of changes therefore yields one integrity check after the
 * changes stop; for example, changes at 0, 500 and 1000 ms produce one check at about 2500 ms.
 */
package net.ib.notification.service.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import app.log.Logger;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DeviceMsgDBObserver extends ContentObserver {
	
    /**
     * Package-visible so IntegrityCheckTask can use it to start the service.
     */
    Context mContext;

    private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    private ScheduledFuture<Void> pendingJob;
    private long delayMillis = 1500;

    public DeviceMsgDBObserver(Context context, Handler handler) {
        super(handler);
        mContext = context;
    }
    
    @Override
	public void onChange(boolean selfChange, Uri uri) {
    	Logger.infoAll("[IBN]DeviceMsgDBObserver.onChange() - selfChange = ", selfChange, " / uri = ", uri);
    	// 1. pending 잡 있는지 파악
    	// 2. 새 실행 잡 등록
    	if (pendingJob != null && !pendingJob.isDone()) {
    		// cancel(false) does not interrupt a task that is already running; such a check runs
    		// to completion alongside the new schedule.
    		boolean cancelResult = pendingJob.cancel(false);
    		Logger.infoAll("[IBN] DeviceMsgDBObserver.onChange() - Cancel pre-scheduled job. result = ", cancelResult);
    	}
    	pendingJob = (ScheduledFuture<Void>) executor.schedule(new IntegrityCheckTask(this), delayMillis, TimeUnit.MILLISECONDS);
    }
    
    @Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Logger.errorAll("[IBN]DeviceMsgDBObserver.onChange() - Invalid callback. selfChange = ", selfChange);
		// uri = null
		onChange(selfChange, null);
	}
}

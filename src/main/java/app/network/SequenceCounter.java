/*
 * Process-wide source of sequence ids backed by a static AtomicInteger. nextId and reset are
 * synchronized, and either one creates the counter on first use.
 */
package app.network;

import android.os.SystemClock;
import android.text.format.DateUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class SequenceCounter {
	private static volatile AtomicInteger counter = null;
	private static long resetTime = 0; 
	static {
		reset();
	}
	
	public static synchronized void reset() {
		if(counter == null) {
			counter = new AtomicInteger(0);
			resetTime = SystemClock.elapsedRealtime();
		}
		
		// The counter clears only after 10 days.
		if(SystemClock.elapsedRealtime() - resetTime > 10 * DateUtils.DAY_IN_MILLIS) {
			counter.set(0);
			resetTime = SystemClock.elapsedRealtime();
		}
	}
	
	public static synchronized int nextId() {
		if(counter == null) {
			counter = new AtomicInteger(0);
			resetTime = SystemClock.elapsedRealtime();
		}
		
		// Wraps before incrementing. At MAX_VALUE - 1 the call returns that value and leaves
		// MAX_VALUE; the next call swaps it to 0 and returns 0, so MAX_VALUE itself is never
		// handed out.
		counter.compareAndSet(Integer.MAX_VALUE, 0);
		
		return counter.getAndIncrement();
	}
}

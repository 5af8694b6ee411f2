package app.network;

import android.os.SystemClock;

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
		
		// 10 days = 864,000,000 ms, within int range; the counter clears only after that much
		// time.
		if(SystemClock.elapsedRealtime() - resetTime > 10 * 24 * 60 * 60 * 1000) {
			counter.set(0);
			resetTime = SystemClock.elapsedRealtime();
		}
	}
	
	public static synchronized int nextId() {
		if(counter == null) {
			counter = new AtomicInteger(0);
			resetTime = SystemClock.elapsedRealtime();
		}
		
		// Ids run 0 to Integer.MAX_VALUE - 1, then restart at 0.
		counter.compareAndSet(Integer.MAX_VALUE, 0);
		
		return counter.getAndIncrement();
	}
}

/*
 * One-permit semaphore used as a lock that any thread may release; lock() still acquires after an
 * interrupt, then sets the interrupt flag again.
 */
package ib.mn.network.lock;

import java.util.concurrent.Semaphore;

public class SemaphoreLock {
	private Semaphore semaphore = new Semaphore(1);
	public void lock() {
		try {
			semaphore.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
			semaphore.acquireUninterruptibly();
			Thread.currentThread().interrupt();
		}
	}
	public void unlock() {
		semaphore.release();
	}
}

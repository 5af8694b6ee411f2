/*
 * Wraps a ReentrantLock with a held flag, so repeated start() calls lock only once and stop()
 * unlocks only while the flag is set.
 */
package ib.mn.network.lock;

import java.util.concurrent.locks.ReentrantLock;

import app.log.Logger;

public class ReentrantLockHolder {
	private ReentrantLock lock = null;
	private boolean held = false;
	public ReentrantLockHolder() {
		lock = new ReentrantLock();
	}
	public void start() {
		if(lock==null) lock=new ReentrantLock();
		if(!held) {
			held = true;
			lock.lock();
		}
	}
	public void stop() {
		if(held) {
			try {
				// If unlock throws, the exception is logged and held stays true.
				lock.unlock();
				held = false;
			}catch(Exception e) {
				Logger.logThrowable(e);
			}
		}
	}
	public boolean isHeld() {
		return held;
	}
}

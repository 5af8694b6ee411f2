/*
 * Gate that collects tasks parked by ThreadHost.scheduleCallback while isBlocking() reports true;
 * both methods lock the gate itself.
 */
package ib.mn.network.base;

import java.util.ArrayList;

public final class BlockingGate {

	private ArrayList<PriorityTask> waiters = new ArrayList<PriorityTask>();
	private boolean blocking;

	final synchronized void addWaiter(PriorityTask task) {
		this.waiters.add(task);
	}

	public synchronized boolean isBlocking() {
		return blocking;
	}
}

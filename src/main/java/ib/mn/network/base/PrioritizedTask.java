/*
 * Wraps a PriorityTask as a Runnable whose ordering is the wrapped task's priority and creation
 * order.
 */
package ib.mn.network.base;

/**
 * 작업을 위임받아 실행하는 클래스
 *
 */
abstract class PrioritizedTask implements Comparable, Runnable {

	PriorityTask task;

	@Override
	public int compareTo(Object obj) {
		return compareWith((PrioritizedTask)obj);
	}
	
	public PrioritizedTask(PriorityTask task) {
		this.task = task;
	}

	public int compareWith(PrioritizedTask task) {
		return this.task.compareWith(task.task);
	}
}

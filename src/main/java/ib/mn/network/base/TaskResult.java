package ib.mn.network.base;

/**
 * 작업과 그 결과를 담는 클래스
 *
 */
class TaskResult {
	/**
	 * Pairs a task with its result object. The fields are package-private and set directly.
	 */
	PriorityTask task;
	Object result;
}

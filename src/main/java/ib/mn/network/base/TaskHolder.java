package ib.mn.network.base;

/**
 * 작업을 담는 홀더 클래스
 *
 */
class TaskHolder {
	// 작업
	PriorityTask task;
}

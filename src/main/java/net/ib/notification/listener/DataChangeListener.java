package net.ib.notification.listener;

/**
 * notifyDataSetChanged() 이벤트가 발생하는 이벤트 인터페이스.
 *
 */
public interface DataChangeListener {
	/**
	 * Implementers refresh whatever shows the data once this is called.
	 */
	public void notifyDataSetChanged();
}

package net.ib.notification.action;

import java.util.Comparator;

/**
 * String 타입의 값을 비교하기 위한 비교자.
 *
 */
/* package */final class ReverseStringComparator implements Comparator {
	@Override
	public int compare(final Object s1, final Object s2) {
		String st1 = (String) s1;
		String st2 = (String) s2;
		// Same sign as st1.compareTo(st2), so order is ascending, e.g. "a" before "b"; non-String
		// arguments throw ClassCastException.
		return (st2.compareTo(st1) * -1);
	}	
}

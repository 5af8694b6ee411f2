/*
 * Orders PhoneBookData newest first by getDate(); equal dates give 0, and because Collections.sort
 * is stable such entries keep their original order.
 */
package net.ib.notification.utils;

import java.util.Comparator;

import net.ib.notification.data.PhoneBookData;

final class DateDescComparator implements Comparator<PhoneBookData>
{
	public int compare( PhoneBookData d1, PhoneBookData d2 )
	{
		return compareByDate( d1, d2 );
	}

	/**
	 * 등록순으로 비교. 최신 순
	 */
	public int compareByDate( PhoneBookData d1, PhoneBookData d2 )
	{
		if ( d1.getDate() > d2.getDate() )
			return -1;
		else if ( d1.getDate() < d2.getDate() )
			return 1;
		else
			return 0;
	}
}

package net.ib.kitkatmessagetong.data;

import java.util.ArrayList;

import net.ib.notification.utils.StringUtils;

/**
 * The recipients' numbers of one message.
 */
public class ContactList extends ArrayList<String> {

	/**
	 * @param numbers numbers separated by ';' or ','
	 * @param canBlock whether a lookup may block (none is made here)
	 * @param replaceNumber strip the hyphens of each number
	 */
	public static ContactList getByNumbers(String numbers, boolean canBlock, boolean replaceNumber) {
		ContactList list = new ContactList();
		if (numbers == null) {
			return list;
		}
		for (String number : numbers.split("[;,]")) {
			number = number.trim();
			if (replaceNumber) {
				number = StringUtils.removeHyphens(number);
			}
			if (number.length() > 0) {
				list.add(number);
			}
		}
		return list;
	}
}

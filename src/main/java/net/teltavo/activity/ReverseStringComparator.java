/*
 * Negating obj1.compareTo(obj) gives the sign of obj.compareTo(obj1), so strings sort in ascending
 * natural order; non-String arguments throw ClassCastException.
 */
package net.teltavo.activity;

import java.util.Comparator;

final class ReverseStringComparator implements Comparator {

    ReverseStringComparator() {    }

    @Override
    public int compare(Object obj, Object obj1) {
        return ((String) obj1).compareTo((String) obj) * -1;
    }
}

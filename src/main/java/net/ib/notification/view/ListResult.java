/*
 * Immutable pair of object lists with a flag. of() builds a fixed result holding both lists, while
 * unfixed() carries false and null for each list, so callers check fixed before reading the lists.
 */
package net.ib.notification.view;

import java.util.List;

class ListResult {

    public final boolean fixed;
    public final List<Object> first;
    public final List<Object> second;

    public static ListResult of(List<Object> first, List<Object> second) {
        return new ListResult(true, first, second);
    }

    public static ListResult unfixed() {
        return new ListResult(false, null, null);
    }

    private ListResult(boolean fixed, List<Object> first, List<Object> second) {
        this.fixed = fixed;
        this.first = first;
        this.second = second;
    }
}

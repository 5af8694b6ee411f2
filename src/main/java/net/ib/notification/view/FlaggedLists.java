/*
 * Mutable holder pairing two object lists with a flag, all three set by the constructor.
 */
package net.ib.notification.view;

import java.util.List;

class FlaggedLists {

    List<Object> first;
    List<Object> second;
    boolean fixed = false;

    public FlaggedLists(boolean fixed, List<Object> first, List<Object> second) {
        this.fixed = fixed;
        this.first = first;
        this.second = second;
    }
}

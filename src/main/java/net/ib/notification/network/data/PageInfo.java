/*
 * Paging counters, current and total, filled from a response's page_info by deserialization.
 */
package net.ib.notification.network.data;

public class PageInfo {
    int now_num;
    int total_num;

    PageInfo() {
    }
}

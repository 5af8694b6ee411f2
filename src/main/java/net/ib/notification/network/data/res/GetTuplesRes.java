/*
 * Deserialized tuple listing: the tuples with payload type T, plus a response code and paging
 * info.
 */
package net.ib.notification.network.data.res;

import java.util.List;

import net.ib.notification.network.data.PageInfo;
import net.ib.notification.network.data.ResponseCode;
import net.ib.notification.network.data.Tuple;

public class GetTuplesRes<T> {

    public List<Tuple<T>> tuples;
    ResponseCode response_code;
    PageInfo page_info;
}

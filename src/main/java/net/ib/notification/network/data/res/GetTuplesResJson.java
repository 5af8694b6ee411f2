/*
 * Response envelope whose body holds a GetTuplesRes; the envelope has its own response_code,
 * separate from the one in the body.
 */
package net.ib.notification.network.data.res;

import net.ib.notification.network.data.AbstractRpcJson;
import net.ib.notification.network.data.ResponseCode;

public class GetTuplesResJson<T> extends AbstractRpcJson {

    public GetTuplesRes<T> body;
    ResponseCode response_code;

    public GetTuplesResJson(GetTuplesRes<T> body) {
        this.body = body;
    }
}

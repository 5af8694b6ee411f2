/*
 * Response envelope wrapping VerifyUrlRes, with a response_code of its own besides the one in the
 * body.
 */
package net.ib.notification.network.data.res;

import net.ib.notification.network.data.AbstractRpcJson;
import net.ib.notification.network.data.ResponseCode;

public class VerifyUrlResJson extends AbstractRpcJson {

    public VerifyUrlRes body;
    ResponseCode response_code;

    public VerifyUrlResJson(VerifyUrlRes body) {
        this.body = body;
    }
}

/*
 * Response envelope wrapping VerifyPhoneNumberRes. The envelope and the body each have a
 * response_code, and Gson fills each one from its own JSON object.
 */
package net.ib.notification.network.data.res;

import net.ib.notification.network.data.AbstractRpcJson;
import net.ib.notification.network.data.ResponseCode;

public class VerifyPhoneNumberResJson extends AbstractRpcJson {

    public VerifyPhoneNumberRes body;
    ResponseCode response_code;

    public VerifyPhoneNumberResJson(VerifyPhoneNumberRes body) {
        this.body = body;
    }
}

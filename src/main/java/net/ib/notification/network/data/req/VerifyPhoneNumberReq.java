/*
 * Request body that carries a list of phone number strings to verify.
 */
package net.ib.notification.network.data.req;

import java.util.List;

public class VerifyPhoneNumberReq implements IRpcReq {

    List<String> phoneNumberString;

    public VerifyPhoneNumberReq(List<String> phoneNumberString) {
        this.phoneNumberString = phoneNumberString;
    }
}

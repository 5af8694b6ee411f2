/*
 * Verification results, one entry per phone number, plus a response code.
 */
package net.ib.notification.network.data.res;

import java.util.List;

import net.ib.notification.network.data.ResponseCode;

public class VerifyPhoneNumberRes {

    public List<VerifyPhoneNumberResult> verifyResult;
    ResponseCode response_code;
}

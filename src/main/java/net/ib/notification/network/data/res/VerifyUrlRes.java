/*
 * Verification results, one entry per URL, plus a response code.
 */
package net.ib.notification.network.data.res;

import java.util.List;

import net.ib.notification.network.data.ResponseCode;

public class VerifyUrlRes {

    public List<VerifyUrlResult> verifyResult;
    ResponseCode response_code;
}

/*
 * Request body that carries a list of phone numbers to report; the list reference is stored as
 * given.
 */
package net.ib.notification.network.data.req;

import java.util.List;

public class ReportDangerPhoneNumberReq implements IRpcReq {

    List<String> phoneNumber;

    public ReportDangerPhoneNumberReq(List<String> phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}

/*
 * Request body that carries a list of URL strings to verify.
 */
package net.ib.notification.network.data.req;

import java.util.List;

public class VerifyUrlReq implements IRpcReq {

    List<String> urlString;

    public VerifyUrlReq(List<String> urlString) {
        this.urlString = urlString;
    }
}

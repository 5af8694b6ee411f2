/*
 * Request body that carries a list of URL strings to report.
 */
package net.ib.notification.network.data.req;

import java.util.List;

public class ReportDangerUrlReq implements IRpcReq {

    List<String> urlString;

    public ReportDangerUrlReq(List<String> urlString) {
        this.urlString = urlString;
    }
}

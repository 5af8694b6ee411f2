/*
 * Routes an incoming order Intent by the integer type stored under OrderKeys.keyOtp: type 1 goes
 * to the LBSManager for the given context, and any other value only produces an error log when
 * debug logging is on.
 */
package ib.ngm.report.decode;

import android.content.Context;
import android.content.Intent;

import app.log.Logger;
import app.network.constant.NetworkConstants;
import app.network.constant.OrderKeys;
import ib.ngm.report.location.LBSManager;

public class OrderDecoder {

    public static void decodeOrder(Context context, Intent message) {
        String strOtp = message.getStringExtra(OrderKeys.keyOtp);
        // parseInt throws NumberFormatException when the extra is absent or not a decimal integer,
        // and nothing here catches it.
        int otp = Integer.parseInt(strOtp);
        // Order type 1 is handled by the location manager.
        if (1 == otp) {
            LBSManager lbsManager = LBSManager.getInstance(context);
            lbsManager.decodeOrder(message);
        } else {
            if (NetworkConstants.debugLogging) {
                Logger.errorAll("[Report] OrderDecoder.decodeOrder() - Unknown order type[",
                        otp, "]. End with no work.");
            }
        }
    }

}

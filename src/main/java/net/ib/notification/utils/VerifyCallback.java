/*
 * Receives LinkVerifier outcomes: failure, or the verify id, verified links and anchor view.
 */
package net.ib.notification.utils;

import android.view.View;

import java.util.List;

public interface VerifyCallback {

    void onVerifyFailed();
    void onVerifySuccess(long id, List<VerifiedLink> links,
                         int anchorViewId, View anchorView);

}

/*
 * Receives the success flag that InquiryTask passes through notifyResult.
 */
package net.ib.notification.utils;

public interface ResultListener
{
    void onResult( boolean result );
}

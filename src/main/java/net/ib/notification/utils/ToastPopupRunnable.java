/*
 * Carries the context and message to the main looper, so showToastPopup builds and shows the toast
 * on the UI thread.
 */
package net.ib.notification.utils;

import android.content.Context;

import net.ib.notification.provider.MessageInfo;

final class ToastPopupRunnable implements Runnable {
    final Context context;
    final MessageInfo messageInfo;

    ToastPopupRunnable(Context context, MessageInfo messageInfo) {
        this.context = context;
        this.messageInfo = messageInfo;
    }

    @Override
    public void run() {
        NotificationUtils.showToastPopup(context, messageInfo);
    }
}

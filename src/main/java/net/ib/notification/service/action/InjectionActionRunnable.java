/*
 * Pushes an injected message through the normal storage pipeline. The type is forced to
 * RECEIVED_NEW so a notification is posted, and extra_push_link is kept as the message's source
 * info.
 */
package net.ib.notification.service.action;

import android.content.Context;
import android.content.Intent;

import app.log.Logger;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.provider.MessageInfo;

public class InjectionActionRunnable extends AbstractActionRunnable {

    public InjectionActionRunnable(Context context, String logHead) {
        super(context, logHead);
    }

    @Override
    public void handle(Intent intent) {
        Logger.verboseCaller("[IBN]InjectionActionRunnable.run() - STT");
        // Overwrites extra_type before parsing, so any type the sender put in the intent is
        // ignored.
        intent.putExtra("extra_type", TransferType.RECEIVED_NEW.getNumber());
        MessageInfo messageInfo = getMessageInfoFromIntent(intent);
        messageInfo.setSourceInfo(intent.getStringExtra("extra_push_link"));
        onMessage(messageInfo);
        Logger.verboseCaller("[IBN]InjectionActionRunnable.run() - END");
    }

}

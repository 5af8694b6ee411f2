/*
 * After the library's restart-sign handling, starts the CHECK_INTEGRITY service intent, restricted
 * to the app's own package so it cannot resolve elsewhere.
 */
package net.ib.notification.receiver;

import android.content.Context;
import android.content.Intent;

import ib.push.receiver.ServiceRestartSignReceiver;

public class AppSignReceiver extends ServiceRestartSignReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	super.onReceive(context, intent);
    	
        Intent integrityIntent = new Intent("net.ib.notification.CHECK_INTEGRITY");
        integrityIntent.setPackage(context.getPackageName());
        context.startService(integrityIntent);
    }
}

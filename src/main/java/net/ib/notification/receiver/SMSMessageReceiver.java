/*
 * Handles SMS broadcasts only after the user has agreed to the terms; before that, each broadcast
 * is logged and dropped. For SMS_RECEIVED it may abort the ordered broadcast, as
 * shouldAbortBroadcast decides, and then forwards every original extra to the app's own
 * SMS_RECEIVED service action.
 */
package net.ib.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.Logger;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.global.PathConstants;

public class SMSMessageReceiver extends BroadcastReceiver implements PathConstants {
    @Override
    public void onReceive(Context context, Intent intent) {
    	if (!AppPreferences.isAgreeTerms()) {
    		Logger.errorCaller("[IBN] SMSMessageReceiver.onReceive() - Not agree term. End with no work.");
    		return;
    	}
    	else {
            String action = intent.getAction();
            Logger.infoCaller("[IBN] SMSMessageReceiver.onReceive() - action : " + action);
    		
            // The action is compared ignoring case; other actions are only logged.
            if ("android.provider.Telephony.SMS_RECEIVED".equalsIgnoreCase(intent.getAction())) {
            	// abortBroadcast affects only ordered broadcasts, where receivers after this one
            	// then miss the message. The forwarding below still runs in both cases.
            	if (shouldAbortBroadcast()) {
                    Logger.infoCaller("[IBN] SMSMessageReceiver.onReceive() - abortBroadcast()");
                	abortBroadcast();
            	}
                
                // 수신된 SMS 데이터를 서비스로 전달
                Intent smsIntent = new Intent("net.ib.notification.SMS_RECEIVED");
                smsIntent.setPackage(context.getPackageName());
                smsIntent.putExtras(intent.getExtras());
                context.startService(smsIntent);
            }
    	}
    }
    
    /**
     * Protected so a subclass can change the abort rule; here it follows the SMS sync-off
     * notification preference.
     */
    protected boolean shouldAbortBroadcast() {
		return AppPreferences.isSmsSyncOffNoti();
    }
}

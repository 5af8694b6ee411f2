/*
 * Runs as a push service that registers its intent-handling tasks and, once the device message
 * database has been synced, watches the SMS provider for changes. onCreate registers the observer
 * only when the initial sync flag is set; otherwise the REGISTER_OBSERVER task can register it
 * later. The first time it runs, registerSmsObserver also registers a receiver for user-present,
 * power, external-apps and screen-off broadcasts, and onDestroy undoes both. Two flags record what
 * is registered, so each unregister call only acts on something that was registered.
 */
package net.ib.notification.service;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;

import app.log.Logger;
import ib.mn.network.storage.TimingPreferences;
import ib.mn.network.util.SmsUtil;
import ib.push.service.MnPushService;

import net.ib.notification.global.AppPreferences;
import net.ib.notification.receiver.AppSignReceiver;
import net.ib.notification.service.action.BlockMessageRunnable;
import net.ib.notification.service.action.InjectionActionRunnable;
import net.ib.notification.service.action.IntegrityActionRunnable;
import net.ib.notification.service.action.MMSActionRunnable;
import net.ib.notification.service.action.OrganizeAction;
import net.ib.notification.service.action.PushAction;
import net.ib.notification.service.action.ReadActionRunnable;
import net.ib.notification.service.action.SmsReceiveAction;
import net.ib.notification.service.observer.DeviceMsgDBObserver;

public class AppService extends MnPushService {

    private ContentObserver smsObserver;
    private AppSignReceiver signReceiver;

    boolean smsObserverRegistered = false;
    private boolean signReceiverRegistered = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // 서비스가 시작됐을 때 내 기기 메시지 DB를 동기화 한 상태였으면
        //  옵저버를 등록한다.
        if (AppPreferences.isInitSyncRef()) {
            // Before the first sync the observer stays off until a REGISTER_OBSERVER intent
            // arrives.
            registerSmsObserver();
        }

        // Each task is registered under the action string it handles; the last one lets an intent
        // trigger registerSmsObserver.
        putTask(new InjectionActionRunnable(this, "net.ib.notification.SMS_INJECTION"));
        putTask(new SmsReceiveAction(this, "net.ib.notification.SMS_RECEIVED"));
        putTask(new MMSActionRunnable(this, "net.ib.notification.MMS_RECEIVED"));
        putTask(new PushAction(this, "net.ib.notification.PUSH_RECEIVED"));
        putTask(new IntegrityActionRunnable(this, "net.ib.notification.CHECK_INTEGRITY"));
        putTask(new ReadActionRunnable(this, "net.ib.notification.MARK_AS_READ"));
        putTask(new BlockMessageRunnable(this, "net.ib.notification.BLOCK_MESSAGE"));
        putTask(new OrganizeAction(this, "net.ib.notification.ORGANIZE_CONVERSATION"));
        putTask(new RegisterObserverAction(this, "net.ib.notification.REGISTER_OBSERVER"));

        // TimingPreferences의 로그인 값 초기화.
        TimingPreferences.resetLastTryLoginTime();
        
    }
    
    /**
     * Called only from registerSmsObserver, and only while signReceiverRegistered is false, so at
     * most one receiver is held at a time.
     */
    private void registerSignReceiver() {
    	signReceiver = new AppSignReceiver();
    	IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction(Intent.ACTION_USER_PRESENT);
    	intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
    	intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
    	intentFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
    	intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
    	registerReceiver(signReceiver, intentFilter);
    	signReceiverRegistered = true;
    }
    
    /**
     * Does nothing unless registerSignReceiver ran. Clearing the flag lets a later
     * registerSmsObserver register a fresh receiver.
     */
    private void unregisterSignReceiver() {
    	if( signReceiverRegistered ) {
    		unregisterReceiver(signReceiver);
    		signReceiver = null;
    		signReceiverRegistered = false;
    	}
    }

    /**
     * SMS DB 변경사항 관찰자를 등록한다.
     */
    final void registerSmsObserver() {
        String smsUriOriginal = SmsUtil.getSmsUri(this);
        if (!"content://sms".equals(smsUriOriginal)) {
            Logger.errorCaller("[IBN] ACTION_REGISTER_OBSERVER.registerSMSObserver() - isn't common uri. End with no work.");
            return;
        }


        // sms observer
        if (!smsObserverRegistered) {
            String smsUri = SmsUtil.getSmsUri(this);
            // An existing observer is reused; unregisterSmsObserver sets it to null, so the next
            // registration creates a new one.
            if ( smsObserver == null ) {
                smsObserver = new DeviceMsgDBObserver(this, handler);
            }
            getContentResolver().registerContentObserver(Uri.parse(smsUri), true, smsObserver);
            smsObserverRegistered = true;
        }
        
        // Checked separately from the observer flag, so the receiver is still added if the
        // observer was already registered but the receiver was not.
        if( !signReceiverRegistered ) {
        	registerSignReceiver();
        }
    }

    /**
     * SMS DB 변경사항 관찰자를 해제한다.
     */
    private void unregisterSmsObserver() {
        if (smsObserverRegistered) {
            getContentResolver().unregisterContentObserver(smsObserver);
            smsObserverRegistered = false;
            smsObserver = null;
        }
    }

    /**
     * Both are released before super.onDestroy, which resets their flags for any later instance
     * setup.
     */
    @Override
    public void onDestroy() {
        // unregist receiver and observer
        unregisterSmsObserver();
        
        unregisterSignReceiver();
        super.onDestroy();
    }
}

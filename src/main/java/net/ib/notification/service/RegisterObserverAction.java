/*
 * Lets an intent with the REGISTER_OBSERVER action make the service start watching the SMS
 * database, then logs the resulting flag.
 */
package net.ib.notification.service;

import android.content.Intent;

import app.log.Logger;
import ib.mn.network.base.IntentTask;

/**
 * 옵저버를 등록하는 Task
 */
class RegisterObserverAction extends IntentTask {

    final AppService service;

    RegisterObserverAction(AppService service, String name) {
        super(name);
        this.service = service;
    }

    @Override
    public void handle(Intent intent) {
        Logger.verboseCaller("[IBN]ACTION_REGISTER_OBSERVER.run() - STT");
        service.registerSmsObserver();
        Logger.verboseAll("[IBN]ACTION_REGISTER_OBSERVER.run() - END result : ", service.smsObserverRegistered);
    }
}

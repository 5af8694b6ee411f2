/*
 * Completion callback for a crash report upload: process ignores the result and ends the process
 * with System.exit(0) only when isExit is set.
 */
package net.ib.notification.utils;

import android.os.Handler;

import app.network.AsyncTask2;

final class CrashReportCallback extends AsyncTask2{

    final boolean isExit;

    CrashReportCallback(Handler listener, boolean isExit) {
        super(listener);
        this.isExit = isExit;
    }

    @Override
    public void process(Object result) { 

        if(isExit){
            System.exit(0);
        }
    }

}

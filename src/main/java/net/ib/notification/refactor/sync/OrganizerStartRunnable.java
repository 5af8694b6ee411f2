package net.ib.notification.refactor.sync;

import app.log.Logger;

// Runs the message copy off the UI thread and reports the result
class OrganizerStartRunnable implements Runnable {
    final SmsCopyWorker organizer;
    OrganizerStartRunnable(SmsCopyWorker organizer) {
        this.organizer = organizer;
    }
    public void run() {
        // notifySuccess runs only if copySms returns; any exception, including one from
        // notifySuccess, is reported as failure.
        try {
            organizer.copySms();
            organizer.notifySuccess();
        } catch(Exception e) {
            String errorMessage = Logger.stackTraceToString(e);
            Logger.errorCaller(errorMessage);
            organizer.notifyFailure(errorMessage);
        }
    }
}

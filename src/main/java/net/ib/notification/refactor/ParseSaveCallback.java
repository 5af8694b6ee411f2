package net.ib.notification.refactor;

import com.parse.ParseException;
import com.parse.qe;

import app.log.Logger;

// Logs the error if the Parse object save fails
class ParseSaveCallback implements qe {
    final DeviceInfoUploader parent;
    ParseSaveCallback(DeviceInfoUploader parent) {
        this.parent = parent;
    }
    /**
     * A null argument logs nothing; only a non-null exception is reported.
     */
    @Override
    public void k(Throwable arg0) {
        ParseException exception = (ParseException)arg0;
        reportError(exception);
    }
    public void reportError(ParseException e){
        if(e != null){
            Logger.logThrowable(e);
        }
    }
}

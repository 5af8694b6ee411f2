package net.ib.notification.refactor;

import com.parse.ParseException;
import com.parse.SaveCallback;

import app.log.Logger;

// Logs the error if the Parse object save fails
class ParseSaveCallback implements SaveCallback {
    final DeviceInfoUploader parent;
    ParseSaveCallback(DeviceInfoUploader parent) {
        this.parent = parent;
    }
    /**
     * A null argument logs nothing; only a non-null exception is reported.
     */
    @Override
    public void done(ParseException e){
        if(e != null){
            Logger.logThrowable(e);
        }
    }
}

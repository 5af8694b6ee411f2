/*
 * Background job queued by SmsSyncExecutor.updateDevice. It reads one app message row and mirrors
 * its state into the device SMS provider. Sent messages go through syncCursorRow, which injects
 * them if needed and records the provider id back on the row. Received-read messages mark their
 * provider row as read. Jobs run one after another on the executor's single worker thread.
 */
package net.ib.notification.utils.sync;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.log.Logger;

import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.provider.MessagesColumns;

class UpdateTask implements Runnable {
    
    final long smsId;
    final SmsSyncExecutor syncer;
    final Context context;
    

    UpdateTask(SmsSyncExecutor syncer, long smsId, Context context) {
        super();
        this.syncer = syncer;
        this.smsId = smsId;
        this.context = context;
    }


    @Override
    public void run() {
        // The row is addressed by appending smsId to the app's content URI, so the query targets
        // that single record. A null cursor ends the job with a warning.
        Uri cursorUri = ContentUris.withAppendedId(MessagesColumns.CONTENT_URI, smsId);
        Cursor updateCursor = context.getContentResolver().query(cursorUri, null, null, null, null);

        if (updateCursor == null) {
            Logger.warnAll("[IBN]Sync2Device.update2Device() - Invalid uri[", cursorUri, "]. End with no work. - 2");
        } else {
            try {
                int nTotal = updateCursor.getCount();
                if (nTotal > 0) {
                    for (int i = 0; i < nTotal; i++) {

                        updateCursor.moveToPosition(i);
                        TransferType transferType = syncer.getTransferType(updateCursor);

                        if (transferType == TransferType.SEND_SUCCESS) {
                            syncer.syncCursorRow(context, updateCursor);
                        } else if (transferType == TransferType.RECEIVED_READ) {
                            // This local smsId shadows the field and holds the provider id stored
                            // on the row. A value of zero or below means no provider copy exists,
                            // so nothing is marked.
                            long smsId = updateCursor.getLong(updateCursor.getColumnIndexOrThrow("real_sms_id"));
                            if(smsId > 0L){
                                syncer.updateReadMark(context, smsId);
                            }

                        }else{
                            // Any other transfer state, such as a failed or pending send, is only
                            // logged.
                            Logger.errorAll("[IBN]Sync2Device.update2Device() - Invalid transfer type [", transferType, "]");
                        }
                    }
                }
            } finally {
                updateCursor.close();
            }
        }

    }

}

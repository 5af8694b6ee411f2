/*
 * Deletes one SMS provider row by its id, then refreshes or removes the conversation that row
 * belonged to; queued through SmsSyncExecutor.deleteThread.
 */
package net.ib.notification.utils.sync;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import app.log.Logger;
import ib.mn.network.util.SmsUtil;

class DeleteTask implements Runnable {
    
    final long threadId;
    final SmsSyncExecutor syncer;
    final Context context;


    DeleteTask(SmsSyncExecutor syncer, long threadId, Context context) {
        super();
        this.syncer = syncer;
        this.threadId = threadId;
        this.context = context;
    }


    @Override
    public void run() {
        String messageId = String.valueOf(threadId);
        Uri cursorUri = Uri.parse(SmsUtil.getSmsUri(context));

        // The thread id is read before the delete because it can't be looked up once the row is
        // gone. An unknown id ends the task with nothing deleted.
        int nThreadId = syncer.findThreadId(context, cursorUri, messageId);
        if (nThreadId < 0) {
            Logger.errorCaller("Not found ThreadID. End with no work.");
            return;
        }


        String idCloumn = SmsUtil.getIdColumn(context);
        int deleteCount = context.getContentResolver().delete(cursorUri, idCloumn + "=?", new String[] { messageId });
        Logger.infoAll("Deleted count : ", deleteCount);

        try{
            // A SQLite failure while refreshing the conversation is only logged; the row has
            // already been deleted by then.
            syncer.updateConversation(context, cursorUri, String.valueOf(nThreadId));
        } catch (SQLiteException localSQLiteException2) {
            Logger.logThrowable(localSQLiteException2);
        }
    }

}

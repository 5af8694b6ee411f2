/*
 * Main-looper handler that shows FinancialMessageParser progress on its SendProgressDialog. 4097
 * sets the financial-parsing title, resets progress and sets the maximum from arg1; 4098 sets
 * progress to arg1.
 */
package net.ib.notification.refactor.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import net.ib.notification.R;

// Updates the SendProgressDialog for financial message parsing progress
class FinancialProgressHandler extends Handler {
    final FinancialMessageParser parser;
    FinancialProgressHandler(FinancialMessageParser parser, android.os.Looper looper) {
        super(looper);
        this.parser = parser;
    }
    @Override
    public void handleMessage(Message msg) {
        // Updates are discarded while the dialog is null or hidden, so a dialog shown late misses
        // its maximum.
        if(parser.progressDialog != null && parser.progressDialog.isShowing()) {
            switch(msg.what) {
                case 4097:
                    if(parser.mContext != null)
                        parser.progressDialog.setTitle(parser.mContext.getString(R.string.progress_message_sync_parsing_finalcial_info));

                    parser.progressDialog.setProgress(0);
                    parser.progressDialog.setMax(msg.arg1);
                    break;
                case 4098:
                    parser.progressDialog.setProgress(msg.arg1);
                    break;
            }
        }
    }
}

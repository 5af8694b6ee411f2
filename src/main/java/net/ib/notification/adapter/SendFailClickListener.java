/*
 * Resends a failed message when a row's action button is clicked outside select mode. The button's
 * tag must be a Long message id, set in bindView; otherwise only an error is logged.
 */
package net.ib.notification.adapter;

import android.view.View;

import app.log.Logger;

class SendFailClickListener implements View.OnClickListener
{
    final MessageReceiver adapter;
    
    SendFailClickListener(MessageReceiver adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        // In select mode the click does nothing, so tapping a row to select it never triggers a
        // resend.
        if(!this.adapter.selectMode){
            if (this.adapter.mContext != null && v.getTag() != null && v.getTag() instanceof Long)
            {
                long messageId = (Long) v.getTag();
                this.adapter.retrySendMessage(this.adapter.mContext, messageId);
            }
            else
            {
                Logger.errorCaller("sendFailClickListener() : invalid parameters");
            }
        }
    }
}

/*
 * Stores link verification results in the adapter's per-message map and asks for the row to be
 * rebound. If a message already has results, the new ones are appended after the old ones in a new
 * list, without removing duplicates. A failed verification is only logged, so the entry stays
 * missing and the next bind requests verification again.
 */
package net.ib.notification.adapter;

import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;
import net.ib.notification.utils.VerifiedLink;
import net.ib.notification.utils.VerifyCallback;

class VerifyResultListener implements VerifyCallback
{
    final MessageReceiver adapter;
    
    VerifyResultListener(MessageReceiver adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onVerifySuccess(long id, List<VerifiedLink> result, int pos, View anchorView)
    {
        Logger.verboseCaller("onVerifySuccess : " + id + " resultSize : " + result.size());
        ArrayList<VerifiedLink> orgResults = this.adapter.getVerifiedResults(id);
        if (orgResults == null)
        {
            // Stores the callback's list under the id; the cast requires the verifier to deliver
            // an ArrayList.
            this.adapter.verifiedResults.put(id, (ArrayList<VerifiedLink>) result);
        }
        else
        {
            ArrayList<VerifiedLink> mergedResult = new ArrayList<VerifiedLink>();
            for (VerifiedLink link : orgResults)
            {
                mergedResult.add(link);
            }
            for (VerifiedLink link : result)
            {
                mergedResult.add(link);
            }
            this.adapter.verifiedResults.put(id, mergedResult);
        }
        
        // Earlier pending messages for the same position are dropped, so one rebind carries the
        // latest anchor view.
        this.adapter.handler.removeMessages(pos);
        Message msg = new Message();
        msg.what = pos;
        msg.obj = anchorView;
        this.adapter.handler.sendMessage(msg);
    }
    
    @Override
    public void onVerifyFailed()
    {
        Logger.errorCaller("onVerifyFailed : ");
    }
}

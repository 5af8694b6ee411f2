/*
 * When the bubble's spans are clickable, a tap asks the system to view vCardData, parsed as a Uri,
 * with the text/x-vCard type. If no app can handle it, the ActivityNotFoundException is logged and
 * the tap has no other effect.
 */
package net.ib.notification.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.log.Logger;

class VCardClickListener implements View.OnClickListener {

    final BubbleTextView textView;
    final String vCardData;

    VCardClickListener(BubbleTextView textView, String vCardData)
    {
        this.textView = textView;
        this.vCardData = vCardData;
    }

    public void onClick(View v) {
        if (textView.mTextSpanClickable) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(vCardData), "text/x-vCard");
            try
            {
                textView.getContext().startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                Logger.logThrowable(e);
            }
        }
    }
}

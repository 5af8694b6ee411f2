/*
 * Dialog button handler that opens the verified link, whichever button it is attached to, by
 * passing the link's type and text to the bubble's openLink.
 */
package net.ib.notification.view;

import android.content.DialogInterface;

import net.ib.notification.constant.IBNConstants.LinkType;
import net.ib.notification.utils.VerifiedLink;

class LinkDialogClickListener implements DialogInterface.OnClickListener {

    final BubbleTextView textView;
    final VerifiedLink link;

    LinkDialogClickListener(BubbleTextView textView, VerifiedLink link) {
        this.textView = textView;
        this.link = link;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Both branches make the identical call, so URL and phone links take the same path here.
        if (link.getLinkType() == LinkType.URL) {
            textView.openLink(link.getLinkType(), link.getLinkText());
        } else {
            textView.openLink(link.getLinkType(), link.getLinkText());
        }
    }
}

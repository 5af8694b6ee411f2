/*
 * Dialog button listener that opens one parsed link through the detail view, whichever button was
 * pressed.
 */
package net.ib.notification.view;

import android.content.DialogInterface;

import net.ib.notification.constant.IBNConstants;
import net.ib.notification.parse.LinkedContent;

class DetailLinkDialogClickListener implements DialogInterface.OnClickListener {

    final DetailTextView detailView;
    final LinkedContent content;

    DetailLinkDialogClickListener(DetailTextView detailView, LinkedContent content) {
        this.detailView = detailView;
        this.content = content;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // URL links pass their original text, while every other link type passes its parsed
        // content instead.
        if (content.getLinkType() == IBNConstants.LinkType.URL) {
            detailView.openLink(content.getLinkType(), content.getOriginal());
        } else {
            detailView.openLink(content.getLinkType(), content.getContent());
        }
    }
}

/*
 * Sends a tap on a link span to the bubble's handleLinkClick, but only while its spans are
 * clickable, clearing the pressed state first.
 */
package net.ib.notification.view;

import android.view.View;

import net.ib.notification.utils.VerifiedLink;

class LinkClickListener implements View.OnClickListener {

    final BubbleTextView textView;
    final VerifiedLink link;

    LinkClickListener(BubbleTextView textView, VerifiedLink link) {
        this.textView = textView;
        this.link = link;
    }

    public void onClick(View v) {
        if (textView.mTextSpanClickable) {
            v.setPressed(false);
            textView.handleLinkClick(link);
        }
    }
}

/*
 * Removes one attachment from the compose area on click. The clicked view's tag is the
 * attachment's row layout, and that row's tag is the attachment. The manager entry, the running
 * size total and the layout row are updated together.
 */
package net.ib.notification.refactor;

import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;

import net.ib.mms.ui.UriAttachment;

class AttachmentRemoveClickListener implements
	View.OnClickListener {
final ConversationActivity activity;

AttachmentRemoveClickListener(ConversationActivity activity) {
	this.activity = activity;
}

@Override
public void onClick(View v) {
	RelativeLayout rl = (RelativeLayout) (v.getTag());
	if (rl != null) {
		UriAttachment ua = (UriAttachment) rl.getTag();
		if (ua != null) {
			activity.attachmentManager.removeAttachment(ua.getUri());
			// 4097: 사진 첨부
			if (ua.getType() == 4097) {
				File f = new File(ua.getUri().getPath());
				activity.attachmentSize -= f.length();
			}
		}
		activity.attachmentLayout.removeView(rl);
		// When the last row is removed, the area is hidden and text handling runs again with
		// hasAttachment cleared.
		if (activity.attachmentLayout.getChildCount() == 0) {
			activity.attachmentLayout.setVisibility(View.GONE);
			activity.hasAttachment = false;
			activity.onMessageTextChanged(activity.messageEditText.getText());
		}
	}
}
}

/*
 * Removes one attachment row from the composer when its delete button is clicked, and subtracts
 * that attachment's file size from the fragment's running attached-byte total. The button's tag
 * holds the row, and the row's tag holds the attachment. The size is subtracted only when the file
 * exists, and the row is removed even if it has no attachment tag.
 */
package net.ib.notification.action;

import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;

import net.ib.mms.ui.UriAttachment;

/**
 * 첨부 파일의 X (삭제) Button의 클릭 이벤트 리스너.
 *
 */
class AttachmentRemoveListener implements View.OnClickListener {
	final ComposerFragment activity;

	AttachmentRemoveListener(final ComposerFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		RelativeLayout itemLayout = (RelativeLayout) v.getTag();

		if (itemLayout != null) {
			UriAttachment attachment = (UriAttachment) itemLayout.getTag();
			
			if (attachment != null) {
				File attachmentFile = new File(attachment.getUri().getPath());
				
				if (attachmentFile != null && attachmentFile.exists()) {
					activity.attachedBytes -= attachmentFile.length();
				}
			}
			
			activity.attachItemLayout.removeView(itemLayout);
			
			// Once the last row is gone, the attachment area hides, the MMS flag clears and the
			// length counter is recomputed from the current text.
			if (activity.attachItemLayout.getChildCount() == 0) {
				activity.attachItemLayout.setVisibility(View.GONE);
				activity.hasMmsAttachment = false;
				activity.updateLengthCounter(activity.messageInput.getText());
			}
		}
	}
}

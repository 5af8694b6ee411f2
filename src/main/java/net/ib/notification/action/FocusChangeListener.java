/*
 * Reacts to focus moving between the recipient field and the message field by showing or hiding
 * the selected-recipient list.
 */
package net.ib.notification.action;

import android.view.View;

import net.ib.notification.R;
import net.ib.notification.animation.AnimationHelper;

/**
 * 수신인 Input에 포커스가 이동될 때의 이벤트 리스너.
 *
 */
class FocusChangeListener implements View.OnFocusChangeListener {
	final ComposerFragment activity;

	FocusChangeListener(final ComposerFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		switch (v.getId()) {
			// 수신인 Input
			case R.id.auto_search:
				// Gaining focus clears the search text and animates the recipient-list button; the
				// drop-down appears only when that animation ends.
				if (hasFocus) {
					activity.sendListLayout.setVisibility(View.VISIBLE);
					activity.searchField.setText("");
					AnimationHelper.startAnimation(activity.recipientListButton, new FocusAnimationListener(this));
				}
				break;

			// 메시지 Input
			case R.id.et_message:
				// Moving to the message field commits any number still typed in the recipient
				// field, then refreshes the recipient label if any recipient tags exist.
				if (hasFocus) {
					activity.sendListLayout.setVisibility(View.GONE);
					// 등록되지 않고 input에만 있는 번호 등록처리
					activity.addRecipientFromInput();
					
					if (activity.sendListLayout.getChildCount() > 0) {
						activity.updateRecipientLabel();
					}
				}
				break;

			default: break;
		}
	};
}

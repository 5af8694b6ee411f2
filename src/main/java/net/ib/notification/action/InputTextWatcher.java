/*
 * Swaps the recipient buttons as the recipient field's text changes, and closes the attach picker
 * on any change.
 */
package net.ib.notification.action;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import net.ib.notification.R;
import net.ib.notification.animation.AnimationHelper;

/**
 * 수신인 Input에 입력된 문자열이 존재할 때 수신인 등록 확인 Button의 visibility를 갱신하고 수신인 선택 Button을 숨긴다.
 *
 */
class InputTextWatcher implements TextWatcher {
	final ComposerFragment activity;
	
	InputTextWatcher(final ComposerFragment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		activity.closeAttachSelector();

		// Any typed text shows the add-number button in place of the send-list button; empty text
		// swaps them back.
		if (0 < s.length()) {
			activity.addNumberButton.setVisibility(View.VISIBLE);
			activity.sendListButton.setVisibility(View.GONE);

			// The recipient-list button is animated only while it is visible; it is looked up by
			// id in the fragment's view on every change.
			if (activity.getView().findViewById(R.id.btn_recipient_list).getVisibility() == View.VISIBLE) {
				AnimationHelper.startAnimation(activity.recipientListButton, null);
			}
		} else {
			activity.addNumberButton.setVisibility(View.GONE);
			activity.sendListButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
	@Override
	public void afterTextChanged(final Editable s) {}
}

/*
 * On each change to the message text, recomputes the remaining-length counter and closes the
 * attach picker; the before and after callbacks do nothing.
 */
package net.ib.notification.action;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 메시지 Input에 입력된 문자열에 따라 남은 문자 수 카운터를 갱신하기 위한 리스너.
 *
 */
class ComposeTextWatcher implements TextWatcher {
	final ComposerFragment activity;

	ComposeTextWatcher(final ComposerFragment activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(final Editable s) {}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		activity.updateLengthCounter(s);
		activity.closeAttachSelector();
	}
}

package net.ib.notification.action;

import android.view.View;

/**
 * 선택된 수신인 Tag를 클릭 시 해당 Tag를 List에서 제거하기 위한 이벤트 리스너.
 *
 */
class TagClickListener implements View.OnClickListener {
	final ComposerFragment activity;

	TagClickListener(final ComposerFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// Each tag view's tag must be an Integer; any other type throws ClassCastException.
		activity.removeRecipient((Integer) v.getTag());
	}
}

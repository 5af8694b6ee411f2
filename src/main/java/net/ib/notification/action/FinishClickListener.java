/*
 * Dialog button handler that finishes the composer whichever button was pressed, ignoring both the
 * dialog and the button index.
 */
package net.ib.notification.action;

import android.content.DialogInterface;

/**
 * 다이얼로그 버튼을 클릭했을 경우 액티비티를 종료시키는 이벤트 리스너.
 *
 */
class FinishClickListener implements android.content.DialogInterface.OnClickListener {
	final ComposerFragment activity;

	FinishClickListener(final ComposerFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface arg0, final int arg1) {
		activity.finish();
	}
}

package net.ib.notification.action;

import android.content.DialogInterface;

/**
 * 다이얼로그 버튼 클릭 시 수신인 Input으로 포커스 이동하기 위한 리스너.
 *
 */
/* package */class SendDialogClickListener implements DialogInterface.OnClickListener {
	final ComposerFragment activity;
	
	/* package */SendDialogClickListener(final ComposerFragment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Posted rather than run inline, so the focus change happens after the dialog click is
		// handled.
		activity.messageInput.post(new FocusRequestTask(this));
	}
}

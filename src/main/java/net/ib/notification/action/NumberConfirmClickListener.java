/*
 * Dialog button handler that adds the stored number as a recipient whichever button is pressed.
 */
package net.ib.notification.action;

import android.content.DialogInterface;

import net.ib.notification.utils.PhoneNumberFormatter;

/**
 * 다이얼로그 버튼 클릭 시 수신인 List에 번호를 추가시키는 이벤트 리스너.
 *
 */
/* package */class NumberConfirmClickListener implements DialogInterface.OnClickListener {
	final ComposerFragment activity;
	final String number;

	/* package */NumberConfirmClickListener(final ComposerFragment activity, final String number) {
		this.activity = activity;
		this.number = number;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Dashes are stripped first; the formatted form and the bare digits are then both passed
		// on.
		final String fixedNumber = number.replace("-", "");
		activity.addRecipientWithName(PhoneNumberFormatter.formatNumber(fixedNumber), fixedNumber);
	}
}

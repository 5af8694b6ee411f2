/*
 * Routes clicks on the composer's send, attach, recipient and message views to the fragment's
 * methods. It reads and toggles shared fields such as the selected recipients, the MMS mode and
 * SMS capability flags, and the attach-selector state.
 */
package net.ib.notification.action;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import net.ib.notification.R;
import net.ib.notification.activity.phonebook.PhoneBookActivity;
import net.ib.notification.utils.ToastNotificationUtils;

/**
 * 수신인관련 및 메시지 입력 관련 View의 클릭 이벤트를 받아 처리하기 위한 리스너.
 *
 */
class ComposeClickListener implements View.OnClickListener {
	final ComposerFragment activity;

	ComposeClickListener(final ComposerFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			// 전송 버튼
			case R.id.btn_send:
				// With no recipient selected, nothing is sent and a toast asks for one.
				if (activity.selectedRecipients.size() == 0) {
					Toast.makeText(activity.getActivity(), R.string.phonebook_please_select_recipient, Toast.LENGTH_SHORT).show();
				} else {
					final String message = activity.messageInput.getText().toString();

					// Blank or whitespace-only text is sent only when an MMS attachment is
					// present; otherwise the click does nothing.
					if ((0 < message.trim().length()) || activity.hasMmsAttachment) {
						if (activity.mmsMode) {
							if (activity.smsEnabled) {
								// On KitKat (API 19) and later, MMS goes out once per recipient;
								// on older releases a single group send is made.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
									activity.sendMmsToEach(message);
								} else {
									activity.sendMmsGroup(message);
								}
							} else {
								// Without SMS capability, MMS mode only shows an
								// unsupported-device toast.
								ToastNotificationUtils.showLibraryToast(activity.getActivity(), activity.toast, R.string.mms_unsupported_device);
							}
						} else {
							activity.sendSms(message);
						}
					}
				}
				break;

			// 첨부 파일 Picker 토글
			case R.id.btn_attach:
				// Opening shows the selector and the attached items, hides the count text and
				// animates both in; a second click closes them again.
				if (activity.attachSelectorOpen) {
					activity.closeAttachSelector();
				} else {
					activity.attachSelectorOpen = true;
					activity.attachSelectorLayout.setVisibility(View.VISIBLE);
					activity.attachItemLayout.setVisibility(View.VISIBLE);
					activity.attachCountText.setVisibility(View.GONE);
					activity.attachSelectorLayout.startAnimation(activity.slideLeftInAnim);
					activity.attachItemLayout.startAnimation(activity.fadeInAnim);
				}
				break;

			// 수신인 Input
			case R.id.auto_search:
				// Falls through, so tapping the recipient field also closes the attach picker
				// after showing its drop-down.
				activity.showDropDown();
				// fall through
				
			// 메시지 입력
			case R.id.et_message:
				activity.closeAttachSelector();
				break;

			// 디바이스의 이미지 첨부
			case R.id.btn_attach_album:
				// Each picker action starts only when canAddAttachment allows it, and hides the
				// keyboard first.
				if (activity.canAddAttachment()) {
					activity.hideKeyboard();
					activity.pickImage();
				}
				break;

			// 이미지 촬영
			case R.id.btn_attach_capture:
				if (activity.canAddAttachment()) {
					activity.hideKeyboard();
					activity.captureImage();
				}
				break;

			// 녹음하고 음성 첨부
			case R.id.btn_attach_record:
				if (activity.canAddAttachment()) {
					activity.hideKeyboard();
					activity.recordAudio();
				}
				break;

			// 수신인 등록 버튼
			case R.id.btn_add_num:
				activity.addRecipientFromInput();
				break;

			// 전송리스트(전화주소록) 버튼
			case R.id.btn_send_list:
				// Passes the already-added recipient keys as the checklist extra; the result comes
				// back to this fragment's onActivityResult with request code 258.
				Intent intent = new Intent(activity.getActivity(), PhoneBookActivity.class);
				intent.putExtra("extra_new_sms", true);
				intent.putExtra("extra_checklist_data", activity.addedRecipientKeys);
				activity.startActivityForResult(intent, 258);
				break;
		}
	}
}

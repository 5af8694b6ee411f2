/*
 * Shows a message alert popup only when a message arrives while the screen is off. onCreate reads
 * the message id and MessageInfo from the launching intent and finishes at once if either extra is
 * missing. With the screen off, it draws a black full-screen backdrop that can show over the lock
 * screen, starts a pocket check through DeviceInPocketChecker, and adds the payment card or the
 * general card depending on whether the message carries a PaymentInfo. With the screen already on,
 * it finishes without showing anything. PopupScreenListener may take a wake lock that
 * WakeLockReleaseTask frees after ten seconds, or that onDestroy frees sooner.
 */
package net.teltavo.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.log.Logger;
import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.constant.IBNConstants.MsgType;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.global.GlobalApplication;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.provider.PaymentInfo;
import net.ib.notification.utils.ContactLookup;
import net.ib.notification.utils.DateFormatter;
import net.ib.notification.utils.DeviceInPocketChecker;
import net.ib.notification.utils.DeviceUtils;
import net.ib.notification.utils.IconLoader;
import net.ib.notification.utils.StringUtils;
import net.ib.notification.utils.ThemeUtils;
import net.ib.notification.utils.TrackerUtil;

/**
 * 알림 - 다이얼로그 알림창 Activity
 */
public class PopupMessageActivity extends Activity {

	/**
	 * Set to this in onCreate; the button listeners build their intents from it, so it must be
	 * assigned before any card is shown.
	 */
	Context								mContext;

	private MessageInfo					messageInfo				= null;
	private long						messageId				= -1;
	/**
	 * Package-private so the button listeners can pass it as extra_conversation_id; it stays -1
	 * until an intent carrying both extras is loaded.
	 */
	long								conversationId			= -1;
	private Toast						toast					= null;
	/**
	 * Created on the first acquireWakeLock call and reused afterwards; it is null until then,
	 * which releaseWakeLock tolerates.
	 */
	private PowerManager.WakeLock		wakeLock;

	/**
	 * The same instance is posted by acquireWakeLock and removed in onDestroy, so the removal
	 * matches the pending timer.
	 */
	private Runnable					wakeLockReleaser		= new WakeLockReleaseTask(this);
	/**
	 * Bound to the looper of the thread that constructs the activity, so the release timer runs on
	 * that thread.
	 */
	private Handler						handler					= new Handler();

	private String						senderName;
	private String						senderNumber;
	/**
	 * Taken from MessageInfo.getSubject and passed to IconLoader with the number to pick the logo.
	 */
	private String						senderType;

	// 현재 화면켜져있나?
	private boolean						screenOn;

	/** 취소 버튼 리스너 */
	private View.OnClickListener		cancelClickListener		= new PopupCloseClickListener(this);

	/**
	 * 받은 Intent로부터 메시지 정보를 로딩한다.
	 *
	 * @param intent
	 * @return 정상적으로 로딩했다면 true를 반환, 아니면 false를 반환.
	 */
	private boolean loadMessageFromIntent(Intent intent) {
		// Both extras must be present, otherwise onCreate finishes. The sender fields are copied
		// here so both cards can read them directly.
		if (intent.hasExtra("extra_message_id") && intent.hasExtra("extra_message_info")) {
			messageId = intent.getLongExtra("extra_message_id", -1);
			// The conversation is looked up from storage by message id rather than carried in the
			// intent.
			conversationId = MessageDao.getConversationIdByMessageId(this, messageId);
			messageInfo = intent.getParcelableExtra("extra_message_info");
			senderName = messageInfo.getContactName();
			senderNumber = messageInfo.getAddress();
			senderType = messageInfo.getSubject();
			return true;
		}
		return false;
	}

	/** (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle) */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// Theme 설정
		ThemeUtils.applyTheme(this);

		// Window features must be requested before any content is added, so this comes before the
		// backdrop and card views added below.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 없애기

		// Intent 로부터 Message ID, Message Info 들을 로딩한다.
		if (!loadMessageFromIntent(getIntent())) {
			// After finish nothing else is built; all setup lives in the else branch.
			Logger.errorCaller("IBNPopup.onCreate() - getIntent() is null. Finish dialog activity.");
			finish();
		} else {
			// 첨부파일이 있는 경우 본문에서 '첨부파일' 이라고 표시함
			this.markAttachmentBody();

			// 스크린을 켜는 부분 확인
			final PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			// Read once; this snapshot decides both the lock-screen setup below and whether
			// showPopupLayout finishes immediately.
			screenOn = pm.isScreenOn();

			// popup layout 설정
			if (!screenOn) {
				// 스크린이 켜져있지 않으면 depth 낮은 layout 으로 받기...
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
				// Together with show-when-locked, the fullscreen flag lets the popup appear above
				// the keyguard without the status bar.
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				LinearLayout layout = new LinearLayout(mContext);
				layout.setBackgroundColor(Color.BLACK);
				// The black full-window backdrop sits under the card that showPopupLayout adds on
				// top.
				getWindow().addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

				// proximity 센서 처리
				final DeviceInPocketChecker checker = new DeviceInPocketChecker(this);
				// The checker reports through PopupScreenListener, and only that callback takes
				// the wake lock.
				checker.checkInPocket(new PopupScreenListener(this));
			}
			// 화면 노출하기
			showPopupLayout();
		}
	}

	/**
	 * 기기 스크린을 사용할 수 있게 한다.
	 */
	final void acquireWakeLock() {
		// Any failure while creating or acquiring the lock is logged and swallowed; the popup
		// stays shown with the screen as it was.
		try {
			/* Power Manager를 얻어온다. */
			if (wakeLock == null) {
				final PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

				/* Power Manager로부터 WakeLock을 얻어온다. */
				wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "IBPUSH");
			}

			// The lock is acquired only when not already held, so each acquisition posts exactly
			// one release timer; a lock taken at time 0 is released at 10000 ms.
			if (!wakeLock.isHeld()) {
				/* CPU가 활성화된 상태로 Wake Lock를 얻는다. */
				wakeLock.acquire();

				/* 10초 후 Wake Lock을 해제하기 위해 타이머 설정 */
				handler.postDelayed(wakeLockReleaser, 10000L);
			}
		} catch (final Exception e) {
			Logger.logThrowable(e);
			Logger.errorCaller("onCheckSuccess() : exception caughted - " + e.getMessage());
		}
	}

	/**
	 * 기기 스크린을 닫는다.
	 */
	final void releaseWakeLock() {
		// Both checks turn this into a no-op when no lock was created or the timer has already
		// released it.
		if ((wakeLock != null) && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/** (non-Javadoc)
	 * @see android.app.Activity#onStart() */
	@Override
	protected void onStart() {
		super.onStart();

		// 페이지 추적
		TrackerUtil.sendScreen(getString(R.string.net_ib_notification_activity_PopupMessageActivity));
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/** 첨부파일이 있을 경우 본문에서는 '첨부파일' 이라고 표시함 */
	private void markAttachmentBody() {
		// Replacing the body here means later summary code, including the blocked excerpt, reads
		// the attached label instead of the original text.
		if ((messageInfo != null) && (messageInfo.getAttachments() != null) && (!messageInfo.getAttachments().isEmpty())) {
			messageInfo.setMessageBody(getString(R.string.list_item_attached));
		}
	}

	/**
	 * 메시지 Notification을 StatusBar 에서 제거한다.
	 */
	final void cancelNotification() {
		final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Only the notification with id 1 is cancelled.
		notificationManager.cancel(1);
	}

	/**
	 * 데이터 타입에 따라서 레이아웃을 변경하는 부분 (ex. 결제 or 일반메시지)
	 */
	private void showPopupLayout() {
		// Hiding the keyboard may throw; the error is logged and the layout is still built.
		try {
			// 키보드 숨기기
			DeviceUtils.hideSoftKeyboard(this);
		} catch (final Exception e) {
			Logger.logThrowable(e);
		}

		// 현재 스크린이 켜져있으면 popup을 보여주지 않음
		if (screenOn) {
			// A screen that is already on means no popup: the activity ends before any card is
			// added.
			finish();
			return;
		} else if (messageInfo.getPayment() == null) {
			showInfoLayout();
		} else {
			showPaymentLayout();
		}

	}

	private void showInfoLayout() {

		final RelativeLayout layout = new RelativeLayout(mContext);
		layout.setBackgroundColor(Color.TRANSPARENT);
		layout.setGravity(android.view.Gravity.CENTER);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The card is inflated without a parent, so its root's XML layout params are not applied
		// and are set by hand below.
		RelativeLayout rLayout = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_popup_info, null);

		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Full width with wrapped height, inset on both sides by the popup padding dimension.
		rParams.leftMargin = rParams.rightMargin = (int) getResources().getDimension(R.dimen.ibn_push_popup_padding);
		rLayout.setLayoutParams(rParams);

		final TextView title = (TextView) rLayout.findViewById(R.id.tv_sender_name);
		final TextView subject = (TextView) rLayout.findViewById(R.id.tv_sender_number);
		final TextView sum = (TextView) rLayout.findViewById(R.id.tv_popup_sum);
		final ImageView logo = (ImageView) rLayout.findViewById(R.id.iv_popup_logo);
		final RelativeLayout logoBox = (RelativeLayout)rLayout.findViewById(R.id.logo_box);

		LinearLayout llSetting = (LinearLayout) rLayout.findViewById(R.id.llSetting);
		llSetting.setOnClickListener(new PopupSettingClickListener(this));

		// 삭제하기
		final Button delete = (Button) rLayout.findViewById(R.id.btn_delete);
		delete.setOnClickListener(new EmptyClickListener(this));
		// 열기
		final Button open = (Button) rLayout.findViewById(R.id.btn_ok);
		open.setOnClickListener(new ConversationClickListener(this));

		subject.setVisibility(View.VISIBLE);
		// The delete button is hidden, so its empty listener cannot be reached from this card.
		delete.setVisibility(View.GONE);
		// 발신자 이름 세팅
		if (senderName != null) {
			// The title prefers the name and falls back to the number; it keeps the layout's
			// default text when both are null.
			title.setText(senderName);
		} else if (senderNumber != null) {
			title.setText(senderNumber);
		}

		// 발신자 번호 / 설명 표시
		if (senderNumber != null) {
			// When the title shows the number itself (no name, or a name equal to the number), the
			// subject shows the info text instead of repeating it.
			if (senderNumber.equals(title.getText().toString())) {
				// 번호화 표정명이 일치할때는 안내 Text 표시
				subject.setText(R.string.popup_info_title);
			} else {
				// 그 외의 경우엔 번호 표시
				subject.setText(senderNumber);
			}
			open.setText(R.string.popup_detail);
			// 로고 가져오기
			if(StringUtils.isEmpty(messageInfo.getSubject())){
				// An empty subject means there is no logo path: a contact photo is shown if the
				// number is in the contacts, otherwise the whole logo box is removed.
				if(ContactLookup.hasContact(this, senderNumber)){
					GlobalApplication.contactImageLoader.displayContactPhoto(senderNumber, -1L, logo);
				}else{
					logoBox.setVisibility(View.GONE);
				}
			}else{
				open.setText(R.string.popup_detail);
				// A non-empty subject lets IconLoader pick the logo from the number and sender
				// type.
				IconLoader.setIcon(logo, senderNumber, senderType);
			}

		}

		// summary 정보 가져오기
		String summaryMsg =  "";

		// 환경설정 - 미리보기를 체크한 경우만 보여준다.
		if(AppPreferences.isNotiSettingPreviewMsg()){
			// With preview off, the body is replaced by a placeholder; the blocked and attachment
			// cases below override either choice.
			summaryMsg = messageInfo.getMessageBody();
		}else{
			summaryMsg = getString(R.string.setting_noti_preview_text);
		}
		// 차단된 메세지인지 체크
		int msgStatus = messageInfo.getStatus();
		// A status above 3 counts as blocked. The excerpt keeps the first 10 characters, turns
		// line breaks into spaces, trims and appends dots, so "Hello\nworld again" becomes "Hello
		// worl...". That excerpt is shown in parentheses under the blocked text, which is
		// formatted with the status number.
		if (msgStatus > 3) {
			String strBlocked = String.format(getString(R.string.noti_blocked_msg_fmt), msgStatus);

			String strMsg = messageInfo.getMessageBody();
			if (strMsg.length() > 10) {
				strMsg = strMsg.substring(0, 10);
			}
			strMsg = strMsg.replaceAll("[\r\n]", " ").trim() + "...";
			summaryMsg = strBlocked + "\n(" + strMsg + ")";
		} else if (messageInfo.getAttachments() != null && messageInfo.getAttachments().size() > 0) {
			// 첨부파일이 있으면 '첨부파일' 표시
			summaryMsg = getString(R.string.list_item_attached);
		}

		sum.setText(summaryMsg);
		// 닫기
		final Button close = (Button) rLayout.findViewById(R.id.btn_cancle);
		close.setOnClickListener(cancelClickListener);

		layout.addView(rLayout);
		// When the screen was off, this is added on top of the black backdrop.
		getWindow().addContentView(layout, params);
	}

	/**
	 * Builds the payment card the same way as showInfoLayout, filling it from the message's
	 * PaymentInfo.
	 */
	private void showPaymentLayout() {

		RelativeLayout layout = new RelativeLayout(mContext);
		layout.setBackgroundColor(Color.TRANSPARENT);
		layout.setGravity(android.view.Gravity.CENTER);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		RelativeLayout rLayout = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_popup_payment, null);

		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rParams.leftMargin = rParams.rightMargin = (int) getResources().getDimension(R.dimen.ibn_push_popup_padding);
		rLayout.setLayoutParams(rParams);

		TextView tvTitle = (TextView) rLayout.findViewById(R.id.tv_sender_name);
		final TextView tvSubject = (TextView) rLayout.findViewById(R.id.tv_sender_number);
		ImageView logo = (ImageView) rLayout.findViewById(R.id.iv_popup_logo);

        final LinearLayout llSetting = (LinearLayout) rLayout.findViewById(R.id.llSetting);
        llSetting.setOnClickListener(new PaymentSettingClickListener(this));

		// Unlike the general card, the title has no number fallback here.
		if (senderName != null) {
			tvTitle.setText(senderName);
		}

		// 발신자 번호 / 설명 표시
		if (senderNumber != null) {
			// The number and the logo are set only when a number exists.
			tvSubject.setText(senderNumber);
			// 로고 가져오기
			IconLoader.setIcon(logo, senderNumber, senderType);
		}
		// 결제 또는 금액지출
		LinearLayout llPayment = (LinearLayout) rLayout.findViewById(R.id.ll_payment);
		llPayment.setVisibility(View.VISIBLE);

		// 결제 금액
		TextView tvPaymentMarket = (TextView) rLayout.findViewById(R.id.tv_price);
		// 할부
		TextView tvDivide = (TextView) rLayout.findViewById(R.id.tv_divide);
		// 사용시간
		TextView tvPaymentHour = (TextView) rLayout.findViewById(R.id.tv_date);
		// 지출
		TextView tvWithdraw = (TextView) rLayout.findViewById(R.id.tv_market);

		// 결제정보
		PaymentInfo payment = messageInfo.getPayment();

		// For card payments, a method above 1 shows the instalment label and anything else shows
		// the single-payment label. Bank messages colour the tv_price text, and other kinds keep
		// the layout defaults.
		int msgType = payment.getKind();
		if (msgType == IBNConstants.MsgType.CARD.getNumber()) {
			tvDivide.setText(payment.getMethod() > 1 ? getString(R.string.payment_divide) : getString(R.string.payment_single));
		} else if (msgType == IBNConstants.MsgType.BANK.getNumber()) {
			// A transaction id containing a minus, such as "-35000", counts as a withdrawal and
			// gets the outgoing colour. The same tv_price view later receives the transaction id
			// as its text, while tv_market receives the amount.
			String strType = payment.getTransactionId().contains("-") ? getString(R.string.withdraw) : getString(R.string.deposit);
			if (strType.equals(getString(R.string.withdraw))) {
				tvPaymentMarket.setTextColor(getResources().getColor(R.color.popup_text_color_outcoming));
			}else{
				tvPaymentMarket.setTextColor(getResources().getColor(R.color.popup_text_color_incoming));
			}
		}

		// 지출액
		tvWithdraw.setText(payment.getAmount() == null ? "" : payment.getAmount());
		// 사용시간
		tvPaymentHour.setText(DateFormatter.formatDateTime(this, messageInfo.getDate()));
		// 결제금액
		tvPaymentMarket.setText(payment.getTransactionId());

		// 월별 지출 페이지로 이동
		final Button create = (Button) rLayout.findViewById(R.id.btn_ok);
		// Opens the monthly spending screen; this is the only card action that also cancels the
		// notification.
		create.setOnClickListener(new PaymentMonthlyClickListener(this));

		// 닫기
		final Button close = (Button) rLayout.findViewById(R.id.btn_cancle);
		close.setOnClickListener(cancelClickListener);

		layout.addView(rLayout);
		getWindow().addContentView(layout, params);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		/* 타이머 제거 */
		handler.removeCallbacks(wakeLockReleaser);

		/* 스크린 OFF */
		releaseWakeLock();
		// The pending release timer is removed and the lock released before teardown, so a held
		// lock does not outlive the popup.
		super.onDestroy();
	}

	/**
	 * Toast 메시지가 있으면 감춘다.
	 */
	final void dismissToast() {
		// Cancels the toast only when one exists; a null toast is skipped.
		if (toast != null) {
			toast.cancel();
		}
	}
}

/*
 * A four-digit keypad screen whose behaviour depends on the mode passed in extra_set_mode. In
 * SCREEN_UNLOCK and SETTING_LOCK it compares the entry with the stored password. A match clears
 * the lock-screen flag, and in SETTING_LOCK it also stores SETTING_UNLOCK as the mode. In
 * SETTING_UNLOCK it asks for a new password twice, and when both entries match it stores the
 * password and the SETTING_LOCK mode. Each key press edits inputPassword, redraws the four
 * indicators and checks the entry once it reaches four digits.
 */
package net.ib.notification.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.ib.notification.R;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.utils.ThemeUtils;
import net.ib.notification.utils.TrackerUtil;

/**
 * 암호 입력 액티비티
 */
public class LockActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		ThemeUtils.applyTheme(this);
		setContentView(R.layout.activity_lock);

		Intent intent = getIntent();
		String modeName = intent.getStringExtra("extra_set_mode");
		// valueOf needs the extra to hold one of the three constant names exactly; a missing extra
		// or any other text throws, and onCreate fails.
		lockMode = LOCK_MODE.valueOf(modeName);
		
		initViews();

		TrackerUtil.sendEvent(
				getString(R.string.net_ib_notification_activity_setting_LockActivity),
				"속성",
				"모드 : " + lockMode.name());
	}

	@Override
	protected void onStart() {
		super.onStart();

		TrackerUtil.sendScreen(getString(R.string.net_ib_notification_activity_setting_LockActivity));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 각 객체의 참조를 얻고 눌림 이벤트를 등록한다.
	 */
	private void initViews() {
		TextView subTitle = (TextView) findViewById(R.id.bg_title_sub_text);
		// SETTING_LOCK and SCREEN_UNLOCK share the unlock title; SETTING_UNLOCK gets the lock
		// title because it sets a new password.
		if( lockMode == LOCK_MODE.SETTING_LOCK) {
			subTitle.setText(R.string.setting_pwd_unlock);
		} else if( lockMode == LOCK_MODE.SETTING_UNLOCK) {
			subTitle.setText(R.string.setting_pwd_lock);
		} else if( lockMode == LOCK_MODE.SCREEN_UNLOCK) {
			subTitle.setText(R.string.setting_pwd_unlock);
		}
		
		pwBackground1 = (RelativeLayout) findViewById(R.id.pw1_background);
		pwBackground2 = (RelativeLayout) findViewById(R.id.pw2_background);
		pwBackground3 = (RelativeLayout) findViewById(R.id.pw3_background);
		pwBackground4 = (RelativeLayout) findViewById(R.id.pw4_background);
		
		pwImage1 = (ImageView) findViewById(R.id.pw1);
		pwImage2 = (ImageView) findViewById(R.id.pw2);
		pwImage3 = (ImageView) findViewById(R.id.pw3);
		pwImage4 = (ImageView) findViewById(R.id.pw4);

		numButton1 = (Button) findViewById(R.id.num1);
		numButton1.setOnClickListener(this);
		
		numButton2 = (Button) findViewById(R.id.num2);
		numButton2.setOnClickListener(this);
		
		numButton3 = (Button) findViewById(R.id.num3);
		numButton3.setOnClickListener(this);
		
		numButton4 = (Button) findViewById(R.id.num4);
		numButton4.setOnClickListener(this);
		numButton5 = (Button) findViewById(R.id.num5);
		numButton5.setOnClickListener(this);
		
		numButton6 = (Button) findViewById(R.id.num6);
		numButton6.setOnClickListener(this);
		
		numButton7 = (Button) findViewById(R.id.num7);
		numButton7.setOnClickListener(this);
		
		numButton8 = (Button) findViewById(R.id.num8);
		numButton8.setOnClickListener(this);
		numButton9 = (Button) findViewById(R.id.num9);
		numButton9.setOnClickListener(this);
		
		numButton0 = (Button) findViewById(R.id.num0);
		numButton0.setOnClickListener(this);

		delButton = (LinearLayout) findViewById(R.id.num_del);
		delButton.setOnClickListener(this);
		
		// Ids are cached in arrays so the indicator helpers can reach slot i by index.
		pwImageIds[0] = pwImage1.getId();
		pwImageIds[1] = pwImage2.getId();
		pwImageIds[2] = pwImage3.getId();
		pwImageIds[3] = pwImage4.getId();
		
		pwBackgroundIds[0] = pwBackground1.getId();
		pwBackgroundIds[1] = pwBackground2.getId();
		pwBackgroundIds[2] = pwBackground3.getId();
		pwBackgroundIds[3] = pwBackground4.getId();
		
		pwText = (TextView) findViewById(R.id.pw_text);
		
		// Highlights the first slot as the current one before any digit is typed.
		pwBackground1.setSelected(true);
		updateMessage();
	}

	/**
	 * 문구를 변경한다.
	 */
	private void updateMessage() {
		// firstEntry is only cleared in SETTING_UNLOCK, so the other modes always show the plain
		// prompt.
		if (firstEntry) {
			pwText.setText(getString(R.string.input_password_msg));
		} else {
			pwText.setText(getString(R.string.input_password_reenter_msg));
		}
	}

	@Override
	public void onClick(View view) {
		String str= null;
		
		if (view.getId() == numButton1.getId()) {
			str = "1";
		} else if (view.getId() == numButton2.getId()) {
			str = "2";
		} else if (view.getId() == numButton3.getId()) {
			str = "3";
		} else if (view.getId() == numButton4.getId()) {
			str = "4";
		} else if (view.getId() == numButton5.getId()) {
			str = "5";
		} else if (view.getId() == numButton6.getId()) {
			str = "6";
		} else if (view.getId() == numButton7.getId()) {
			str = "7";
		} else if (view.getId() == numButton8.getId()) {
			str = "8";
		} else if (view.getId() == numButton9.getId()) {
			str = "9";
		} else if (view.getId() == numButton0.getId()) {
			str = "0";
		} else if (view.getId() == delButton.getId()) {
			// 255 is used here only as the delete marker, kept apart from the digit strings.
			str = "255";
		}

		// Delete on an empty entry and a fifth digit are both ignored; an entry of 12 plus delete
		// becomes 1.
		if( str != null && str.equals("255") && inputPassword.length() > 0 ) {
			if( inputPassword.length() == 1 ) inputPassword = "";
			else inputPassword = inputPassword.substring(0, inputPassword.length()-1);
		} else if( str != null && !str.equals("255") && inputPassword.length() < 4 ) {
			inputPassword += str;
		}

		updateIndicators();

		// Reaching four digits triggers the check at once; there is no confirm key.
		if (inputPassword.length() == 4) verifyPassword();
	}

    @Override
    public void onBackPressed() {
        // In SCREEN_UNLOCK, back opens the home screen rather than finishing, so the lock cannot
        // be dismissed without the password.
        if( lockMode == LOCK_MODE.SCREEN_UNLOCK ) {
            // 기본 런처를 띄운다.
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

	/**
	 * 모드에 따라 잠금 설정 혹은 암호 확인 처리를 실행한다.
	 */
	private void verifyPassword() {
		if(lockMode == LOCK_MODE.SCREEN_UNLOCK || lockMode == LOCK_MODE.SETTING_LOCK){
			// The stored password is the receiver of equals, so it must not be null in these
			// modes.
			if(AppPreferences.getLockPassword().equals(inputPassword)){
				/*
				 * 암호가 맞으면 화면 잠금 플래그를 해제하고,
				 * 설정 화면에서 잠금 해제하는 경우 잠금 모드를 해제한다.
				 */
				AppPreferences.setLockScreenEnabled(false);

				if (lockMode == LOCK_MODE.SETTING_LOCK) {
					AppPreferences.setLockMode(LOCK_MODE.SETTING_UNLOCK);
				}
				
				finish();
			} else {
				showToast(R.string.lock_wrong_msg);

				clearIndicators();
				resetInput();
			}
		} else {
			// In SETTING_UNLOCK the first entry is kept in firstPassword, and the pad is cleared
			// for a confirmation. For example, 1234 then 1234 saves, while 1234 then 4321 shows
			// the wrong-password toast and asks again for the confirmation only.
			if (firstEntry) {
				firstEntry = false;
				firstPassword = inputPassword;

				clearIndicators();
				resetInput();
				updateMessage();
			} else {
				if (firstPassword.equals(inputPassword)) {
					// 설정 화면에서 락설정인 경우, 암호를 저장하고 설정 액티비티를 종료한다.
					AppPreferences.setLockPassword(inputPassword);
					AppPreferences.setLockMode(LOCK_MODE.SETTING_LOCK);

					finish();
				} else {
					showToast(R.string.lock_wrong_msg);

					clearIndicators();
					resetInput();
				}
			}
		}
	}

	/**
	 * 내부적으로 사용하는 암호 입력에 대한 문자열 객체 변수를 초기화한다.
	 */
	private void resetInput() {
		// Highlights slot 0 after clearing; callers reset the other indicators first through
		// clearIndicators.
		inputPassword = "";

		((RelativeLayout) findViewById(pwBackgroundIds[0])).setSelected(true);
	}
	
	/**
	 * 암호 입력상태를 UI에 반영한다.
	 */
	private void updateIndicators() {
		clearIndicators();
		
		int len = inputPassword.length();
		// The current slot is at index len, so nothing is highlighted once all four are filled.
		// With len 2, slot 2 is selected and dots 0 and 1 show.
		if (len < 4) {
			((RelativeLayout) findViewById(pwBackgroundIds[len])).setSelected(true);
		}
		
		for (int i=0; i<len; i++) {
			((ImageView) findViewById(pwImageIds[i])).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 암호 체크 실패 리셋
	 */
	private void clearIndicators() {
		for (int i=0; i<4; i++) {
			((ImageView) findViewById(pwImageIds[i])).setVisibility(View.GONE);
			((RelativeLayout) findViewById(pwBackgroundIds[i])).setSelected(false);
		}
	}

	/**
	 * 화면에 토스트 메시지를 표시한다.
	 */
	private void showToast(int messageId) {
		// One Toast is reused and its text replaced, so repeated wrong entries update a single
		// message instead of stacking.
		if (toast == null) {
			toast = Toast.makeText(LockActivity.this, messageId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(messageId);
		}

		toast.show();
	}

	private LOCK_MODE lockMode;
	private Toast toast = null;

	/**
	 * Set from the first SETTING_UNLOCK entry and compared with the confirmation entry.
	 */
	private String firstPassword;
	/**
	 * Starts empty and never grows beyond four characters.
	 */
	private String inputPassword = "";

	private RelativeLayout pwBackground1;
	private RelativeLayout pwBackground2;
	private RelativeLayout pwBackground3;
	private RelativeLayout pwBackground4;
	
	private ImageView pwImage1;
	private ImageView pwImage2;
	private ImageView pwImage3;
	private ImageView pwImage4;

	private int[] pwImageIds = new int[4];
	private int[] pwBackgroundIds = new int[4];

	private Button numButton1;
	private Button numButton2;
	private Button numButton3;
	private Button numButton4;
	private Button numButton5;
	private Button numButton6;
	private Button numButton7;
	private Button numButton8;
	private Button numButton9;
	private Button numButton0;

	private LinearLayout delButton;

	private TextView pwText;

	/**
	 * Stays true except in SETTING_UNLOCK after the first four digits.
	 */
	private boolean firstEntry = true;

	/**
	 * toString returns the same text as name(), and valueOf in onCreate matches on that name.
	 */
	public enum LOCK_MODE {

		SETTING_LOCK("SETTING_LOCK"),
		SETTING_UNLOCK("SETTING_UNLOCK"),
		SCREEN_UNLOCK("SCREEN_UNLOCK");

		private String mName;
		
		private LOCK_MODE(String name) {
			mName = name;
		}
		
		@Override
		public String toString() {
			return mName;
		}
	}
}

/*
 * Reads and writes app settings in the default SharedPreferences through static getters and
 * setters, each pair tied to one fixed string key. The SharedPreferences handle is cached in a
 * static field. It is filled either by initPrefs() from GlobalApplication.onCreate() or lazily by
 * getPrefs() from the application instance, and every accessor goes through getPrefs(). Every
 * setter ends with commit(), which writes synchronously, so a value is on disk before the call
 * returns; some setters then read the key back and return it. Each getter supplies the default
 * that is returned when its key was never written.
 */
package net.ib.notification.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;

import net.ib.notification.activity.setting.LockActivity.LOCK_MODE;
import net.ib.notification.constant.IBNConstants.ListType;

/*
 * This class encapsulates all methods related to Shared Preferences.
*/

public class AppPreferences {

	/**
	 * Cached default preferences; null until initPrefs() or the first getPrefs() call fills it,
	 * after which the same instance is reused by every accessor.
	 */
	private static SharedPreferences sharedPrefs = null;
	
	/**
	 * Falls back to the application context held by GlobalApplication, so it can build the handle
	 * before initPrefs() only once GlobalApplication.getInstance() has been assigned.
	 */
	public static SharedPreferences getPrefs() {
		if (sharedPrefs == null) {
			sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(GlobalApplication.getInstance().getContext());
		}
		return sharedPrefs;
	}

	
	/**
	 * Init Preference, if not initiated yet.<br>
	 * (Should be called once, in Application onCreate())
	 * 
	 * @param ctx
	 */
	public static void initPrefs(Context ctx) {
		// Does nothing if getPrefs() already created the handle, so a second call keeps the first
		// instance.
		if (sharedPrefs == null) {
			sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		}
	}

	public static boolean isInstallApp() {
		// Defaults to true, so this reports true until setInstallApp(false) has been stored.
		return getPrefs().getBoolean("install_app", true);
	}
	
  public static void setMoneyBookChecked(boolean checked) {

    getPrefs().edit().putBoolean("money_book_check", checked).commit();
  }
  
  public static boolean isMoneyBookChecked() {

    return getPrefs().getBoolean("money_book_check", false);
  }
  
	public static void setInstallApp(boolean check) {
		getPrefs().edit().putBoolean("install_app", check).commit();
	}

	public static String getLockMode() {
		// Stored as the LOCK_MODE's toString() text; callers get a String, not the enum, and
		// SETTING_UNLOCK's text when no mode has been saved.
		return getPrefs().getString("Lock", LOCK_MODE.SETTING_UNLOCK.toString());
	}

	public static void setLockMode(LOCK_MODE modeType) {
		getPrefs().edit().putString("Lock", modeType.toString()).commit();
	}
	
	public static boolean isLockScreenEnabled() {
		return getPrefs().getBoolean("Lock_screen", false);
	}
	
	public static void setLockScreenEnabled(boolean check) {
		getPrefs().edit().putBoolean("Lock_screen", check).commit();
	}
	
	public static String getLockPassword() {
		// Returns null when no password has been saved.
		return getPrefs().getString("Lock_Password", null);
	}

	public static void setLockPassword(String password) {
		getPrefs().edit().putString("Lock_Password", password).commit();
	}

	@Deprecated
	public static void setSmsSyncAfterDelete(boolean smsSyncAfterDelete) {
		getPrefs().edit().putBoolean("sms_sync_after_delete", smsSyncAfterDelete).commit();
	}

  @Deprecated
	public static boolean isSmsSyncAfterDelete() {
		return getPrefs().getBoolean("sms_sync_after_delete", false);
	}
	
	public static void setSmsSyncOffNoti(boolean smsSyncOffNoti) {
		getPrefs().edit().putBoolean("sms_sync_off_noti", smsSyncOffNoti).commit();
	}

	public static boolean isSmsSyncOffNoti() {
		return getPrefs().getBoolean("sms_sync_off_noti", false);
	}

	/**
	 * Sound, vibrate and LED alerts all default to on; setAlertSound(), setAlertVibrate() and
	 * setAlertLed() further down write the same keys.
	 */
	public static boolean isAlertSound() {
		return getPrefs().getBoolean("alert_sound", true);
	}

	public static boolean isAlertVibrate() {
		return getPrefs().getBoolean("alert_vibrate", true);
	}

	public static boolean isAlertLed() {
		return getPrefs().getBoolean("alert_led", true);
	}

	public static boolean isKakaoInfo() {
		return getPrefs().getBoolean("kakao_info", false);
	}

	public static void setKakaoInfo(boolean kakaoInfo) {
		getPrefs().edit().putBoolean("kakao_info", kakaoInfo).commit();
	}

  @Deprecated
	public static boolean isListTypeEnabled(ListType listType) {
		// The key is the enum constant's name itself, e.g. PAYMENT reads key "PAYMENT", defaulting
		// to true.
		return getPrefs().getBoolean(listType.name(), true);
	}

  @Deprecated
	public static int getListTypeMode(ListType listType) {
		int defaultVal;

		// PAYMENT and UNKNOWN default to mode 1 and every other ListType to 0; the key appends
		// "_mode", so PAYMENT reads "PAYMENT_mode" and returns 1 if it was never stored.
		switch (listType) {
		case PAYMENT:
		case UNKNOWN:
			defaultVal = 1;
			break;
		default:
			defaultVal = 0;
			break;
		}
		return getPrefs().getInt(listType.name() + "_mode", defaultVal);
	}

  @Deprecated
	public static void setTransactionalTab(boolean val) {
		getPrefs().edit().putBoolean("transactional_tab", val).commit();
	}

  @Deprecated
	public static boolean isTransactionalTab() {
		return getPrefs().getBoolean("transactional_tab", true);
	}

	public static void setInitSync(boolean initSync) {
		getPrefs().edit().putBoolean("init_sync", initSync).commit();
	}

	public static void setInitSyncRef(boolean initSyncRef) {
		getPrefs().edit().putBoolean("init_sync_ref", initSyncRef).commit();
	}

	public static boolean isInitSyncRef() {
		return getPrefs().getBoolean("init_sync_ref", false);
	}

	public static void setAgreeTerms(boolean aggreeTerms) {
		getPrefs().edit().putBoolean("agree_terms", aggreeTerms).commit();
	}

	public static boolean isAgreeTerms() {
		return getPrefs().getBoolean("agree_terms", false);
	}

	public static void setNotiLastMsgId(int id) {
		getPrefs().edit().putInt("noti_last_msg_id", id).commit();
	}

	public static int getNotiLastMsgId() {
		// Returns 0 when no id has been stored.
		return getPrefs().getInt("noti_last_msg_id", 0);
	}

	public static void setTextViewSize(int size) {
		getPrefs().edit().putInt("textview_size", size).commit();
	}

	public static int getTextViewSize() {
		// Returns size 1 when nothing has been stored.
		return getPrefs().getInt("textview_size", 1);
	}

	public static void setLastModifyCallbackTimeRef(long checkTime) {
		getPrefs().edit().putLong("last_modify_callback_time_ref", checkTime).commit();
	}

	public static long getLastModifyCallbackTimeRef() {
		// This getter and the two event-time getters below return 0 when their key was never
		// written.
		return getPrefs().getLong("last_modify_callback_time_ref", 0);
	}

	public static void setLastModifyEventTime(long checkTime) {
		getPrefs().edit().putLong("last_modify_event_time", checkTime).commit();
	}

	public static long getLastModifyEventTime() {
		return getPrefs().getLong("last_modify_event_time", 0);
	}
	
	public static void setTryGetEventTime(long checkTime) {
		getPrefs().edit().putLong("try_get_event_time", checkTime).commit();
	}

	public static long getTryGetEventTime() {
		return getPrefs().getLong("try_get_event_time", 0);
	}
	
	public static void setSendPushUuidWeb(boolean send) {
		getPrefs().edit().putBoolean("send_push_uuid_web", send).commit();
	}

	public static boolean isSendPushUuidWeb() {
		return getPrefs().getBoolean("send_push_uuid_web", false);
	}

	public static String getPhoneNumberValidFromWeb() {
		// Returns null when the key is absent.
		return getPrefs().getString("phone_number_valid_from_web", null);
	}

	public static String getLatestVersion() {
		return getPrefs().getString("latest_version", null);
	}

	public static void setLatestVersion(String latestVersion) {
		getPrefs().edit().putString("latest_version", latestVersion).commit();
	}

	public static String getNotiSound() {

		// The system's current default notification sound; this can be null, e.g. when no default
		// is configured.
		Uri defaultAlert = RingtoneManager.getActualDefaultRingtoneUri(GlobalApplication.getInstance().getContext(),
				RingtoneManager.TYPE_NOTIFICATION);
		
		// contains() separates a key that was explicitly saved from one never written, so a stored
		// choice always wins over the system default.
		boolean alreadySet = getPrefs().contains("noti_sound");
		
		if (!alreadySet && defaultAlert != null) {
			// Key absent but a system default exists: its URI is returned as text.
			return getPrefs().getString("noti_sound", defaultAlert.toString());
		}
		
		// Key present: the stored value; key absent and no system default: null.
		return getPrefs().getString("noti_sound", null);
	}

	public static void setNotiSound(String name) {
		getPrefs().edit().putString("noti_sound", name).commit();
	}

	public static boolean isHiddenFunc() {
		return getPrefs().getBoolean("hidden_func", false);
	}

	public static void setAlertSound(boolean sound) {
		getPrefs().edit().putBoolean("alert_sound", sound).commit();
	}

	public static void setAlertVibrate(boolean vibrate) {
		getPrefs().edit().putBoolean("alert_vibrate", vibrate).commit();
	}

	public static void setAlertLed(boolean led) {
		getPrefs().edit().putBoolean("alert_led", led).commit();
	}

	public static void saveUpdatePopupVersion(Context context) {
		int versionCode;

		try {
			// Stores the running app's versionCode, or 0 if the package lookup fails, marking the
			// update popup as seen for this version.
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			if (Crashlytics.getInstance().isInitialized())
				Crashlytics.logException(e);
			versionCode = 0;
		}

		getPrefs().edit().putInt("is_show_update_popup", versionCode).commit();
	}

	public static boolean isUpdatePopupNeeded(Context context) {
		// 0 when never saved, so a first run (e.g. current 892) reports true.
		int savedVersion = getPrefs().getInt("is_show_update_popup", 0);
		int currentVersion;

		try {
			currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			if (Crashlytics.getInstance().isInitialized())
				Crashlytics.logException(e);
			// -1 on lookup failure, which differs from the 0 that a first run reads and that
			// saveUpdatePopupVersion() stores on its own failure, so both cases yield true.
			currentVersion = -1;
		}

		// Any mismatch, upgrade or downgrade, means the popup is needed: saved 891 and current 892
		// gives true; after saveUpdatePopupVersion() both are 892 and it gives false.
		if (savedVersion != currentVersion) {
			return true;
		} else {
			return false;
		}
	}

	public static int getTheme() {
		return getPrefs().getInt("theme", 0);
	}

	public static int setTheme(int theme) {
		// Only 1 is kept as given; any other value, e.g. 5 or -1, is stored as 0, and the stored
		// value is read back and returned.
		switch (theme) {
			case 1:
				getPrefs().edit().putInt("theme", 1).commit();
				break;
			default:
				getPrefs().edit().putInt("theme", 0).commit();
				break;
		}
		
		return getTheme();
	}
	
	public static int getNotiSleepMode() {
		return getPrefs().getInt("noti_sleep_mode", 0);
	}
	
	public static int setNotiSleepMode(int mode) {
		// Unlike setTheme(), any int is stored as is; the return is the value read back.
		getPrefs().edit().putInt("noti_sleep_mode", mode).commit();

		return getPrefs().getInt("noti_sleep_mode", 0);
	}
	
	public static boolean isNotiSettingTutorialDone() {
		return getPrefs().getBoolean("noti_setting_tutorial_done", false);
	}
	
	public static boolean setNotiSettingTutorialDone(boolean use) {
		getPrefs().edit().putBoolean("noti_setting_tutorial_done", use).commit();
		return getPrefs().getBoolean("noti_setting_tutorial_done", false);
	}
	
	public static long getNotiSettingTutorialTimestamp() {
		return getPrefs().getLong("noti_setting_tutorial_timestamp", 0);
	}
	
	public static long updateNotiSettingTutorialTimestamp() {
		// Stamps the current wall-clock time in milliseconds and returns it as read back.
		getPrefs().edit().putLong("noti_setting_tutorial_timestamp", System.currentTimeMillis()).commit();
		return getPrefs().getLong("noti_setting_tutorial_timestamp", 0);
	}

	public static boolean isNotiSettingPreviewMsg() {
		return getPrefs().getBoolean("noti_setting_preview_msg", true);
	}
	
	public static boolean setNotiSettingPreviewMsg(boolean use) {
		getPrefs().edit().putBoolean("noti_setting_preview_msg", use).commit();
		return getPrefs().getBoolean("noti_setting_preview_msg", true);
	}
	
	public static void setConversationIdLatestReceived(long conversationId) {
		getPrefs().edit().putLong("conversation_id_latest_received", conversationId).commit();
	}
	
	public static long getConversationIdLatestReceived() {
		// Returns -1 when no conversation id has been recorded.
		return getPrefs().getLong("conversation_id_latest_received", -1);
	}

	public static void setDutchAccountInfoMsg(String msg) {
		getPrefs().edit().putString("dutch_account_info_msg", msg).commit();
	}

	public static String getDutchAccountInfoMsg() {
		// Returns an empty string, not null, when nothing is stored.
		return getPrefs().getString("dutch_account_info_msg", "");
	}

	public static void setLatestDeviceSmsId(long id) {
		getPrefs().edit().putLong("latest_device_sms_id", id).commit();
	}
	
	public static long getLatestDeviceSmsId() {
		// The id and date getters here return -1 when never written; the count getter returns 0.
		return getPrefs().getLong("latest_device_sms_id", -1);
	}
	
	public static void setLatestDeviceSmsDate(long timestamp) {
		getPrefs().edit().putLong("latest_device_sms_date", timestamp).commit();
	}
	
	public static long getLatestDeviceSmsDate() {
		return getPrefs().getLong("latest_device_sms_date", -1);
	}
	
	public static void setLatestDeviceSmsCount(int count) {
		getPrefs().edit().putInt("latest_device_sms_count", count).commit();
	}
	
	public static int getLatestDeviceSmsCount() {
		return getPrefs().getInt("latest_device_sms_count", 0);
	}
	
	public static void setSmsLengthLimit(int length) {
		getPrefs().edit().putInt("sms_length_limit", length).commit();
	}
	
	public static int getSmsLengthLimit() {
		// 140 characters unless a different limit was stored.
		return getPrefs().getInt("sms_length_limit", 140);
	}
	
	public static void setWebToPhoneGoogleAccount(String account) {
		getPrefs().edit().putString("web_to_phone_google_account", account).commit();
	}
	
	public static String getWebToPhoneGoogleAccount() {
		return getPrefs().getString("web_to_phone_google_account", null);
	}

	public static void setBankMigration(boolean migrated) {
		getPrefs().edit().putBoolean("bank_migration", migrated).commit();
	}
	
	public static boolean isBankMigration() {
		return getPrefs().getBoolean("bank_migration", false);
	}
	
	public static void setW2pTermsAgree(boolean agreed) {
		getPrefs().edit().putBoolean("w2p_terms_agree", agreed).commit();
	}

	public static boolean isW2pTermsAgree() {
		return getPrefs().getBoolean("w2p_terms_agree", false);
	}

	/*
	 * 키캣 기본앱 설정여부 최초 1회 디폴트 앱 설정 여부 데이타
	 */
	public static boolean isKitkatDefaultApp() {
		// True only after updateKitkatDefaultAppTimestamp() has stored a positive time; the -1
		// default makes an unstamped state false.
		return getKitkatDefaultAppTimestamp() > 0;
	}

  public static long getKitkatDefaultAppTimestamp() {

    return getPrefs().getLong("kitkat_default_app_timestamp", -1);
  }

  public static void updateKitkatDefaultAppTimestamp() {

    // Records currentTimeMillis(), which turns isKitkatDefaultApp() true from then on.
    getPrefs().edit().putLong("kitkat_default_app_timestamp", System.currentTimeMillis()).commit();
  }

  /*
   * 기본 SMS 앱 패키지명 저장
   */
	public static void setKitkatDefaultAppPackageName(String packageName) {
		getPrefs().edit().putString("kitkat_default_app_package_name", packageName).commit();
	}
  
  public static void updateCallbackSyncTimestamp() {
    
    getPrefs().edit().putLong("callback_sync_timestamp", System.currentTimeMillis()).commit();
  }
  
  public static long getCallbackSyncTimestamp() {
    
    // Returns 0 when no callback sync has been stamped.
    return getPrefs().getLong("callback_sync_timestamp", 0);
  }
  
  public static void setCallbackSyncRequired(boolean required) {
    
    getPrefs().edit().putBoolean("callback_sync_required", required).commit();
  }
  
  public static boolean isCallbackSyncRequired() {
    return getPrefs().getBoolean("callback_sync_required", false);
  }
  
  /**
   * @return the ledColorEnabled from SharedPreferences
   */
  public static boolean isLedColorEnabled() {
    return getPrefs().getBoolean("led_color_enabled", false);
  }

  /**
   * @param ledColorEnabled : 확장LED사용여부
   */
  public static boolean setLedColorEnabled(boolean ledColorEnabled) {
    // Returns commit()'s result: true if the value was written to storage, false if the write
    // failed.
    return getPrefs().edit().putBoolean("led_color_enabled", ledColorEnabled).commit();
  }

  /**
   * @return the ledColor argb value (int) from SharedPreferences
   */
  public static int getLedColor() {
    // Colours are packed ARGB ints as built by Color.argb(); the default used when none is stored
    // is fully opaque (alpha 255).
    return getPrefs().getInt("led_color", Color.argb(255, 80, 184, 255));
  }

  /**
   * @param ledColor : argb value (int) 
   */
  public static void setLedColor(int ledColor) {
    getPrefs().edit().putInt("led_color", ledColor).commit();
  }

  /**
   * @return the vibPatternId from SharedPreferences
   */
  public static int getVibPatternId() {
    // Returns -1 when no vibration pattern id has been saved.
    return getPrefs().getInt("vib_pattern_id", -1);
  }

  /**
   * @param vibPatternId:진동 패턴 저장
   */
  public static void setVibPatternId(int vibPatternId) {
    getPrefs().edit().putInt("vib_pattern_id", vibPatternId).commit();
  }
  
  /**
   * @return the smsCapability from SharedPreferences
   */
  public static String getSmsCapability() {
    // Returns an empty string when no capability JSON was stored.
    return getPrefs().getString("sms_capability", "");
  }

  /**
   * @param capabilityJson : 저장할 SMS capability 값
   */
  public static void setSmsCapability(String capabilityJson) {
    getPrefs().edit().putString("sms_capability", capabilityJson).commit();
  }

}

/*
 * Application subclass that boots the app's services in onCreate() and holds process-wide state
 * for other code. onCreate() runs in a fixed order: logging, Parse, Crashlytics, push, a
 * screen-off receiver, storage directories, the static instance, screen size, preferences,
 * KitKat-only caches, the messaging modules, and finally a broadcast to SmsReceiver. Other classes
 * reach it through the static getInstance(), which is null until onCreate() assigns it, and
 * through static fields such as the screen sides and contactImageLoader. The analytics Tracker and
 * TelephonyManager are created lazily on first request, and low-memory and configuration callbacks
 * are forwarded to the caches and ConfigurationTracker.
 */
package net.ib.notification.global;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;

import ib.mn.network.util.SmsUtil;
import ib.push.helper.PushClientHelper;
import app.log.Logger;
import net.ib.common.widget.CustomToast;
import net.ib.notification.block.BlockedMessageReporter;
import net.ib.notification.utils.ContactImageLoader;
import net.ib.notification.utils.DeviceUtils;
import net.ib.notification.utils.StringUtils;

import java.io.File;
import java.util.HashMap;

import net.ib.kitkatmessagetong.MessagingConfig;
import net.ib.kitkatmessagetong.config.ConfigurationTracker;
import net.ib.kitkatmessagetong.data.ConversationCache;
import net.ib.kitkatmessagetong.data.DraftCache;
import net.ib.kitkatmessagetong.transaction.MessagingNotification;
import net.ib.kitkatmessagetong.transaction.MmsSystemEventReceiver;
import net.ib.kitkatmessagetong.transaction.SmsReceiver;
import net.ib.kitkatmessagetong.util.MediaHelper;
import net.ib.kitkatmessagetong.util.MemoryCache;
import net.ib.kitkatmessagetong.util.MessageUtils;
import net.ib.kitkatmessagetong.util.Recycler;
import net.ib.kitkatmessagetong.util.SecondaryCache;
import net.ib.kitkatmessagetong.util.TextParser;
import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.receiver.ScreenActionReceiver;

public class GlobalApplication extends Application {

  public static ContactImageLoader contactImageLoader;
	public static HashMap<String, Boolean> boolCache = new HashMap<String, Boolean>();
	/**
	 * Static, so resetCachedTime() on any instance clears it for the whole process.
	 */
	private static long cachedTime = -1;

	/**
	 * -1 means not measured yet; getScreenSize() uses that to trigger a measurement.
	 */
	public static int screenShortSide = -1;
	public static int screenLongSide = -1;
	
	private static GlobalApplication instance = null;
	
	private Tracker tracker;
	
	private MemoryCache memoryCache = null;
	private SecondaryCache secondaryCache = null;
	private TelephonyManager telephonyManager;
	private SearchRecentSuggestions recentSuggestions;
	
	private String cachedValue;

	@Override
	public void onCreate() {
	
	  super.onCreate();
	  
	  // Set Logger
	  Logger.setLogEnabled(false);
	  // Log events go to a listener that discards them, alongside logging being switched off
	  // above.
	  Logger.setListener(new SilentLogger(this));
	  
	  // Parse
	  Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
	  
	  // Crashlytics
	  Crashlytics.start(this);
	  Crashlytics.setString("phoneNumber", DeviceUtils.getPhoneNumber(this));
	  Crashlytics.setString("androidId", BlockedMessageReporter.getDeviceId(this));
	  Crashlytics.setString("versionName", "1.8.9");
	  Crashlytics.setInt("versionCode", 892);
	  Crashlytics.setString("networkOperator", DeviceUtils.getCarrierName(this));
	  
	  // Push library
	  try {
      // Push 라이브러리 디버그 플래그 설정
      PushClientHelper.setDebugMode(false);
      // Push 라이브러리 초기화
      PushClientHelper.initialize(
          GlobalApplication.this,
          "YOUR_PUSH_APP_ID",
          "YOUR_PUSH_APP_KEY");

      // Push 서비스 시작
      PushClientHelper.startPushService(GlobalApplication.this);

    } catch (RuntimeException e) {
      // A RuntimeException from push setup is reported and shown as a long toast, and startup
      // continues with the rest of onCreate().
      e.printStackTrace();
      if (Crashlytics.getInstance().isInitialized())
        Crashlytics.logException(e);
      CustomToast.makeText(this, "실행 중 오류가 발생했습니다.\n" + e.getMessage(), Toast.LENGTH_LONG).show();
    }

    // 화면 Off시 이벤트 전달을 위해 RECEIVER 등록
    IntentFilter screenActionFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    // ACTION_SCREEN_OFF is delivered only to receivers registered in code; registering on the
    // application keeps it active for the life of the process.
    registerReceiver(new ScreenActionReceiver(), screenActionFilter);
	  
		// Create Storage for Application Data
		createAppDirectories(this);
				
	  // From here on getInstance() and getContext() work, and AppPreferences.getPrefs() can build
	  // its handle from this instance.
	  instance = this;
	  
	  updateScreenSize();

		contactImageLoader = new ContactImageLoader(instance.getApplicationContext());
	  
		SmsUtil.initSmsUri(instance.getApplicationContext());
			
		AppPreferences.initPrefs(instance.getApplicationContext());
		// With readAgain false, XML defaults are applied only the first time, so later starts
		// leave changed values alone.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		
		// Below KitKat both caches stay null, so callers of getMemoryCache() must handle null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			memoryCache = new MemoryCache(instance.getApplicationContext());
			secondaryCache = new SecondaryCache(instance.getApplicationContext());
		}
		
		MessagingConfig.init(this);
		DraftCache.init(this);
		MessageUtils.init(this);
		ConversationCache.init(this);
		Recycler.init(this);
		TextParser.init(this);
		ConfigurationTracker.init(this);
		MediaHelper.init(this);
		MessagingNotification.init(this);

    // 비활성 메시지 재전송 요청
    sendInactiveMessageBroadcast();
	}

	
	/**
	 * synchronized so two threads asking at once still create a single Tracker.
	 */
	synchronized public Tracker getTracker() {
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.analytics);
		}
		
		return tracker;
	}

	public void createAppDirectories(Context context) {
		File appDir = new File(IBNConstants.APP_DIR_PATH);
		// mkdir() creates only the last path element, while mkdirs() below also creates missing
		// parents; their boolean results are not checked.
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		File subDir = new File(IBNConstants.APP_SUB_DIR_PATH);
		if (!subDir.exists()) {
			subDir.mkdirs();
		}
	}

	public void resetCachedTime() {
		cachedTime = -1;
	}
	
	/**
	 * Depends on instance having been set in onCreate().
	 */
	public Context getContext() {		
		return instance.getApplicationContext();
	}
		
	private void updateScreenSize() {
		
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displaymetrics);
		int h = displaymetrics.widthPixels;
		int w = displaymetrics.heightPixels;
		// Width and height are ordered by size, not by orientation, e.g. 1920 by 1080 in landscape
		// and 1080 by 1920 in portrait both give short 1080, long 1920.
		if (h > w) {
			screenShortSide = w;
			screenLongSide = h;
		} else {
			screenShortSide = h;
			screenLongSide = w;
		}

	}
	
	public int[] getScreenSize() {

		// Measures only while a side is still -1; each call returns a new two-element array
		// {short, long}.
		if (screenShortSide < 0 || screenLongSide < 0) {
			updateScreenSize();
		}
		return new int[] { screenShortSide, screenLongSide };
	}
	
	private void sendInactiveMessageBroadcast() {
	  // Registers the MMS system event receiver before broadcasting; naming SmsReceiver.class as
	  // the component means only that receiver gets the SEND_INACTIVE_MESSAGE action.
	  MmsSystemEventReceiver.register(this);
		Intent i = new Intent("com.ib.kitkatmessagetong.transaction.SEND_INACTIVE_MESSAGE", null,
				this, SmsReceiver.class);
		sendBroadcast(i);
	}
	
  public static GlobalApplication getInstance() {

    return instance;
  }
  

	@Override
	public void onTerminate() {
	}

	@Override
	public void onLowMemory() {
	  
		super.onLowMemory();
			// These null checks cover devices below KitKat, where the caches were never created.
			if (memoryCache != null) {
				memoryCache.onLowMemory();
			}
			if (secondaryCache != null) {
				secondaryCache.onLowMemory();
			}
	}
	public MemoryCache getMemoryCache() {
		return memoryCache;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	
		super.onConfigurationChanged(newConfig);
		// Forwards each configuration change to ConfigurationTracker, initialized in onCreate().
		ConfigurationTracker.getInstance().onConfigurationChanged(newConfig);
	}


  public TelephonyManager getTelephonyManager() {

    // Fetched once from the application context and kept for later calls.
    if (telephonyManager == null) {
      telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
    
    return telephonyManager;
  }


  /**
   * @return the recentSuggestions
   */
  public SearchRecentSuggestions getRecentSuggestions() {

    return recentSuggestions;
  }


  /**
   * @return the cachedValue
   */
  public String getCachedValue() {

    return cachedValue;
  }
  
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public void showDefaultSmsChooserIfKitKat(Context context) {
    
    // Returns without action below API 19, on a null context, or when the system reports no
    // default SMS package.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      Logger.warnCaller("showDefaultSMSChooserIfKitKat() : not a kitkat version or higher");
      return;
    }
    
    if (context == null) {
      Logger.errorCaller("showDefaultSMSChooserIfKitKat() : context is null");
      return;
    }
    
    String packageName = context.getPackageName();
    String defaultSmsAppPackage = Telephony.Sms.getDefaultSmsPackage(context);
    
    if (StringUtils.isEmpty(defaultSmsAppPackage)) {
      Logger.errorCaller("showDefaultSMSChooserIfKitKat() : defaultSMS pkgname is null;");
      return;
    }
    
    // 키캣 버전 디폴트앱 체크 여부
    boolean kitkatDefaultAuthCond = AppPreferences.isKitkatDefaultApp();
    
    // Nothing happens when this app is already the default SMS app.
    if ((!defaultSmsAppPackage.equals(packageName))) {
      
      // First time only: the timestamp is stored before the chooser is launched, so even if the
      // user declines, later calls show the warning toast instead of the chooser.
      if (!kitkatDefaultAuthCond) {
        
        // 기본앱 설정 창은 최초 1회만 띄움
        AppPreferences.updateKitkatDefaultAppTimestamp();
        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
        context.startActivity(intent);
        
      } else {
        CustomToast.makeText(this, this.getString(R.string.warn_sms_default_app), Toast.LENGTH_SHORT).show();
      }
    }
  }

}

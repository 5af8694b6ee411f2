/*
 * Static helpers that answer device and app questions for the rest of the app: permission checks,
 * version-name parsing and comparison, telephony, network and Wi-Fi state, soft keyboard control,
 * the owner's profile photo, default SMS app detection and Intent-to-JSON dumping. Each method
 * reads what it needs from the passed Context or from AppPreferences and keeps no state of its
 * own. The only shared data are the fixed vibration timing arrays handed out by
 * getVibrationPattern. getProfilePhoto, getWifiSsid and isNetworkConnected call hasPermission
 * first and return null or false rather than calling a guarded system service. isNumeric backs
 * hasNonNumericVersionSuffix, and isSoftKeyboardVisible gates hideSoftKeyboard.
 */
package net.ib.notification.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;

import com.crashlytics.android.Crashlytics;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;
import net.ib.notification.global.AppPreferences;

public class DeviceUtils {
    /**
     * Timing arrays handed out by getVibrationPattern. The method returns the field itself, not a
     * copy, so writing into a returned array changes it for every later caller.
     */
    protected static final long[] vibrationPatternLong = { 0, 200, 200, 200, 200, 200, 500, 500, 200, 500, 200, 500, 500, 200, 200, 200, 200, 200, 1000};
    protected static final long[] vibrationPatternMedium = { 0, 200, 200, 200, 200, 200, 500, 500, 200, 500, 500, 200, 200, 200, 200, 200, 1000 };
    protected static final long[] vibrationPatternShort = { 0, 100, 200 };
    protected static final long[] vibrationPatternDouble = { 0, 200, 200 };
    protected static final long[] vibrationPatternSlowStart = { 0, 500, 200 };
    protected static final long[] vibrationPatternTen = { 0, 250, 200, 250, 150, 150, 75, 150, 75, 150 };
    protected static final long[] vibrationPatternRepeat = { 100, 200, 100, 200, 100, 200 };

    /**
     * 해당 문자열이 숫자 문자로만 이루어졌는지 체크
     */
    public static boolean isNumeric(String str) {
        // Parses as far as the default-locale NumberFormat can, starting at index 0. The string
        // counts as numeric only if the parse position reached its end: "12a" stops at index 2 of
        // length 3 and gives false. In a locale that groups with commas, "1,234" is consumed whole
        // and gives true.
        NumberFormat formatter = NumberFormat.getInstance();
        ParsePosition pos = new ParsePosition(0);
        formatter.parse(str, pos);

        return str.length() == pos.getIndex();
    }
    
    public static boolean hasPermission(Context context, String permission) {
		// Passes when either the calling IPC process or this app itself holds the permission.
		int res = context.checkCallingOrSelfPermission(permission);
		if (res == PackageManager.PERMISSION_GRANTED)
			return true;
		else
			return false;
	}

    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        ApplicationInfo appinfo = context.getApplicationInfo();

        // A nonzero masked bit means the manifest marks the app as debuggable.
        debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));

        return debuggable;
    }

    public static boolean isPhoneNumber(final CharSequence phoneNumber) {
        // Null or empty input is rejected before matching. matches() then requires the whole text,
        // not just a substring, to fit Patterns.PHONE.
        if (phoneNumber == null || TextUtils.isEmpty(phoneNumber)) {
            return false;
        }

        Pattern pat = Patterns.PHONE;
        Matcher matcher = pat.matcher(phoneNumber);

        return matcher.matches();
    }

    /**
     * 버전명의 마지막 글자가 숫자가 아니면 true를 반환한다.
     *
     * @param context
     * @return
     */
    public static boolean hasNonNumericVersionSuffix (Context context) {
        boolean bNonNumericVersionSuffix = false;

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // Only the final character of versionName is tested. For example "3.2.1b" yields "b",
            // which isNumeric rejects, so the result is true. A NameNotFoundException is logged
            // and leaves the result false.
            if (!isNumeric(pi.versionName.substring(pi.versionName.length() - 1))) {
                bNonNumericVersionSuffix = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logThrowable(e);
        }

        return bNonNumericVersionSuffix;
    }

    public static String getPhoneNumber (Context context) {
    	TelephonyManager manager = (TelephonyManager)context.getSystemService(Activity.TELEPHONY_SERVICE);

        return manager.getLine1Number();
	}
    
    public static String getCarrierName(Context context){
    	TelephonyManager telMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    
    	return telMgr.getNetworkOperatorName();
    }

    /**
     * 히든 기능이 켜져 있는지 확인.
     */
    public static boolean isConfigEnabled() {
        return AppPreferences.isHiddenFunc();
    }

    /**
     * 숫자를 한글로 변환
     */
    public static String numberToKorean(String inputNumber) {
        String[] arrNumber = new String[]{"", "일", "이", "삼", "사", "오", "육", "칠", "팔", "구"};
        String[] lastUnitStr = new String[]{"", "십", "백", "천"};
        String[] firstUnitStr = new String[]{"", "만", "억", "조", "경"};
        StringBuffer sb = new StringBuffer();
        String tmpNumber;
        String tmpNumber2;

        int inputNumberCount = inputNumber.length();

        //알고리즘.. 반복문에서 숫자를 하나씩 추출하여 배열에서 값을 찾음
        for (int i = inputNumberCount - 1; i >= 0; i--) {
            // Works from the leftmost digit, where i is the count of digits still to its right.
            // Each nonzero digit adds its word plus the place unit for i % 4, and a zero digit
            // adds nothing. For example "12345" builds 일+만, 이천, 삼백, 사십, 오, giving "일만이천삼백사십오".
            tmpNumber = arrNumber[Integer.parseInt(inputNumber.substring(inputNumberCount - i - 1, inputNumberCount - i))];
            sb.append(tmpNumber);

            if (Integer.parseInt(inputNumber.substring(inputNumberCount - i - 1, inputNumberCount - i)) > 0) {
                tmpNumber2 = lastUnitStr[i % 4];
                sb.append(tmpNumber2);
            }

            // At every fourth place the group unit for i / 4 is added, but only if the group of up
            // to four digits ending here is nonzero. In "100000" the check at i=4 reads "10", so 만
            // is still appended and the result is "일십만". In "100000000" the group "0000" after 억
            // is zero, so no 만 is added and the result is "일억".
            if (i % 4 == 0 && Integer.parseInt(inputNumber.substring(Math.max(0, inputNumberCount - i - 4), inputNumberCount - i)) > 0) {
                tmpNumber2 = firstUnitStr[i / 4];
                sb.append(tmpNumber2);
            }
        }

        return sb.toString();
    }

    public static boolean isMainThread() {
        // Compares the thread ids of this thread's looper and the main looper. A thread that never
        // prepared a Looper fails the first check and returns false.
        return Looper.myLooper() != null
                && Looper.myLooper().getThread() != null
                && Looper.myLooper().getThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    /**
     * Soft keyboard 숨기기
     */
    public static void hideSoftKeyboard(Activity activity) {
        // Exits early, with an error log, when the input method is not accepting text. The hide
        // call needs the focused view's window token, so nothing happens when no view has focus
        // either.
        if (!isSoftKeyboardVisible(activity)) {
            Logger.errorCaller("The softkeyboard is already closed!!");
            return;
        }

        if (activity.getCurrentFocus() != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static boolean isSoftKeyboardVisible(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // isAcceptingText reports whether a view is currently connected to the input method; it
        // serves here as the test for a visible keyboard.
        return inputManager.isAcceptingText();
    }

    /**
     * 사용자의 프로필 사진을 불러온다.
     *
     * @param context               Context
     * @return                      Bitmap, Profile Bitmap, null if failed
     */
    @SuppressLint("NewApi")
	public static Bitmap getProfilePhoto(Context context) {
        // Stays null below API 14, without READ_PROFILE, when no thumbnail URI is found, or when
        // the stream cannot be opened or decoded.
        Bitmap bitmap = null;

        // API Level 14 이상에서만 Profile API가 지원됨.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Profile 사진의 thumbnail Uri를 얻어낸다.
            Uri profilePhotoThumbnailUri = null;

            if (hasPermission(context, Manifest.permission.READ_PROFILE)) {
                Cursor cursor = null;
                String[] projection = new String[]{
                        ContactsContract.CommonDataKinds.StructuredName._ID,
                        ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME_PRIMARY,
                        ContactsContract.Contacts.LOOKUP_KEY,
                        ContactsContract.CommonDataKinds.StructuredName.PHOTO_THUMBNAIL_URI,
                        ContactsContract.Profile.IS_USER_PROFILE
                };

                cursor = context.getContentResolver().query(ContactsContract.Profile.CONTENT_URI, projection, null, null, null);
                if (cursor != null) {
                    int count = cursor.getCount();

                    cursor.moveToFirst();

                    do {
                        try {
                            int isUserProfile = cursor.getInt(cursor.getColumnIndex(ContactsContract.Profile.IS_USER_PROFILE));

                            // A lone profile row is used whatever its flag. With several rows,
                            // only those with IS_USER_PROFILE == 1 qualify, and a later qualifying
                            // row overwrites an earlier one.
                            if (count == 1 || (count > 1 && isUserProfile == 1)) {
                                // Retrieve profile photo
                                profilePhotoThumbnailUri = Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.PHOTO_THUMBNAIL_URI)));
                            }
                        } catch (Exception e) {
                            // A failure on one row is reported only when Crashlytics is
                            // initialized and is otherwise dropped. Either way the loop continues
                            // to the next row.
                            if (Crashlytics.getInstance().isInitialized()) {
                                Crashlytics.logException(e);
                            }
                        }
                    } while (cursor.moveToNext());

                    cursor.close();

                }
            }

            // 실제로 썸네일 사진 데이터를 불러온다.
            if (profilePhotoThumbnailUri != null) {
                InputStream stream = null;
                try {
                    stream = context.getContentResolver().openInputStream(profilePhotoThumbnailUri);
                } catch (FileNotFoundException e) {
                    if(Crashlytics.getInstance().isInitialized()) {
                        Crashlytics.logException(e);
                    }
                }

                // The finally block closes the stream whether or not decoding throws. A failed
                // decode leaves bitmap null.
                if(stream != null) {
                    try {
                        bitmap = BitmapFactory.decodeStream(stream);
                    } finally {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            Logger.logThrowable(e);
                        }
                    }
                }
            }
        }

        return bitmap;
    }

    /**
     * 로컬 버전과 스토어 버전 정보를 비교해서 앱이 최신버전인지 여부를 반환한다
     */
    public static boolean isLatestVersion(String localVerName, String storeVerName) {
        // Missing input on either side is treated as already up to date, so no update is
        // suggested.
        if (StringUtils.isEmpty(storeVerName) || StringUtils.isEmpty(localVerName)) {
            Logger.errorCaller("isLatestVersion() : nullpointerException");
            return true;
        }

        String[] splitVerName1 = localVerName.split("\\.");
        String[] splitVerName2 = storeVerName.split("\\.");

        if (splitVerName1 == null || splitVerName1.length <= 0 || splitVerName2 == null || splitVerName2.length <= 0) {
            Logger.errorCaller("isLatestVersion() : splitFailed");
            return true;
        }

        // The shorter version is padded with "0" parts, and non-digits are stripped from each part
        // before the integer comparison. The first differing part decides. For example, local
        // "1.10" against store "1.9" compares 10 with 9 and returns true. "2.0" against "2.0.1"
        // compares 0 with 1 on the third part and returns false. A part such as "3a" counts as 3.
        int maxLength = splitVerName1.length > splitVerName2.length ? splitVerName1.length : splitVerName2.length;

        for (int i = 0; i < maxLength; i++) {
            // 자릿수가 부족한 쪽은 0으로 간주
            String verElement1 = i < splitVerName1.length ? splitVerName1[i] : "0";
            String verElement2 = i < splitVerName2.length ? splitVerName2[i] : "0";
            int localVerElement = Integer.parseInt(verElement1.replaceAll("[\\D]", ""));
            int storeVerElement = Integer.parseInt(verElement2.replaceAll("[\\D]", ""));

            if (localVerElement != storeVerElement) {
                return localVerElement > storeVerElement;
            }
        }

        // Every part is equal, so the local build is treated as current.
        return true;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isDefaultSmsApp(Context context) {
        // Telephony.Sms.getDefaultSmsPackage exists only from KitKat on, so earlier releases
        // always report false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Logger.warnCaller("isDefaultMessageApp() : not a kitkat version or higher");
            return false;
        }

        if (context == null) {
            Logger.errorCaller("showDefaultSMSChooserIfKitKat() : context is null");
            return false;
        }

        String defaultSMS = "";
        try {
            // 기본 sms app 패키지 조회
            defaultSMS = Telephony.Sms.getDefaultSmsPackage(context);
            if (TextUtils.isEmpty(defaultSMS)) {
                Logger.errorCaller("showDefaultSMSChooserIfKitKat() : defaultSMS pkgname is null;");
                return false;
            }
        } catch (Exception e) {
            // A lookup exception is reported, not rethrown. The method then compares against
            // whatever defaultSMS still holds.
            Logger.reportThrowable(e);
        }

        // True only when this app's own package is the system default SMS package.
        return context.getPackageName().equals(defaultSMS);
    }

    public static long[] getVibrationPattern (int vibPattern) {
        long[] vibrationPattern = null;

        // A negative id means "use the saved choice" and is replaced by the id stored in
        // AppPreferences.
        if (vibPattern < 0) {
            vibPattern = AppPreferences.getVibPatternId();
        }

        switch (vibPattern) {

            case 1:
                vibrationPattern = vibrationPatternShort;
                break;

            case 2:
                vibrationPattern = vibrationPatternDouble;
                break;

            case 3:
                vibrationPattern = vibrationPatternSlowStart;
                break;

            case 4:
                vibrationPattern = vibrationPatternTen;
                break;

            case 5:
                vibrationPattern = vibrationPatternMedium;
                break;

            // The default label sits with case 0, so id 0 and any unknown id both get
            // vibrationPatternRepeat.
            default:
            case 0:
                vibrationPattern = vibrationPatternRepeat;
                break;
        }

        return vibrationPattern;
    }

    public static String[] getSmsReceiverPackages(Context context) {
        List<String> packageNames = new ArrayList<String>();
        List<ResolveInfo> resolveInfos;

        // Receivers of SMS_DELIVER are the apps able to act as the default SMS app. Entries
        // without activityInfo and this app's own package are dropped. A package with several
        // matching receivers appears once per receiver.
        Intent intent = new Intent("android.provider.Telephony.SMS_DELIVER");
        PackageManager pm = context.getPackageManager();
        resolveInfos = pm.queryBroadcastReceivers(intent, 0);

        for (ResolveInfo info : resolveInfos) {
            if (info.activityInfo != null && !context.getPackageName().equals(info.activityInfo.packageName)) {
                packageNames.add(info.activityInfo.packageName);
            }

        }

        return packageNames.toArray(new String[packageNames.size()]);
    }

    public static String getAppLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo pi = null;
        try {
            pi = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e1) {
            //ignore
            e1.printStackTrace();
        }

        // Falls back to the package name itself when the package is not installed.
        return (String) (pi != null ? pm.getApplicationLabel(pi) : packageName);
    }

    public static String getWifiSsid(Context context) {
        // Returns null unless both the network-state and Wi-Fi-state permissions are held.
        // Otherwise the SSID is returned only while the Wi-Fi network reports connected and the
        // SSID is non-empty.
        if (!hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
                || !hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            return null;
        }

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (mWifi.isConnected()) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
                return wifiInfo.getSSID();
            }

        }

        return null;
    }

    public static boolean isNetworkConnected(Context context) {
        if (!hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return false;
        }

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();

        // No active network, i.e. null info, counts as disconnected.
        return info != null && info.isConnected();

    }

    public static JSONObject intentToJson(Intent intent) {
        // The result holds "action", "type", "flag" and "extras" only when the intent carries
        // extras. A null intent, or one without extras, yields an empty object. Each non-null
        // extra is stored as its toString() text, so nested bundles or arrays become plain
        // strings.
        JSONObject obj = new JSONObject();

        if (intent != null) {

            Bundle extras = intent.getExtras();

            if (extras != null) {
                Set<String> set = extras.keySet();

                JSONObject items = new JSONObject();

                for (String key : set) {
                    try {
                        if (extras.get(key) != null) {
                            items.put(key, extras.get(key).toString());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    obj.put("action", intent.getAction());
                    obj.put("type", intent.getType());
                    obj.put("flag", intent.getFlags());
                    obj.put("extras", items);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        return obj;
    }

    public static boolean isMessagingEnabled(String PERMS_LIST) {
        boolean bDisabled = false;
        // Returns true only when "send" and "recv" are both true under each of "sms", "lms" and
        // "mms". Malformed JSON, a missing key or any false flag returns false, because every
        // exception is swallowed.
        try {
            JSONObject D_PERMY_LIST = new JSONObject(PERMS_LIST);
            JSONObject sms = D_PERMY_LIST.getJSONObject("sms");
            if (sms.getBoolean("send") && sms.getBoolean("recv")) {
                JSONObject lms = D_PERMY_LIST.getJSONObject("lms");
                if (lms.getBoolean("send") && lms.getBoolean("recv")) {
                    JSONObject mms = D_PERMY_LIST.getJSONObject("mms");
                    if (mms.getBoolean("send") && mms.getBoolean("recv")) {
                        bDisabled = true;
                    }
                }
            }

        } catch (Exception e) {

        }
        return bDisabled;

    }

}

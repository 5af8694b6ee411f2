/*
 * Stores account, app credential, spc mode and service flags in a second private preferences file,
 * named after the package plus ".nv.protect". BasePreferences.clear() empties only its own file,
 * so these keys survive it. BasePreferences.init calls init here, and after that every accessor
 * reads the one static SharedPreferences. Before that, getters return fixed fallbacks (null, -1,
 * false, or a literal default for the category and spc mode) and setters do nothing.
 */
package ib.mn.network.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.log.Logger;
import app.network.constant.NetworkConstants;

public class ProtectedPreferences {
	private static SharedPreferences preferences;
	private static String prefsName = null;

	protected static SharedPreferences getPreferences() {
		if (preferences == null) 
			if (NetworkConstants.debugLogging) Logger.errorCaller("NvProtect.getInstance() - Critical Error!!!!!!!!!!!!!! Preference reference is null!!!!!");
		return preferences;
	}

	public static synchronized void init(Context context) {
		prefsName = context.getPackageName() + ".nv.protect";
		// Opened once; a repeated init keeps the first instance, and MODE_PRIVATE limits the file
		// to this app.
		if (preferences == null) preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
	
	private static String gcmKey = "gcmkey";
	public static String getGcmKey() {
		// The ternary stops after the first getPreferences() call when it is null, so the null
		// warning is logged once.
		return getPreferences() == null ? null : getPreferences().getString(gcmKey, null);
	}
	
	public static String getAccountDomain() {
		if(getPreferences()==null) return null;
		// Null before init; otherwise the stored value, or a built-in default host when the key
		// was never written.
		return getPreferences().getString("accountdomain", "account.server.example");
	}
	
	public static int getAccountPort() {
		if(getPreferences()==null) return -1;
		// -1 only before init; an absent key yields 6100, so -1 signals that preferences were not
		// ready.
		return getPreferences().getInt("accountport", 6100);
	}
	
	private static String appId = "appid";
	public static void setAppId(String appid) {
		// commit() writes synchronously on the calling thread; passing null removes the key, so
		// getAppId() returns null again.
		if(getPreferences()!=null) getPreferences().edit().putString(appId, appid).commit();
	}
	
	public static String getAppId() {
		if(getPreferences()==null) return null;
		return getPreferences().getString(appId, null);
	}
	
	private static String appSecret = "appsecret";
	public static void setAppSecret(String appSecret1) {
		if(getPreferences()!=null) getPreferences().edit().putString(appSecret, appSecret1).commit();
	}
	
	public static String getAppSecret() {
		if(getPreferences()==null) return null;
		return getPreferences().getString(appSecret, null);
	}

	public static String getForceSpcName() {
		if(getPreferences()==null) return null;
		// The log uses an empty-string default, so an absent key shows as '' in the log while the
		// method returns null.
		if (NetworkConstants.debugLogging) Logger.debugCaller("getForceSPCName() '" + getPreferences().getString("forcespcname", "") + "'  called by " + Logger.getCallerLocation());
		return getPreferences().getString("forcespcname", null);
	}
	
	public static String getPcCategory() {
		// Both branches fall back to the same category string, so callers get a non-null value
		// whether or not init has run.
		if(getPreferences()==null) {
			if (NetworkConstants.debugLogging) Logger.debugCaller("getPCCategory(): net.ib.notification  called by " + Logger.getCallerLocation());
			return "net.ib.notification";
		}
		
		if (NetworkConstants.debugLogging) Logger.debugCaller("getPCCategory(): " + getPreferences().getString("category", "net.ib.notification") + "  called by " + Logger.getCallerLocation());
		return getPreferences().getString("category", "net.ib.notification");
	}

	@SuppressLint("CommitPrefEdits")
	public static void setSpcName(String spcname) {
		if (getPreferences()!=null) {
			// The commit comes before the log, so the warning appears only after the value is
			// stored, and never before init.
			getPreferences().edit().putString("spcname", spcname).commit();
			if(NetworkConstants.debugLogging) Logger.warnCaller("setSPCName( " + spcname + " ) called by " + Logger.getCallerLocation());
		}
	}

	public static String getSpcName() {
		if(getPreferences()==null) return null;
		String spc = getPreferences().getString("spcname", null);
		if (NetworkConstants.debugLogging) Logger.debugCaller("getSPCName() " + spc + " called by " + Logger.getCallerLocation());
		return spc;
	}

	@SuppressLint("CommitPrefEdits")
	public static void setSpcVersion(String version) {
		if(getPreferences()!=null) {
			getPreferences().edit().putString("spcversion", version).commit();
			if (NetworkConstants.debugLogging) Logger.warnCaller("setSPCVersion( " + version + " ) called by " + Logger.getCallerLocation());
		}
	}

	public static String getSpcVersion() {
		if(getPreferences()==null) return null;
		if (NetworkConstants.debugLogging) Logger.warnCaller("getSPCVersion(): " + getPreferences().getString("spcversion", null) + " called by " + Logger.getCallerLocation());
		return getPreferences().getString("spcversion", null);
	}

	/**
	 * Returns true both before init and when spc_mode was never set; only a stored false turns it
	 * off.
	 */
	public static boolean getSpcMode() {
		if (getPreferences() == null) {
			// 기본값
			if (NetworkConstants.debugLogging) Logger.errorCaller("getSpcMode(): " + true + " called by " + Logger.getCallerLocation());
			return true;
		} else {
			if (NetworkConstants.debugLogging) Logger.warnCaller("getSpcMode(): " + getPreferences().getBoolean("spc_mode", true) + " called by " + Logger.getCallerLocation());
			return getPreferences().getBoolean("spc_mode", true);
		}
	}

	/**
	 * Reads the same "spc_mode" key as getSpcMode(). It differs only before init(), where it
	 * returns false instead of true.
	 */
	@Deprecated
	public static boolean getDisableSpcFunc() {
		if (getPreferences() == null) {
			return false;
		} else {
			if (NetworkConstants.debugLogging) Logger.warnCaller("getDisableSPCFunc(): " + getPreferences().getBoolean("spc_mode", true) + " called by " + Logger.getCallerLocation());
			return getPreferences().getBoolean("spc_mode", true);
		}
	}

	public static boolean getAutoNoti() {
		if(getPreferences()==null) return false;
		return getPreferences().getBoolean("autonoti", false);
	}
	
	public static void setServiceSticky(boolean sticky) {
		if(getPreferences()!=null) getPreferences().edit().putBoolean("servicesticky", sticky).commit();
	}
	
	/**
	 * Reads back setServiceSticky; false both before init and when never stored, so a missing file
	 * and a never-set flag look the same.
	 */
	public static boolean isServiceSticky() {
		if(getPreferences()==null) return false;
		return getPreferences().getBoolean("servicesticky", false);
	}
	
	/**
	 * -1 is returned both before init and when the key is absent, so a negative value means "not
	 * set" rather than a duration.
	 */
	public static long getForceAliveTerm() {
		if(getPreferences()==null) return -1;
		return getPreferences().getLong("forcealiveterm", -1);
	}
	
	/**
	 * Same -1 convention as getForceAliveTerm().
	 */
	public static long getForceReconnectTime() {
		if(getPreferences()==null) return -1;
		return getPreferences().getLong("forcereconnecttime", -1);
	}
	
	/**
	 * False before init and when unset, so push counts as allowed unless pushdeny was stored as
	 * true.
	 */
	public static boolean isPushDeny() {
		if(getPreferences()==null) return false;
		return getPreferences().getBoolean("pushdeny", false);
	}
	
	public static void setAgentMode(boolean agent_mode) {
		if(getPreferences()!=null) getPreferences().edit().putBoolean("agent_mode", agent_mode).commit();
	}
}

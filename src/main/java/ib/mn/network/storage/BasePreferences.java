/*
 * Holds one process-wide SharedPreferences file, named after the package plus ".nv", that every
 * subclass's static getters and setters share. init(Context) must run first; until then
 * getPreferences() returns null and callers fall back to their defaults. init also initializes
 * ProtectedPreferences.
 */
package ib.mn.network.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.log.Logger;
import app.network.constant.NetworkConstants;

public abstract class BasePreferences {
	private static SharedPreferences preferences;
	private static String prefsName = null;

	protected static SharedPreferences getPreferences() {
		if (preferences == null) 
			if(NetworkConstants.debugLogging) Logger.errorCaller("AbstractMemory.getInstance() - Critical Error!!!!!!!!!!!!!! Preference reference is null!!!!!");
		return preferences;
	}

	public static synchronized void init(Context context) {
		prefsName = context.getPackageName() + ".nv";
		// Only the first init opens the file; later calls keep the existing instance even if the
		// context differs.
		if (preferences == null) preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		ProtectedPreferences.init(context);
	}
	
	public static void clear() {
		if(NetworkConstants.debugLogging) Logger.errorCaller("AbstarctMemory.clear() - Warning!!! All memory will be deleted!!");
		if (getPreferences() != null) getPreferences().edit().clear().commit();
	}
}

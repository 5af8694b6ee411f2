/*
 * Hands out one shared WakeLockHelper: the first caller's context and tag create it, and later
 * arguments are ignored.
 */
package ib.mn.network.base;

import android.content.Context;

/**
 * WakeLock을 관리하기 위한 매니저 클래스.
 *
 */
public class WakeLockManager {
	private static WakeLockHelper instance = null;

	public static synchronized WakeLockHelper getWakeLock(Context context, String TAG){
		if( instance == null )
			instance = new WakeLockHelper(context, TAG);
		return instance;
	}
}

package ib.mn.network.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;

import app.log.Logger;
import ib.push.logger.PushLogger;

/**
 * WakeLock 권한을 가진 클래스가 사용할 WakeLock클래스
 *
 */
public class WakeLockHelper {

	/**
	 * The permission is checked once per process and the result is cached. Later calls ignore
	 * their context.
	 */
	private static boolean initialized = false;
	private static boolean hasWakeLockPermission = false;
	private volatile PowerManager.WakeLock wakeLock = null;

	WakeLockHelper( Context context, String tag ){
		if( checkWakeLockPermission(context) ) {
			PowerManager pm = (PowerManager) context.getSystemService( Context.POWER_SERVICE );
			// Without the WAKE_LOCK permission, wakeLock stays null and acquire and release do
			// nothing and return false.
			wakeLock = pm.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK, tag );
		}
	}

	/**
	 * wake lock을 갖는다.
	 * @return true if wakeLock acquired
	 */
	public boolean acquire(){
		boolean result = false;
		// Wake locks are reference-counted by default: every service that acquires it holds it
		// until its own release, so the device stays awake while any of them is still working.
		if( wakeLock != null ) {
			PushLogger.logEvent("WAKELOCK_ACQUIRED", "gotten by " + Logger.getCallerLocation());
			wakeLock.acquire();
			result = true;
		}
		return result;
	}

	/**
	 * wake lock을 해제한다.
	 * @return true if wakeLock released
	 */
	public boolean release(){
		boolean result = false;
		// Checking isHeld first turns an extra release into a no-op instead of an under-lock
		// exception.
		if(wakeLock != null && wakeLock.isHeld()){
			PushLogger.logEvent("WAKELOCK_ACQUIRED", "released by " + Logger.getCallerLocation());
			wakeLock.release();
			result = true;			
		}
		return result;
	}

	/**
	 * WAKE_LOCK 권한을 체크한다.
	 * @param context 현재 패키지를 구하기 위해 필요함.
	 * @return WAKE_LOCK 권한이 있으면 true 그렇지 않으면 false
	 */
	public static synchronized boolean checkWakeLockPermission( Context context ) {
		if( !initialized ) {
			initialized = true;
			PackageManager pm = context.getPackageManager();
			String packageName = context.getPackageName();

			if( pm.checkPermission( "android.permission.WAKE_LOCK", packageName ) == PackageManager.PERMISSION_GRANTED )
				hasWakeLockPermission = true;
		}
		
		return hasWakeLockPermission;
	}
}

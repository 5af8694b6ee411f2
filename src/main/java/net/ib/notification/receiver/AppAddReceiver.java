/*
 * Reacts to package broadcasts whose intent data carries the affected package name. When the app's
 * own package is replaced, it clears the push UUID upload and bank migration flags so both run
 * again, and re-enables SendSMSActivity if the hidden-function setting is on. For a package that
 * matches no excluded prefix, it queries the receivers of SMS_RECEIVED and sets the install flag
 * in AppPreferences when that package owns a non-system receiver at the highest priority.
 */
package net.ib.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

import app.log.Logger;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.new_sms.SendSMSActivity;

public class AppAddReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		final String THIS_METHOD = "AppAddReceiver";
		
		Logger.errorAll(THIS_METHOD+ " = ", intent.getAction(), "/", intent.getData().getSchemeSpecificPart());
		if (intent.getData() != null) {
			String installedApp = intent.getData().getSchemeSpecificPart();
			// 설치된게 IBN 본체이면 푸시 재생성
			if (context.getPackageName().equals(installedApp)) {
				// Only a replace of the app's own package resets these preferences; every path,
				// including this one, still continues to the exclusion check below.
				if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
					// PUSH UUID 를 다시 생성하도록
					AppPreferences.setSendPushUuidWeb(false);
					// 구버전 뱅킹메시지 마이그레이션 다시
					AppPreferences.setBankMigration(false);
					// 마스킹 설정된 경우 SMS 앱 기능 다시 살리도록
					if (AppPreferences.isHiddenFunc()) {
						PackageManager pm = context.getPackageManager();
						ComponentName name = new ComponentName(context, SendSMSActivity.class);
						// DONT_KILL_APP keeps the running process alive while the component state
						// changes.
						pm.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
					}
				}
			}
			// 제외 리스트에 있으면 바로 끝
			for (int i = 0; i < IBNConstants.excludedPackages.length; i++) {
				// This is a prefix match, so one excluded entry also excludes every package whose
				// name starts with it.
				if (installedApp.startsWith(IBNConstants.excludedPackages[i])) {
					return;
				}
			}

			Intent smsReceive = new Intent("android.provider.Telephony.SMS_RECEIVED");
			List<ResolveInfo> receiveList = context.getPackageManager().queryBroadcastReceivers(smsReceive, 0);
			for (ResolveInfo ri : receiveList) {
				// Matches the receiver's owning package against the installed package name.
				if (installedApp.equals(ri.activityInfo.packageName)) {
					// A receiver counts only at Integer.MAX_VALUE priority and without
					// FLAG_SYSTEM. The first match sets the flag and ends the loop, so a second
					// matching receiver changes nothing.
					if (ri.priority == Integer.MAX_VALUE) { // 2147483647
						// 시스템 앱이 아닌 경우
						if ((ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
							AppPreferences.setInstallApp(true);
							break;
						}
					}
				}
			}
		}
	}
}

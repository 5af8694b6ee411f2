package ib.push.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ib.mn.network.util.PushExtras;
import ib.push.view.EQPushPopup;

/**
 * 받은 푸시 메시지를 사용자에게 보여준다.
 */
public class NotiManager {

	/**
	 * EQ 푸시 팝업을 받은 메시지의 extra 그대로 띄운다.
	 */
	public static void showEqPush(Context context, Intent intent) {
		final Intent popup = new Intent(context, EQPushPopup.class);
		popup.putExtras(intent);
		popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(popup);
	}

	/**
	 * 상태바 알림: 제목은 앱 이름, 내용은 메시지. 진동(flag 1)과 소리(flag 2)는 메시지의 flag 를 따른다.
	 */
	public static void showPushNotification(Context context, Intent intent) {
		final String packageName = intent.getStringExtra("pea_package_name");
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (launch == null) {
			launch = new Intent();
		}
		launch.putExtras(intent);
		final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT);

		int defaults = 0;
		if (PushExtras.hasFlagAt1(intent)) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		if (PushExtras.hasFlagAt2(intent)) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		final int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
				: android.R.drawable.stat_notify_chat;

		final Notification notification = new Notification.Builder(context)
				.setSmallIcon(icon)
				.setContentTitle(PushExtras.getAppLabel(context, intent, packageName))
				.setContentText(PushExtras.getMessageOrDefault(context, intent))
				.setContentIntent(contentIntent)
				.setDefaults(defaults)
				.setAutoCancel(true)
				.getNotification();

		final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(packageName, (int) System.currentTimeMillis(), notification);
	}
}

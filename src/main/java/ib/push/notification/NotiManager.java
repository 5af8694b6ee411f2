package ib.push.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.network.constant.OrderKeys;
import app.push.protocol.FileTypePojo;
import ib.mn.network.util.PushExtras;
import ib.mn.network.util.UuidUtil;
import ib.ngm.service.session.FileDownloader;
import ib.push.view.EQPushPopup;

/**
 * 받은 푸시 메시지를 사용자에게 보여준다.
 */
public class NotiManager {

	/**
	 * EQ 푸시 팝업을 받은 메시지의 extra 그대로 띄운다. IB_EMO_IMG / IB_EMO_SOUND 가 가리키는 파일(uuid)은
	 * 먼저 받아서 EQPushPopup.IMAGE_PATH_EXTRA / SOUND_PATH_EXTRA 로 넘긴다.
	 */
	public static void showEqPush(Context context, Intent intent) {
		final Intent popup = new Intent(context, EQPushPopup.class);
		popup.putExtras(intent);
		popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fetchThenShow(context, popup, OrderKeys.keyEmoImg);
	}

	/**
	 * key 의 파일을 받은 뒤 다음 파일로 넘어가고, 모두 끝나면 팝업을 띄운다. 받지 못한 파일은 없이 띄운다.
	 */
	static void fetchThenShow(Context context, Intent popup, String key) {
		if (key == null) {
			context.startActivity(popup);
			return;
		}
		final boolean image = OrderKeys.keyEmoImg.equals(key);
		final String next = image ? OrderKeys.keyEmoSound : null;
		final String uuid = popup.getStringExtra(key);
		if (uuid == null) {
			fetchThenShow(context, popup, next);
		} else {
			FileDownloader.download(context, image ? FileTypePojo.FT_IMG : FileTypePojo.FT_AUDIO, UuidUtil.toProtoFromString(uuid),
					new EqPushFileCallback(context, popup, image ? EQPushPopup.IMAGE_PATH_EXTRA : EQPushPopup.SOUND_PATH_EXTRA, next));
		}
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
		// The notification id is also the request code, so each notification keeps its own push's extras.
		final int notificationId = (int) System.currentTimeMillis();
		final PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, launch, PendingIntent.FLAG_UPDATE_CURRENT);

		int defaults = 0;
		if (PushExtras.isVibrationOn(intent)) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		if (PushExtras.isRingOn(intent)) {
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
		nm.notify(packageName, notificationId, notification);
	}
}

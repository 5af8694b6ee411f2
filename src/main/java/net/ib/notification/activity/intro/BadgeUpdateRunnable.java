package net.ib.notification.activity.intro;

import android.os.Message;
import android.view.View;

import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;

/**
 * 탭 인덱스별 읽음 처리에 대한 UI 반영 Runnable
 *
 */
class BadgeUpdateRunnable implements Runnable {

	final int tabIndex;
	final View view;
	final MainActivity activity;

	BadgeUpdateRunnable(MainActivity activity, int tabIndex, View view) {
		this.activity = activity;
		this.tabIndex = tabIndex;
		this.view = view;
	}

	@Override
	public void run() {

		int typeId = -1;

		// Tab positions 0, 1 and 2 map to the normal, payment and unknown folders. Any other index
		// leaves typeId at -1, which is still passed to markFolderAllRead.
		switch(tabIndex) {

			case 0:
				typeId = FolderDataHandler.getTypeNormal();
				break;
			case 1:
				typeId = FolderDataHandler.getTypePayment();
				break;
			case 2:
				typeId = FolderDataHandler.getTypeUnknown();
				break;
			default:
		}

		int cnt = ConversationDataHandler.markFolderAllRead(activity, typeId);

		if(cnt > 0) {
			Message msg = new Message();
			// This what code must match the case in BadgeMessageHandler. The view is carried so
			// the toast can be placed above it.
			msg.what = 152639760;
			msg.obj = view;
			activity.mainHandler.sendMessage(msg);
		}
	}
}

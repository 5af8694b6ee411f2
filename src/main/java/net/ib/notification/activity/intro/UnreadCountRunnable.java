/*
 * For each folder id from FolderDataHandler, reads that folder's unread count and posts a message
 * to the activity's badge handler. It posts 36864 to show the badge when the count is above zero
 * and 36865 to hide it otherwise. A null or empty id list posts nothing.
 */
package net.ib.notification.activity.intro;

import android.os.Message;

import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.utils.BadgeUtils;

/**
 * 폴더별 안읽음 카운트를 확인하여
 * 'ItemCountMessageHandler' 에 뱃지 표시/제거 메시지를 전달한다.
 */
class UnreadCountRunnable implements Runnable {

	private final MainActivity activity;

	UnreadCountRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int[] folderIds = FolderDataHandler.getFolderIds(activity);

		if(folderIds != null && folderIds.length > 0) {

			for(int folderId : folderIds) {

				int unreadCount = BadgeUtils.getBadgeCountByFolder(activity, folderId);

				if(unreadCount > 0) {
					Message m = new Message();
					m.what = 36864;
					// The id is autoboxed to Integer, which ItemCountMessageHandler casts back to
					// read the folder id.
					m.obj = folderId;
					activity.badgeHandler.sendMessage(m);
				} else {
					Message m = new Message();
					m.what = 36865;
					m.obj = folderId;
					activity.badgeHandler.sendMessage(m);

				}
			}

		}
	}
}

/*
 * Applies badge messages posted by UnreadCountRunnable. Code 36864 shows the tab badge for the
 * folder id in obj, and code 36865 hides it.
 */
package net.ib.notification.activity.intro;

import android.os.Handler;
import android.os.Message;

import app.log.Logger;

/**
 * UnreadCountRunnable에서 각 폴더별 안읽음 카운트를 확인한 결과에 따라
 * 해당 폴더에 뱃지를 보여주거나 지움
 * 
 */
class ItemCountMessageHandler implements Handler.Callback {

	private final MainActivity activity;

	ItemCountMessageHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch(msg.what) {

			case 36864:

				try {
					// A null or non-Integer obj throws here and is caught, so that one message is
					// skipped.
					int folderId = (Integer)msg.obj;
					activity.showTabBadge(folderId);
				}
				catch(Exception e) {
					e.printStackTrace();
				}

				break;
			case 36865:

				try {
					int folderId = (Integer)msg.obj;
					activity.hideTabBadge(folderId);
				}
				catch(Exception ex) {
					Logger.logThrowable(ex);
				}
				break;
			default:
		}
		return false;
	}
}

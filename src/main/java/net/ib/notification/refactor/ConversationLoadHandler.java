/*
 * Runs when a conversation's messages have loaded. It hides the loading indicator, then checks
 * whether the opened conversation is empty. An empty conversation is deleted by its recipient's
 * phone number and the activity finishes; otherwise onConversationLoaded continues the setup.
 * Nothing else happens while the list or its adapter is not set.
 */
package net.ib.notification.refactor;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import net.ib.notification.R;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.utils.SuffixedStringUtils;

class ConversationLoadHandler implements
	Handler.Callback {
final ConversationActivity activity;

ConversationLoadHandler(ConversationActivity activity) {
	this.activity = activity;
}

@Override
public boolean handleMessage(Message msg) {
	activity.findViewById(R.id.pbLoading).setVisibility(
			View.GONE);
	if (null == activity.getListView()
			|| null == activity.getListView()
					.getAdapter()) // 어댑터가 생성되지 않았으면,
	{
		// Do nothing!
	} else // 대화 내용이 없으면, 대화창을 닫는다.
	{
		boolean needRemoval = false;

		ListAdapter adapter = activity.getListView().getAdapter();
		// A HeaderViewListAdapter counts its header rows too, so a count of 1 is taken to mean
		// only the header is left.
		if (adapter instanceof HeaderViewListAdapter) {
			if (adapter.getCount() <= 1) // 헤더를 제외하고 메시지가
			// 없다면...
			{
				needRemoval = true;
			}
		} else {
			if (adapter.getCount() <= 0) // 메시지가 없다면
			{
				needRemoval = true;
			}
		}

		if (needRemoval) {
			String phoneNumber = activity.recipient.getPhoneNumber();
			// When extra info is present, the deletion key is the phone number with the suffix 001
			// appended.
			if (null != activity.recipient.getExtraInfo()) {
				phoneNumber = SuffixedStringUtils.appendSuffix(
						phoneNumber, "001");
			}
			ConversationDataHandler.deleteConversationByPhoneNumber(activity, phoneNumber);
			activity.finish();
		} else {
			activity.onConversationLoaded();
		}
	}
	// Returning false lets the Handler's own handleMessage run on this message as well.
	return false;
}
}

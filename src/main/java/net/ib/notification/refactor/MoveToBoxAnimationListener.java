/*
 * Completes moving a conversation out of the unknown folder once its row's move animation ends.
 * The display name is cleared, the conversation moves to the normal folder, the badge is rechecked
 * and tab 0 is told to animate. Doing the data change at animation end lets the row finish
 * animating before the list's data changes, and all four steps use the fragment's activity as
 * context.
 */
package net.ib.notification.refactor;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.animation.Animation;

import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.utils.BadgeUtils;

class MoveToBoxAnimationListener implements
	Animation.AnimationListener {
final ConversationListFragment2 fragment;
final long conversationId;

MoveToBoxAnimationListener(ConversationListFragment2 fragment,
		long conversationId) {
	this.fragment = fragment;
	this.conversationId = conversationId;
}

@Override
public void onAnimationRepeat(Animation animation) {
}

@Override
public void onAnimationStart(Animation animation) {
}

@Override
public void onAnimationEnd(Animation animation) {
	final FragmentActivity activity = fragment.getActivity();
	ConversationDataHandler.updateConversationDisplayName(activity, conversationId, "");
	ConversationDataHandler.moveConversation(activity, conversationId,
			FolderDataHandler.getTypeNormal());
	BadgeUtils.sendCheckBadgeBroadcast(activity);
	final Intent intent = new Intent("net.ib.notification.ACTION_ANIMATE_TAB");
	intent.putExtra("extra_tab_position_to_animate", 0);
	activity.sendBroadcast(intent);
}
}

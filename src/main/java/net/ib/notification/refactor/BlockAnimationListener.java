/*
 * Blocks a conversation once its list row's block animation finishes, then sends a badge check
 * broadcast and shows a completion toast. It repeats the no-view branch of the fragment's
 * block-and-report method, so the data change waits until the animation has ended instead of
 * happening during it.
 */
package net.ib.notification.refactor;

import android.view.animation.Animation;

import net.ib.common.widget.CustomToast;
import net.ib.notification.R;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.utils.BadgeUtils;

class BlockAnimationListener implements
	Animation.AnimationListener {
final ConversationListFragment2 fragment;
final long conversationId;

BlockAnimationListener(ConversationListFragment2 fragment, long conversationId) {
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
	ConversationDataHandler.blockConversation(fragment.getActivity(), conversationId);
	BadgeUtils.sendCheckBadgeBroadcast(fragment.getActivity());
	CustomToast.makeText(
			fragment.getActivity(),
			R.string.toast_msg_block_completed,
			0).show();
}
}

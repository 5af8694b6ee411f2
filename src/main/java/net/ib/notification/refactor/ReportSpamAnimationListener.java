package net.ib.notification.refactor;

import android.view.animation.Animation;

import net.ib.notification.block.BlockedMessageReporter;
import net.ib.notification.conversation.ConversationDataHandler;

/**
 * Sends the spam report only once the 400 ms row animation ends, as the dialog's view-less path does
 * at once.
 */
class ReportSpamAnimationListener implements
	Animation.AnimationListener {
final ReportSpamConfirmListener listener;

ReportSpamAnimationListener(ReportSpamConfirmListener listener) {
	this.listener = listener;
}

@Override
public void onAnimationRepeat(Animation animation) {
}

@Override
public void onAnimationStart(Animation animation) {
}

@Override
public void onAnimationEnd(Animation animation) {
	BlockedMessageReporter.reportBlockedMessage(listener.fragment.getActivity(),
			ConversationDataHandler.getConversationInfo(listener.fragment.getActivity(), listener.conversationId));
}
}

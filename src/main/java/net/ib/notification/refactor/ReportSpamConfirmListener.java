/*
 * Runs when the report dialog is confirmed. With a row view, it starts the 400 ms block animation
 * again and passes this listener to ReportSpamAnimationListener. With no view, it sends the report
 * at once, using conversation info looked up at that moment.
 */
package net.ib.notification.refactor;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AnimationSet;

import net.ib.notification.animation.ViewAnimationFactory;
import net.ib.notification.block.BlockedMessageReporter;
import net.ib.notification.conversation.ConversationDataHandler;

class ReportSpamConfirmListener implements
	DialogInterface.OnClickListener {
final ConversationListFragment2 fragment;
final View view;
final long conversationId;

ReportSpamConfirmListener(ConversationListFragment2 fragment, View view, long id) {
	this.fragment = fragment;
	this.view = view;
	this.conversationId = id;
}

@Override
public void onClick(DialogInterface dialog, int which) {
	// The dialog and which arguments are ignored, so every press that reaches here behaves the
	// same.
	if (view != null) {
		AnimationSet as;
		as = new ViewAnimationFactory(
				fragment.getActivity(),
				4101, view)
				.createAnimation(400L);
		as.setAnimationListener(new ReportSpamAnimationListener(this));
		view.startAnimation(as);
	} else {
		BlockedMessageReporter.reportBlockedMessage(fragment.getActivity(),
				ConversationDataHandler.getConversationInfo(fragment.getActivity(), conversationId));
	}
}
}

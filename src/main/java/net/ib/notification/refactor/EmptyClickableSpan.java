/*
 * Clickable span whose click does nothing. It holds the ConversationListFragment it was created
 * for.
 */
package net.ib.notification.refactor;

import android.text.style.ClickableSpan;
import android.view.View;

class EmptyClickableSpan extends ClickableSpan {
  final ConversationListFragment fragment;
  EmptyClickableSpan(ConversationListFragment fragment_){
    fragment = fragment_;
  }
	@Override
	public void onClick(View widget) {}
}

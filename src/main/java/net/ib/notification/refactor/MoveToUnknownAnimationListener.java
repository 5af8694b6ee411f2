/*
 * Of the three animation callbacks, only onAnimationEnd acts. It moves the thread to the unknown
 * folder, sends the badge check broadcast and broadcasts a request to animate the tab at position
 * 2, all through the fragment's activity.
 */
package net.ib.notification.refactor;

import android.content.Intent;
import android.view.animation.Animation;

import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.utils.BadgeUtils;

/**
 * Completes a move to the unknown folder once the row's exit animation ends.
 */
class MoveToUnknownAnimationListener implements Animation.AnimationListener {
  
  final ConversationListFragment fragment;
  final long conversationId;
  
  MoveToUnknownAnimationListener(ConversationListFragment fragment_, long threadId) {
    fragment = fragment_;
    conversationId = threadId;
  }
  
  @Override
  public void onAnimationStart(Animation animation) {}
  @Override
  public void onAnimationRepeat(Animation animation) {}
  @Override
  public void onAnimationEnd(Animation animation) {
    // The activity is read when the animation ends, so the fragment must still be attached at that
    // point.
    ConversationDataHandler.moveConversation(fragment.getActivity(), conversationId, FolderDataHandler.getTypeUnknown());
    BadgeUtils.sendCheckBadgeBroadcast(fragment.getActivity());
    
    Intent broadcastIntent = new Intent("net.ib.notification.ACTION_ANIMATE_TAB");
    // 2 is the index MainPagerAdapter gives to ConversationListFragment2.
    broadcastIntent.putExtra("extra_tab_position_to_animate", 2);
    fragment.getActivity().sendBroadcast(broadcastIntent);
  }
}

/*
 * Animation callbacks for the tab arrow. At start the container is made visible so the arrow shows
 * while it moves; at end the arrow background switches to tab_arrow_r_f; repeats do nothing.
 */
package net.ib.notification.refactor;

import android.view.View;
import android.view.animation.Animation;

import net.ib.notification.R;

// Shows the tab arrow container on start and swaps the arrow drawable on end
class TabArrowAnimationListener implements Animation.AnimationListener {
    final ConversationActivity activity;
    TabArrowAnimationListener(ConversationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animation arg0) {
        activity.tabArrowContainer.setVisibility(View.VISIBLE);
    }
    @Override
    public void onAnimationRepeat(Animation arg0) {
    }
    @Override
    public void onAnimationEnd(Animation arg0) {
        activity.tabArrow.setBackgroundResource(R.drawable.tab_arrow_r_f);
    }
}

/*
 * On click, clears the animation on the given view and hides it, then opens TextoryActivity with a
 * slide-from-bottom transition.
 */
package net.ib.notification.activity.intro;

import android.view.View;

import net.ib.notification.R;
import net.ib.notification.activity.addon.TextoryActivity;

class TextoryBottomClickListener implements View.OnClickListener {
    final MainActivity activity;
    final View view;

    TextoryBottomClickListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.clearAnimation();
        view.setVisibility(View.GONE);
        TextoryActivity.launch(activity);
        // Called right after the launch, so the opening activity uses these enter and exit
        // animations.
        activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }
}

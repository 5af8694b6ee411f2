/*
 * Dismisses the given view on click by clearing its animation and hiding it, then calls
 * TextoryActivity.setNeverShow; unlike the bottom listener, it opens no activity.
 */
package net.ib.notification.activity.intro;

import android.view.View;

import net.ib.notification.activity.addon.TextoryActivity;

class TextoryOpenClickListener implements View.OnClickListener {
    final MainActivity activity;
    final View view;

    TextoryOpenClickListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.clearAnimation();
        view.setVisibility(View.GONE);
        TextoryActivity.setNeverShow(activity);
    }
}

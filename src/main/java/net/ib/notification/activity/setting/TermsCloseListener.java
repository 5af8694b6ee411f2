/*
 * Click handler that closes the terms screen by finishing its activity, returning to whichever
 * screen lies below it.
 */
package net.ib.notification.activity.setting;

import android.view.View;

class TermsCloseListener implements View.OnClickListener {
    final TermsSettingActivity activity;

    TermsCloseListener(TermsSettingActivity parent) {
        this.activity = parent;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.finish();
    }
}

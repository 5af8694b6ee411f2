/*
 * Settings action of the general popup: starts NotifySettingActivity with no extras, then finishes
 * the popup unless it is already finishing and hides any toast.
 */
package net.teltavo.activity;

import android.content.Intent;
import android.view.View;

import net.ib.notification.activity.setting.NotifySettingActivity;

class PopupSettingClickListener implements View.OnClickListener {
    final PopupMessageActivity popupActivity;

    PopupSettingClickListener(PopupMessageActivity a) {
        popupActivity = a;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent(popupActivity.mContext, NotifySettingActivity.class);
        popupActivity.startActivity(intent);

        if (!popupActivity.isFinishing()) {
            popupActivity.finish();
        }
        popupActivity.dismissToast();
    }
}

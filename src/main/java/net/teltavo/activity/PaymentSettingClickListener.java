/*
 * Settings action of the payment popup: starts NotifySettingActivity with no extras, then finishes
 * the popup unless it is already finishing and hides any toast. It behaves like
 * PopupSettingClickListener, which the general popup uses.
 */
package net.teltavo.activity;

import android.content.Intent;
import android.view.View;

import net.ib.notification.activity.setting.NotifySettingActivity;

class PaymentSettingClickListener implements View.OnClickListener {
    final PopupMessageActivity popupActivity;

    PaymentSettingClickListener(PopupMessageActivity a) {
        popupActivity = a;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(popupActivity.mContext, NotifySettingActivity.class);
        popupActivity.startActivity(intent);

        if (!popupActivity.isFinishing()) {
            popupActivity.finish();
        }
        popupActivity.dismissToast();
    }
}

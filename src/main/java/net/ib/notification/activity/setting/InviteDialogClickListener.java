/*
 * Click handler for a two-choice invite dialog. Choice 0 builds share metadata (platform, device
 * type, an install address that depends on the release market, and an app link ending in the
 * device's phone number) and sends an invite through the share helper when the messenger app is
 * installed; otherwise, or on error, a toast explains why. Choice 1 opens the app's own SMS
 * composer prefilled with an invite text that also depends on the release market. Any other index
 * does nothing.
 */
package net.ib.notification.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import net.ib.common.widget.CustomToast;
import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants.ReleaseMarketInfo;
import net.ib.notification.constant.IBNConstants.ReleaseMarketInfo.ReleaseMarketType;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.new_sms.SendSMSActivity;
import net.ib.notification.utils.DeviceUtils;
import net.ib.notification.utils.KakaoShareHelper;

class InviteDialogClickListener implements DialogInterface.OnClickListener {
    final SettingMainActivity activity;
    final Context context;

    InviteDialogClickListener(SettingMainActivity parent, Context ctx) {
        this.activity = parent;
        this.context = ctx;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                ArrayList<Map<String, String>> metaInfoArray = new ArrayList<>();
                Map<String, String> metaInfo = new Hashtable<>(1);
                metaInfo.put("os", "android");
                metaInfo.put("devicetype", "phone");
                // The SK market type gets its own store link; every other market uses the Android
                // market details link for this package.
                if (ReleaseMarketInfo.marketType.equals(ReleaseMarketType.SK.name())) {
                    metaInfo.put("installurl", "http://tsto.re/0000369000");
                } else {
                    metaInfo.put("installurl", "market://details?id=net.ib.notification");
                }
                String phoneNum = DeviceUtils.getPhoneNumber(this.context);
                // A missing phone number gives an app link that ends at the slash with nothing
                // after it.
                metaInfo.put("executeurl", "tong://net.ib.notification/" + (phoneNum != null ? phoneNum : ""));
                metaInfoArray.add(metaInfo);
                KakaoShareHelper kakaoShareHelper = KakaoShareHelper.getInstance(this.context);
                // The share is tried only when the messenger app is on the device; falling past
                // this block shows the not-installed toast.
                if (kakaoShareHelper.isKakaoTalkInstalled()) {
                    try {
                        // The cast needs the context given to the constructor to be an Activity;
                        // otherwise the ClassCastException lands in the catch below and shows the
                        // send-failed toast.
                        Activity contextActivity = (Activity) this.context;
                        String learnMoreUrl = "http://app.example";
                        String learnMoreText = this.activity.getString(R.string.invite_kakao_msg);
                        String packageId = this.activity.getPackageName();
                        // getPackageInfo can throw NameNotFoundException, which the same catch
                        // turns into the send-failed toast.
                        String versionName = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName;
                        kakaoShareHelper.shareInvite(contextActivity, learnMoreUrl, learnMoreText, packageId, versionName, this.activity.getString(R.string.mn_message_tong), "UTF-8", metaInfoArray);
                        return;
                    } catch (Exception e) {
                        CustomToast.makeText(this.context, R.string.toast_send_failed, Toast.LENGTH_SHORT).show();
                        if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                            com.crashlytics.android.Crashlytics.logException(e);
                            return;
                        }
                        return;
                    }
                }
                CustomToast.makeText(this.context, R.string.toast_kakaotalk_is_not_installed, Toast.LENGTH_SHORT).show();
                return;
            case 1:
                AppPreferences.getPrefs().getBoolean("hidden_func", false);
                Intent intent = new Intent(this.activity, SendSMSActivity.class);
                // As with the install link, the SK market type gets its own invite text.
                if (ReleaseMarketInfo.marketType.equals(ReleaseMarketType.SK.name())) {
                    intent.putExtra("sms_body", this.activity.getString(R.string.invite_msg_sk));
                } else {
                    intent.putExtra("sms_body", this.activity.getString(R.string.invite_msg));
                }
                this.activity.startActivity(intent);
                return;
            default:
                return;
        }
    }
}

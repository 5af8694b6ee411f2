package net.ib.notification.web;

import android.content.Intent;
import android.widget.Toast;

import net.ib.notification.R;
import net.ib.notification.utils.KakaoShareHelper;

/**
 * js의 reqKakaoTalk: 메시지를 카카오톡으로 보낸다 (미설치 시 안내)
 */
class ReqKakaoTalkRunnable implements Runnable {

    final IBNWebCallBack callBack;
    final String msg;

    ReqKakaoTalkRunnable(IBNWebCallBack callBack, String msg) {
        this.callBack = callBack;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (!KakaoShareHelper.getInstance(callBack.mContext).isKakaoTalkInstalled()) {
            Toast.makeText(callBack.mContext, R.string.toast_kakaotalk_is_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(KakaoShareHelper.KAKAOTALK_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        callBack.mContext.startActivity(intent);
    }
}

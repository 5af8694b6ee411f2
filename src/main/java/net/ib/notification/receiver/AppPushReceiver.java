/*
 * Receives callbacks from the push library. On registration it schedules a notice check five
 * seconds later and requests a token from the account session, using the stored access token for
 * this device's ID. An INVALID_TOKEN registration error triggers registration again. Incoming
 * messages are copied with their extras and then either started as the app's PUSH_RECEIVED service
 * or broadcast to the package named in pea_package_name.
 */
package net.ib.notification.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.log.Logger;
import app.push.protocol.ExtendedRegisterRequest;
import ib.mn.network.storage.TokenMemory;
import ib.mn.network.util.DeviceId;
import ib.ngm.account.AccountSessionClient;
import ib.push.helper.PushClientHelper;
import ib.push.helper.PushReceiver;

import net.ib.notification.utils.CrashReporter;
import net.ib.notification.utils.DeviceUtils;

/**
 * 푸시 메시지를 수신한다.
 */
public class AppPushReceiver extends PushReceiver {

    @Override
    public void onRegistered(Context context, String regId) {
        // new Handler() binds to the calling thread's looper, so DelayedPushTask runs on that
        // thread after 5000 ms.
        new Handler().postDelayed(new DelayedPushTask(this, context),5000);
        final AccountSessionClient client = AccountSessionClient.getInstance();
        String uuid = DeviceId.getUniqueDeviceId(context);
        ExtendedRegisterRequest access = TokenMemory.getAppAccessToken(uuid);
        client.requestPeaToken(context, access,
                new PushNetworkCallback(this, null));
    }

    @Override
    public void onUnregistered(Context context, String regId) {
    }

    @Override
    public void onRegisterError(Context context,
            String errorMsg) {
    	// The error string must equal the enum constant's name exactly; any other error is
    	// ignored.
    	if (RegistrationErrorMsg.INVALID_TOKEN.name().equals(errorMsg)) {
    		// 토큰 유효하지 않은 경우 재등록
    		PushClientHelper.register(context);
    	}
    }

    @Override
    public void onMessageByNotiCenter(Context context, Intent intent) {
    	String pushToPkg = intent.getStringExtra("pea_package_name");
		// The new intent carries only the original action and the extras, not the original
		// component or data.
		Intent intentTemp = new Intent();
		intentTemp.setAction(intent.getAction());
		if (intent.getExtras() != null) {
			if (DeviceUtils.isDebuggable(context)) {
				for (final String key : intent.getExtras().keySet()) {
					Logger.debugCaller(key + '/' + intent.getExtras().get(key));
				}
			}
			intentTemp.putExtras(intent.getExtras());
		}
		else {
			// Without extras there is nothing to forward, so the event is reported as a non-fatal
			// crash and dropped.
			CrashReporter.reportCrash(context, new RuntimeException("PUSH_EXTRA_IS_NULL : " + intent.getAction()), false);
			return;
		}
		
    	// 대상이 IBN 본체이면 서비스로 전달, 아니면 해당 패키지로 브로드캐스트
		if (pushToPkg.equals("net.ib.notification")) {
			forwardToIbService(context, intentTemp);
		}
		else {
			// setPackage limits the broadcast to receivers in the target package.
			intentTemp.setPackage(pushToPkg);
			context.sendBroadcast(intentTemp);
		}
    }
    
    /**
     * IBN service 로 포워딩
     */
    private void forwardToIbService(Context context, Intent inputIntent) {
		// The service intent gets a fixed action and the copied extras; the action of the incoming
		// push is not passed on.
		Intent outputIntent = new Intent("net.ib.notification.PUSH_RECEIVED");
		outputIntent.setPackage("net.ib.notification");
		outputIntent.putExtras(inputIntent.getExtras());
		context.startService(outputIntent);
    }
}

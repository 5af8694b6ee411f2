/*
 * Routes broadcasts from the push service by action. Message intents may raise a head-up
 * notification, then either show an automatic notification or go to the subclass. Registration
 * intents are decoded, filtered to this app's package, and then mapped by their type code to four
 * cases. A registration stores the access token, calls the subclass hook, refreshes the saved top
 * push service and may request an account token. Subclasses supply the four abstract hooks, while
 * stored tokens, preferences and the static error callback are shared across calls.
 */
package ib.push.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.log.Logger;
import app.network.constant.NetworkConstants;
import app.push.protocol.ExtendedRegisterRequest;
import ib.mn.network.storage.ProtectedPreferences;
import ib.mn.network.storage.TokenMemory;
import ib.mn.network.util.PushExtras;
import ib.mn.network.util.UuidUtil;
import ib.ngm.account.AccountSessionClient;
import ib.push.callback.ErrorCallback;
import ib.push.device.DeviceUtils;
import ib.push.notification.NotiManager;
import ib.push.session.TsSessionClient;

/**
 * Push Service가 브로드캐스트한 Intent를 받기 위한 클래스
 *
 * <p style="text-align:center"><span style="color:red"><b>Receiver로 지정한 클래스는 반드시 PushReceiver를 상속받아야 함</b></span></p>
 *
 */
public abstract class PushReceiver extends BroadcastReceiver {

    /**
     * Static, so every receiver instance shares one callback. After a new registration it is
     * passed the push UUID through onErrorMessage, and after a register error it gets a
     * RuntimeException carrying the error text; while null, both steps are skipped.
     */
    private static ErrorCallback pushCallback = null;

    /**
     * 이 메소드는 변경되어서는 안된다.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // Intents with no action do nothing here, and so does any action other than the two
        // checked below.
        if (intent.getAction() != null) {

            if ("ib.push.receiver.MESSAGE".equals(intent.getAction()))

                this.onReceiveMessage(context, intent);

            else if ("ib.push.receiver.REGISTRATION".equals(intent.getAction()))

                this.onReceiveRegistration(context, intent);

        }

    }


    /**
     * Decodes the optional token, ignores results meant for another package, then branches on the
     * numeric regType against the RegistrationType codes.
     */
    private void onReceiveRegistration(Context context, Intent intent) {

        final String packageName = intent.getStringExtra("pea_package_name");
        // A missing extra gives 0, which matches none of the codes -2, -1, 1 or 2, so such an
        // intent passes the package check and does nothing.
        final int regType = intent.getIntExtra("regType", 0);
        ExtendedRegisterRequest appAccessToken = null;
        String strPushUUID = null;
        // Without token bytes, appAccessToken and strPushUUID both stay null, so the hooks below
        // receive a null UUID.
        if (intent.getByteArrayExtra("appaccesstoken") != null) {
            try {
                appAccessToken = new ExtendedRegisterRequest();
                // If mergeFrom throws a RuntimeException on bad bytes, the whole broadcast is
                // dropped: no hook is called and nothing is stored.
                appAccessToken.mergeFrom(intent.getByteArrayExtra("appaccesstoken"));
            } catch (RuntimeException e) {
                if (NetworkConstants.debugLogging) {
                    Logger.logThrowable(e);
                }
                return;
            }
            strPushUUID = UuidUtil.toUuidString(appAccessToken.getPayload().getUserInfo().getPushUuid().getUuidBytes());
        }

        // Only results addressed to this app are acted on; a missing package extra is null, never
        // equals the package name, and lands in the log-only branch.
        if (context.getPackageName().equals(packageName)) {

            /** CASE: 정상 등록 **/
            if (regType == RegistrationType.REGISTERED.value()) {

                ExtendedRegisterRequest savedToken = TokenMemory.getAppAccessToken(ib.mn.network.util.DeviceId.getUniqueDeviceId(context));

                // The saved token must have user info and the same UUID string; when it does, the
                // broadcast is a repeat, and tokens are neither rewritten nor is onRegistered
                // called again.
                final boolean isSamePushUUID = (savedToken != null && savedToken.getPayload().hasUserInfo()
                        && UuidUtil.toUuidString(savedToken.getPayload().getUserInfo().getPushUuid().getUuidBytes()).equals(strPushUUID));
                if (isSamePushUUID) {
                    if (NetworkConstants.debugLogging) {
                        Logger.infoAll(
                                "PushReceiver.onReceiveRegistration() - pre-pushUUID : ", strPushUUID, " / packageName : ", packageName,
                                ". End with no work."
                        );
                    }
                } else {
                    if (NetworkConstants.debugLogging) {
                        Logger.infoAll("PushReceiver.onReceiveRegistration() - pushUUID : ", strPushUUID, " / packageName : ", packageName);
                    }
                    // Both stores are written before onRegistered runs, so the hook already sees
                    // the new UUID through PushClientHelper.getPushUuid, which reads the second
                    // store.
                    TokenMemory.setAppAccessToken(appAccessToken, ib.mn.network.util.DeviceId.getUniqueDeviceId(context));
                    TokenMemory.setPeaAppAccessToken(appAccessToken, ib.mn.network.util.DeviceId.getUniqueDeviceId(context));

                    this.onRegistered(context, strPushUUID);

                    if (pushCallback != null)
                        pushCallback.onErrorMessage(strPushUUID);
                    /**
                     * 최상위 Push Service 정보를 저장하고, 이전과 달라졌다면 세션에 알린다.
                     */
                    final String oldSpcName = ProtectedPreferences.getSpcName();
                    final ib.push.helper.PushServiceInfo si = DeviceUtils.getTopReceiver(context);
                    // The saved service name and version change only when the top receiver has
                    // both a non-empty package name and a non-empty version.
                    if (si != null && !TextUtils.isEmpty(si.getPackageName()) && !TextUtils.isEmpty(si.getVersion())) {
                        ProtectedPreferences.setSpcName(si.getPackageName());
                        ProtectedPreferences.setSpcVersion(si.getVersion());

                        // Only a change of package name is broadcast to the session; a change of
                        // version alone is saved without notice.
                        if (!si.getPackageName().equals(oldSpcName)) {
                            final TsSessionClient sesClient = TsSessionClient.getInstance();
                            sesClient.sendSetSpcBroadcast(context);
                        }
                    }
                }

                // This runs for every REGISTERED result, repeats included, whenever a GCM key is
                // stored; the callback passed here ignores the reply.
                if (ProtectedPreferences.getGcmKey() != null) {
                    final AccountSessionClient aClient = AccountSessionClient.getInstance();
                    aClient.requestSeaAccessToken(context, new ReceiverCallback(this, null));
                }
            }

            /** CASE: 해제 **/
            else if (regType == RegistrationType.UNREGISTERED.value()) {

                // The hook runs before the token is cleared, and only the first token store is
                // emptied; the store read by getPushUuid is left as it was.
                this.onUnregistered(context, strPushUUID);
                TokenMemory.setAppAccessToken((ExtendedRegisterRequest) null, ib.mn.network.util.DeviceId.getUniqueDeviceId(context));
            } else if (regType == RegistrationType.REGISTER_ERROR.value()) {
                // The enum name serves as the error text unless the intent carries a message under
                // the regErrorMessge key.
                String errStr = RegistrationType.REGISTER_ERROR.name();

                if (intent.getStringExtra("regErrorMessge") != null)
                    errStr = intent.getStringExtra("regErrorMessge");

                this.onRegisterError(context, errStr);

                if (pushCallback != null)
                    pushCallback.onException(new RuntimeException(errStr));
            } else if (regType == RegistrationType.UNREGISTER_ERROR.value()) {
                // Unregister errors reuse onRegisterError but are not passed on to pushCallback.
                String errStr = RegistrationType.UNREGISTER_ERROR.name();

                if (intent.getStringExtra("regErrorMessge") != null)
                    errStr = intent.getStringExtra("regErrorMessge");

                this.onRegisterError(context, errStr);
            }

        } else {

            if (NetworkConstants.debugLogging) {
                Logger.errorAll("PushReceiver.onReceiveRegistration() - This intent isn't mine. [", context.getPackageName(), "/",
                        packageName, "]");
            }
        }
    }


    private void onReceiveMessage(Context context, Intent intent) {

        final String packageName = intent.getStringExtra("pea_package_name");

        // The head-up check comes before the package check, so a head-up push is shown even for
        // another app's message and then still goes through the branches below.
        if (PushExtras.isHeadupOn(intent)) {

            if (NetworkConstants.debugLogging) {
                Logger.infoCaller("PushReceiver.onReceiveMessage() - This is EQPush. Do it!!");
            }

            NotiManager.showEqPush(context, intent);
        }

        /**
         * 이 앱의 PUSH 메시지 이면서 단말기 설정이 자동 노티피케이션 처리
         */
        if (context.getPackageName().equals(packageName) && !packageName.equals("net.ib.notification")) {

            /** CASE: 자동 노티 모드 **/
            if (ProtectedPreferences.getAutoNoti()) {
                if (NetworkConstants.debugLogging) {
                    Logger.infoCaller("PushReceiver.onReceiveMessage() - Auto noti mode : true");
                }
                // In auto mode the library builds the notification itself, and
                // onMessageByNotiCenter is not called.
                NotiManager.showPushNotification(context, intent);

            } else {
                if (NetworkConstants.debugLogging) {
                    Logger.infoCaller("PushReceiver.onReceiveMessage() - Auto noti mode : false");
                }

                this.onMessageByNotiCenter(context, intent);
            }

        } else {

            if (NetworkConstants.debugLogging) {
                Logger.infoAll("PushReceiver.onReceiveMessage() - Call onMessageByNotiCenter(). context.getPackageName() = ",
                        context.getPackageName(), " / intent.packageName = ", packageName);
            }

            // Messages for another package, or for this app when its package is
            // net.ib.notification, always reach the subclass hook.
            this.onMessageByNotiCenter(context, intent);
        }
    }


    /**
     * Push Service가 수신한 메시지를 브로드캐스트 했을 때 호출된다.
     *
     * @param context 브로드캐스트 런타임 context
     * @param intent Push Service가 브로드캐스트한 메시지
     */
    public abstract void onMessageByNotiCenter(Context context, Intent intent);

    /**
     * Push Service에 자신의 앱을 등록하고 PUSH-UUID를 받았을 때 호출된다.
     *
     * @param context 브로드캐스트 런타임 context
     * @param pushUUID 자신의 앱 식별을 위해 생성된 식별자
     */
    public abstract void onRegistered(Context context, String pushUUID);

    /**
     * Push Service에 자신의 앱이 등록 해제되었을 때 호출된다.
     *
     * @param context 브로드캐스트 런타임 context
     * @param pushUUID 자신의 앱 식별을 위해 생성된 식별자
     */
    public abstract void onUnregistered(Context context, String pushUUID);

    /**
     * Push Service에 자신의 앱 등록 또는 등록 해제 시 오류가 발생한 경우 호출된다.
     * @param context 브로드캐스트 런타임 context
     * @param errStr 오류 메시지
     *
     * @see RegistrationErrorMsg
     */
    public abstract void onRegisterError(Context context, String errStr);

    /**
     * The type codes carried in the regType extra; onReceiveRegistration matches them through
     * value().
     */
    public enum RegistrationType {
        /** 등록 해제 시 에러가 발생한 경우 */
        UNREGISTER_ERROR(-2),
        /** 등록 시 에러가 발생한 경우 */
        REGISTER_ERROR(-1),
        /** 등록 해제된 경우 */
        UNREGISTERED(2),
        /** 등록 후 PUSH-UUID를 부여받은 경우 */
        REGISTERED(1);

        private int value = 0;

        RegistrationType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }


    /**
     * Each constant holds a fixed code from 0 to 3, returned by value().
     */
    public enum RegistrationErrorMsg {

        /** 불안정한 네트워크 상태  */
        UNSTABLE_NETWORK_STATE(0),
        /** Push Server에 App ID 또는 App Secret Key가 올바르지 않아 인증에 실패한 경우 */
        INVALID_APP_INFO(1),
        /** 서비스 가용 상태가 아닌 경우 */
        DISABLE_SERVIVE_STATE(2),
        /** AccessToken이 유효하지 않은 경우 */
        INVALID_TOKEN(3);


        private int value = 0;

        RegistrationErrorMsg(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }
}

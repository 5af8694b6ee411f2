package ib.push.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.log.Logger;
import app.network.constant.NetworkConstants;
import app.push.protocol.DeviceRegistration;
import app.push.protocol.ExtendedRegisterRequest;
import ib.mn.network.storage.BasePreferences;
import ib.mn.network.storage.ProtectedPreferences;
import ib.mn.network.storage.TokenMemory;
import ib.mn.network.util.DeviceId;
import ib.mn.network.util.UuidUtil;
import ib.push.context.AppContext;
import ib.push.device.DeviceUtils;
import ib.push.receiver.RegistrationReceiver4App;
import ib.push.session.TsSessionClient;

import java.util.ArrayList;

/**
 * 팁스 클라이언트 사용을 위한 편의 기능을 제공하는 클래스.
 *
 * <p>
 * App Secret Key 설정, 팁스 활성화, 클라이언트 상태 및 로그 출력 설정 등을 편리하게 수행할 수 있도록 정적 메소드로 구성
 *
 * </p>
 * <p>
 * Application 시작 시 initialize() 메소드를 한번만 호출하면 된다.
 * </p>
 *
 */
public class PushClientHelper {

    /** 푸쉬 등록 이벤트 수신 클래스 */
    public static RegistrationReceiver4App registrationReceiver = null;

    /**
     * Push Service를 사용하기 위한 최초 초기화 작업을 수행한다.
     *
     * <p>
     * AppId, AppSecret, Context를 이 시점에 초기화 해야 하므로 이 메소드를 반드시 가장 먼저 호출해야 한다.
     * </p>
     *
     * @param context PushClientHelper의 Context를 설정하여 시스템 이벤트를 받는다. 이 Context로 부터 ApplicationContext를
     *            얻는다.
     * @param pushAppId Push Service에 등록하기 위해 사용할 App ID
     * @param pushAppSecretKey Push Service에 등록하기 위해 사용할 App Secret Key
     */
    public static void initialize(Context context, String pushAppId, String pushAppSecretKey) {

        if (context == null) {
            throw new RuntimeException("Context could not be null!!!");
        }
        if (TextUtils.isEmpty(pushAppId) || TextUtils.isEmpty(pushAppSecretKey)) {
            throw new RuntimeException("There is NO APP_ID or APP_SECRET!!!");
        }

        //PushReceiver를 한 번도 설정하지 않았다면 예외
        ArrayList<PushServiceInfo> receivers = DeviceUtils.findReceivers(context);
        if (receivers == null || receivers.size() < 1) {
            throw new RuntimeException("There are no proper PushReceivers!!");
        }

        AppContext.setContext(context.getApplicationContext());

        ProtectedPreferences.setAgentMode(false);

        PushClientHelper.saveAppCredentials(context, pushAppId, pushAppSecretKey);

        BasePreferences.init(context);

        final PushServiceInfo topReceiver = DeviceUtils.getTopReceiver(context);
        if (topReceiver != null) {
            if (NetworkConstants.debugLogging) {
                Logger.warnCaller("Best SPC will be " + topReceiver.toString());
            }
            ProtectedPreferences.setSpcName(topReceiver.getPackageName());
            ProtectedPreferences.setSpcVersion(topReceiver.getVersion());
        }

        setPushEnabled(context, true);
    }

    /**
     * 현재 푸쉬앱이고 푸쉬서비스에 연결되어 있으며 등록이 완료된 경우 true를, 아닌 경우 false를 반환한다.
     *
     * @return 현재의 푸쉬 서비스 준비 상태값.
     */
    public static boolean isPushReady() {

        boolean result = false;

        final Context context = PushClientHelper.getContext();

        if (context != null && isCurrentPushApp(context)) {

            final ib.push.session.TsSessionClient ssnClient = ib.push.session.TsSessionClient.getInstance();
            final boolean isLoggedIn = ssnClient.isLoggedIn();
            final boolean isConnected = ssnClient.isConnected();
            boolean hasPushUuid = !TextUtils.isEmpty(PushClientHelper.getPushUuid(context));
            result = isLoggedIn && isConnected && hasPushUuid;

        }

        return result;
    }


    /**
     * 현재 푸쉬서비스의 푸쉬 아이디를 반환한다.
     *
     * @return 푸쉬서비스의 푸쉬 아이디.
     */
    public static String getCurrentPushUuid() {
        return getPushUuid(getContext());
    }


    /**
     * 지정한 Context로 부터 pushUuid를 읽어서 반환한다.
     *
     * @param context 푸쉬 아이디를 읽으려는 context.
     * @return 지정한 Context의 푸쉬 아이디.
     */
    public static String getPushUuid(Context context) {
        String retVal = null;
        if (context == null) {

            if (NetworkConstants.debugLogging) {
                Logger.errorCaller("Context is null!!. You should call the initialize() method once before using this method");
            }

        } else {

            final ExtendedRegisterRequest pa = TokenMemory.getPeaAppAccessToken(DeviceId.getUniqueDeviceId(context));

            if (pa != null) {
                retVal = UuidUtil.toUuidString(pa.getPayload().getUserInfo().getPushUuid().getUuidBytes());

            } else {
                retVal = "";
            }
        }

        return retVal;
    }


    public static void saveAppCredentials(Context context, String pushAppId, String pushAppSecretKey) {

        BasePreferences.init(context);
        ProtectedPreferences.setAppId(pushAppId);
        ProtectedPreferences.setAppSecret(pushAppSecretKey);
    }

    /**
     * Push Service를 시작한다.
     */
    public static void startPushService(Context context) {

        final String appId = ProtectedPreferences.getAppId();
        final String appSecretKey = ProtectedPreferences.getAppSecret();
        if ((TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecretKey))) {
            throw new RuntimeException("There is NO APP_ID or APP_SECRET!!!");
        }

        try {
            Intent serviceintent = new Intent(context, Class.forName(DeviceUtils
                    .findServiceName(context, "ib.push.service.START_SERVICE")));
            serviceintent.setAction("ib.push.service.START_SERVICE");
            serviceintent.putExtra("caller", DeviceUtils.stackTraceToJson(3).toString());
            serviceintent.setPackage(context.getPackageName());
            context.startService(serviceintent);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        PushClientHelper.register(context);
    }

    /**
     * Push Service에 자신의 앱 정보를 등록한다.
     *
     * <p>
     * AppId, AppSecretKey 정보를 전달함으로써 Push Service에 자신의 앱을 등록하고 PUSH-UUID를 부여받는다.
     * 
     * </p>
     *
     */
    public static boolean register(Context context) {

        boolean result = true;

        ib.mn.network.storage.BasePreferences.init(context);
        final String appId = ProtectedPreferences.getAppId();
        final String appSecretKey = ProtectedPreferences.getAppSecret();
        if (appId == null || appSecretKey == null) {
            Logger.errorTagged(context.getPackageName(), "PushClientHelper.register() - AppId or AppSecret is null. End with no work.");
            return false;
        }

        DeviceRegistration pcToken = ib.mn.network.storage.TokenMemory.getPcToken(DeviceId.getUniqueDeviceId(context));
        ExtendedRegisterRequest pea = ib.mn.network.storage.TokenMemory.getPeaAppAccessToken(DeviceId.getUniqueDeviceId(context));
        if (pcToken != null && pea != null) {

            try {
                Logger.errorTagged(context.getPackageName(), "PushClientHelper.register() - Already exist pushUUID : "
                        + UuidUtil.toUuidString(pea.getPayload().getUserInfo().getPushUuid().getUuidBytes()));
            } catch (java.nio.BufferOverflowException e) {
                e.printStackTrace();
                Logger.errorTagged(context.getPackageName(), "PushClientHelper.register() - UUID format error : "
                        + pea.getPayload().getUserInfo().getPushUuid().getUuidBytes());
                ib.mn.network.storage.TokenMemory.clear();
                result = false;
            } catch (java.nio.BufferUnderflowException e1) {
                e1.printStackTrace();
                Logger.errorTagged(context.getPackageName(), "PushClientHelper.register() - UUID format error : "
                        + pea.getPayload().getUserInfo().getPushUuid().getUuidBytes());
                ib.mn.network.storage.TokenMemory.clear();
                result = false;
            }

        } else {

            try {
                if (NetworkConstants.debugLogging) {
                    if ((TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecretKey))) {
                        throw new RuntimeException("Invalid APP_ID (" + appId + ") or APP_SECRET ("
                                + (TextUtils.isEmpty(appSecretKey) ? appSecretKey : "****") + ")");
                    }
                }

                Intent serviceIntent = new Intent(context, Class.forName(DeviceUtils
                        .findServiceName(context, "ib.push.service.REGISTER")));
                serviceIntent.setAction("ib.push.service.REGISTER");

                serviceIntent.putExtra("pea_package_name", context.getPackageName());
                serviceIntent.putExtra("appid", appId);
                serviceIntent.putExtra("appsecretkey", appSecretKey);
                serviceIntent.setPackage(context.getPackageName());

                context.startService(serviceIntent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                result = false;
            }
        }

        return result;
    }


    /**
     * 개발용 로그를 출력할 것인지 설정한다.
     * @param flag 개발용 로그 출력 여부
     */
    public static void setDebugMode(boolean flag) {

        Logger.setEnabled(flag);
        Logger.setAndroidLogEnabled(flag);
        NetworkConstants.debugLogging = flag;
    }

    /**
     * Push Service의 sticky 사용 여부를 설정한다.
     */
    public static void setPushEnabled(Context context, boolean isSticky) {

        ProtectedPreferences.setServiceSticky(isSticky);
    }

    /**
     * SPC app의 package name을 반환한다.
     */
    public static String getSelectedPackageName() {
        return ProtectedPreferences.getSpcName();
    }


    /**
     * 현재 app이 Spc app인지 알려준다.
     * @param context
     * @return boolean (True:Spc app, False:No Spc)
     */
    public static boolean isCurrentPushApp(Context context) {
        return context.getPackageName().equals(getSelectedPackageName());
    }

    public static boolean isPushConnected() {
        return TsSessionClient.getInstance().isConnected();
    }

    public static boolean isPushServiceActive() {
        return TsSessionClient.getInstance().isLoggedIn();
    }

    public static Context getContext() {
        return AppContext.getContext();
    }
}

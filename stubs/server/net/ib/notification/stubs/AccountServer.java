package net.ib.notification.stubs;

import app.network.constant.ResCode;
import app.push.protocol.AppAccessTokenRequest;
import app.push.protocol.CodeResponse;
import app.push.protocol.DeviceInfoRequest;
import app.push.protocol.DeviceRegisterRequest;
import app.push.protocol.DeviceRegistration;
import app.push.protocol.DeviceStats;
import app.push.protocol.ExtendedRegisterRequest;
import app.push.protocol.ItemListResponse;
import app.push.protocol.LoginResponse;
import app.push.protocol.PcTokenRequest;
import app.push.protocol.PushInfoRequest;
import app.push.protocol.PushInfoTypePojo;
import app.push.protocol.PushRegistration;
import app.push.protocol.PushTokenRegistration;
import app.push.protocol.RefreshTokenResponse;
import app.push.protocol.RegisterRequest;
import app.push.protocol.ResponseCodeAndPcToken;
import app.push.protocol.ResponseCodeOnly;
import app.push.protocol.ResponseWithExtras;
import app.push.protocol.ResultStatus;
import app.push.protocol.ServiceEndpoint;
import app.push.protocol.ServicePrivilegePojo;
import app.push.protocol.TokenPairRequest;
import app.push.protocol.Uuid;
import ib.push.protocol.base.ByteString;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the maker's push account server (account.server.example:6100), which can't be had; an
 * EnvelopeServer (TLS, length-prefixed PushEnvelopes). It keeps the devices it registered (PC_Regist gives each a
 * pc token with a new pcUuid), the apps it knows (appId and secret, given by addApp) and the app registrations
 * (PEA_Regist gives each device/app/package a push UUID), and answers each request from them:
 * PC_Regist, PEA_Regist, PC_Route (the TS address and timing policy it is given), Service_Route (its service
 * endpoints), PEA_Deregist, SEA_GetAppAccessToken and RegistTokenMap. A request with an unknown token, app or
 * secret gets the matching error code; a method it does not serve is left unanswered.
 */
public class AccountServer extends EnvelopeServer {

    public static final String HOST = "account.server.example";
    public static final int PORT = 6100;

    static final int PC_REGIST = 1569081381;
    static final int PEA_REGIST = 523959457;
    static final int PC_ROUTE = 340518920;
    static final int SERVICE_ROUTE = 1396613797;
    static final int PEA_DEREGIST = 1909135568;
    static final int SEA_GET_APP_ACCESS_TOKEN = 1004141034;
    static final int REGIST_TOKEN_MAP = 1381413291;

    /** deviceId -> the pc token issued to it. */
    public final Map<String, DeviceRegistration> devices = Collections.synchronizedMap(new HashMap<String, DeviceRegistration>());
    /** push UUID -> the app access token issued for it. */
    public final Map<String, ExtendedRegisterRequest> registrations = Collections.synchronizedMap(new LinkedHashMap<String, ExtendedRegisterRequest>());
    /** push UUID -> "deviceId/appId/packageName" it was issued for. */
    private final Map<String, String> owners = Collections.synchronizedMap(new HashMap<String, String>());
    /** SEA token registration id -> the PEA push UUID it is mapped to. */
    public final Map<String, String> tokenMaps = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, String> apps = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<ServicePrivilegePojo, ServiceEndpoint> endpoints = Collections.synchronizedMap(new LinkedHashMap<ServicePrivilegePojo, ServiceEndpoint>());
    private String tsHost;
    private int tsPort;
    int[] policy = new int[5];

    /** An app the server accepts registrations for. */
    public AccountServer addApp(String appId, String secret) {
        apps.put(appId, secret);
        return this;
    }

    /**
     * The TS address PC_Route answers, and its policy: ping interval, connect delay and reconnect timeout
     * (seconds), reconnect count, re-route period (seconds).
     */
    public AccountServer route(String host, int port, int ping, int connectDelay, int reconnectTimeout, int reconnectCount, int reroutePeriod) {
        tsHost = host;
        tsPort = port;
        policy = new int[] {ping, connectDelay, reconnectTimeout, reconnectCount, reroutePeriod};
        return this;
    }

    /** A service endpoint Service_Route answers. */
    public AccountServer endpoint(ServicePrivilegePojo type, String host, int port) {
        endpoints.put(type, new ServiceEndpoint().setType(type).setIp(host).setPort(port));
        return this;
    }

    public AccountServer start() throws Exception {
        listen(HOST, PORT, "AccountServer");
        return this;
    }

    /** The result status and the body bytes of the answer, or null for a method this server does not serve. */
    Object[] answer(int methodId, byte[] body) {
        switch (methodId) {
            case PC_REGIST: {
                DeviceInfoRequest req = new DeviceInfoRequest();
                req.mergeFrom(body);
                DeviceRegistration pcToken = new DeviceRegistration()
                        .setDeviceType(req.getDeviceType())
                        .setDeviceId(req.getDeviceId())
                        .setPcUuid(UUID.randomUUID().toString())
                        .setLibVer(req.getLibVer());
                devices.put(req.getDeviceId(), pcToken);
                ResultStatus status = status(ResCode.SUCCESS);
                return new Object[] {status, new ResponseCodeAndPcToken().setResponseCode(status).setPcToken(pcToken).toByteArray()};
            }
            case PEA_REGIST: {
                RegisterRequest req = new RegisterRequest();
                req.mergeFrom(body);
                ResultStatus status = !knownDevice(req.getPcToken()) ? status(ResCode.PC_INVALID)
                        : !req.getAppSecret().equals(apps.get(req.getAppId())) ? status(ResCode.APP_SECRET_INVALID)
                        : status(ResCode.SUCCESS);
                LoginResponse res = new LoginResponse().setResponseCode(status);
                if (status.getCode() == ResCode.SUCCESS.getNumber()) {
                    res.setToken(register(req.getPcToken().getDeviceId(), req.getAppId(), req.getPackageName(), req.getLibVer()));
                }
                return new Object[] {status, res.toByteArray()};
            }
            case PC_ROUTE: {
                PcTokenRequest req = new PcTokenRequest();
                req.mergeFrom(body);
                ResultStatus status = knownDevice(req.getPcToken()) ? status(ResCode.SUCCESS) : status(ResCode.PC_INVALID);
                ResponseWithExtras res = new ResponseWithExtras().setResponseCode(status);
                if (status.getCode() == ResCode.SUCCESS.getNumber()) {
                    res.setExtraInfo(new ServiceEndpoint().setType(ServicePrivilegePojo.Service_PTS).setIp(tsHost).setPort(tsPort));
                    res.setExtraData(new DeviceStats().setOpenCount(policy[0]).setReceivedCount(policy[1])
                            .setCloseCount(policy[2]).setSentCount(policy[3]).setErrorCount(policy[4]));
                }
                return new Object[] {status, res.toByteArray()};
            }
            case SERVICE_ROUTE: {
                AppAccessTokenRequest req = new AppAccessTokenRequest();
                req.mergeFrom(body);
                ResultStatus status = knownToken(req.getAppAccessToken()) ? status(ResCode.SUCCESS) : status(ResCode.INVALID_TOKEN);
                ItemListResponse res = new ItemListResponse().setResponseCode(status);
                if (status.getCode() == ResCode.SUCCESS.getNumber()) {
                    synchronized (endpoints) {
                        for (ServiceEndpoint endpoint : endpoints.values()) res.addItem(endpoint);
                    }
                }
                return new Object[] {status, res.toByteArray()};
            }
            case PEA_DEREGIST: {
                TokenPairRequest req = new TokenPairRequest();
                req.mergeFrom(body);
                ResultStatus status = !knownDevice(req.getPcToken()) ? status(ResCode.PC_INVALID)
                        : registrations.remove(pushUuid(req.getAppAccessToken())) == null ? status(ResCode.NOT_REGISTERED)
                        : status(ResCode.SUCCESS);
                return new Object[] {status, new ResponseCodeOnly().setResponseCode(status).toByteArray()};
            }
            case SEA_GET_APP_ACCESS_TOKEN: {
                DeviceRegisterRequest req = new DeviceRegisterRequest();
                req.mergeFrom(body);
                ResultStatus status = req.getAppSecret().equals(apps.get(req.getAppId())) ? status(ResCode.SUCCESS)
                        : status(ResCode.APP_SECRET_INVALID);
                RefreshTokenResponse res = new RefreshTokenResponse().setResponseCode(status);
                if (status.getCode() == ResCode.SUCCESS.getNumber()) {
                    ExtendedRegisterRequest token = new ExtendedRegisterRequest().setAppId(req.getAppId()).setIsMnpush(false)
                            .setLibVer(req.getLibVer());
                    if (req.getExtra() != null) token.setPayload(req.getExtra());
                    res.setToken(token);
                }
                return new Object[] {status, res.toByteArray()};
            }
            case REGIST_TOKEN_MAP: {
                PushTokenRegistration req = new PushTokenRegistration();
                req.mergeFrom(body);
                ExtendedRegisterRequest sea = req.getGcmToken();
                ResultStatus status = knownToken(req.getIpnsToken()) && sea != null && sea.getPayload() != null
                        && sea.getPayload().getDeviceInfo() != null ? status(ResCode.SUCCESS) : status(ResCode.INVALID_TOKEN);
                if (status.getCode() == ResCode.SUCCESS.getNumber()) {
                    tokenMaps.put(sea.getPayload().getDeviceInfo().getRegistrationId(), pushUuid(req.getIpnsToken()));
                }
                return new Object[] {status, new CodeResponse().setResponseCode(status).toByteArray()};
            }
            default:
                return null;
        }
    }

    /** The app access token of this device/app/package: the one issued before, or a new push UUID. */
    private ExtendedRegisterRequest register(String deviceId, String appId, String packageName, String libVer) {
        String owner = deviceId + "/" + appId + "/" + packageName;
        synchronized (registrations) {
            for (Map.Entry<String, ExtendedRegisterRequest> e : registrations.entrySet()) {
                if (owner.equals(owners.get(e.getKey()))) return e.getValue();
            }
            UUID uuid = UUID.randomUUID();
            Uuid pushUuid = new Uuid();
            pushUuid.setMsb(ByteString.copyFrom(ByteBuffer.allocate(8).putLong(uuid.getMostSignificantBits()).array()));
            pushUuid.setLsb(ByteString.copyFrom(ByteBuffer.allocate(8).putLong(uuid.getLeastSignificantBits()).array()));
            ExtendedRegisterRequest token = new ExtendedRegisterRequest().setAppId(appId).setIsMnpush(true).setLibVer(libVer)
                    .setPayload(new PushInfoRequest().setType(PushInfoTypePojo.MPush)
                            .setUserInfo(new PushRegistration().setPushUuid(pushUuid).setPackageName(packageName)));
            registrations.put(uuid.toString(), token);
            owners.put(uuid.toString(), owner);
            return token;
        }
    }

    boolean knownDevice(DeviceRegistration pcToken) {
        if (pcToken == null) return false;
        DeviceRegistration issued = devices.get(pcToken.getDeviceId());
        return issued != null && issued.getPcUuid().equals(pcToken.getPcUuid());
    }

    private boolean knownToken(ExtendedRegisterRequest token) {
        String uuid = pushUuid(token);
        return uuid != null && registrations.containsKey(uuid);
    }

    /** The push UUID a token carries, as text. */
    static String pushUuid(ExtendedRegisterRequest token) {
        if (token == null || token.getPayload() == null || token.getPayload().getUserInfo() == null) return null;
        Uuid uuid = token.getPayload().getUserInfo().getPushUuid();
        if (uuid == null) return null;
        return new UUID(ByteBuffer.wrap(uuid.getMsb().toByteArray()).getLong(), ByteBuffer.wrap(uuid.getLsb().toByteArray()).getLong()).toString();
    }

    private static ResultStatus status(ResCode code) {
        return new ResultStatus().setCode(code.getNumber()).setResultMessage(code.name());
    }
}

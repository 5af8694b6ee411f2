package net.ib.notification.stubs;

import app.network.constant.ResCode;
import app.push.protocol.CodeResponse;
import app.push.protocol.LocationReport;
import app.push.protocol.ResultStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's LBS server (the Service_LBS endpoint of the account server's Service_Route answer),
 * which can't be had; an EnvelopeServer (TLS, length-prefixed PushEnvelopes). LBSUpload (1124410568) carries a
 * LocationReport: one whose app access token the account server (same JVM) issued is kept in reports and answered
 * SUCCESS, any other is answered INVALID_TOKEN and dropped. A method it does not serve is left unanswered.
 */
public class LbsServer extends EnvelopeServer {

    public static final String HOST = "lbs.service.example";
    public static final int PORT = 6500;

    static final int LBS_UPLOAD = 1124410568;

    /** The reports it accepted, in arrival order. */
    public final List<LocationReport> reports = Collections.synchronizedList(new ArrayList<LocationReport>());
    private final AccountServer account;

    /** An LBS server for the apps this account server registered. */
    public LbsServer(AccountServer account) {
        this.account = account;
    }

    public LbsServer start() throws Exception {
        listen(HOST, PORT, "LbsServer");
        return this;
    }

    Object[] answer(int methodId, byte[] body) {
        if (methodId != LBS_UPLOAD) return null;
        LocationReport report = new LocationReport();
        report.mergeFrom(body);
        ResCode code = account.registrations.containsKey(AccountServer.pushUuid(report.getAppAccessToken()))
                ? ResCode.SUCCESS : ResCode.INVALID_TOKEN;
        if (code == ResCode.SUCCESS) reports.add(report);
        ResultStatus status = new ResultStatus().setCode(code.getNumber()).setResultMessage(code.name());
        return new Object[] {status, new CodeResponse().setResponseCode(status).toByteArray()};
    }
}

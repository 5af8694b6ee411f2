package ib.ngm.report.location;

import android.content.Context;

import app.log.Logger;
import app.network.Envelope;
import app.network.NetConnectionManager;
import app.network.constant.NetworkConstants;
import app.push.protocol.LocationReport;
import app.push.protocol.S_MPCDWS_AppDataUploadMethodIdPojo;
import ib.mn.network.request.NetworkRequest;

/**
 * Sends one location report (LBSUpload) to the LBS server.
 */
class LbsUploadRequest extends NetworkRequest {

	final LocationReport report;

	LbsUploadRequest(Context context, NetConnectionManager manager, LocationReport report) {
		// true: the send connects first when the session is not open.
		super(context, manager, true);
		this.report = report;
	}

	@Override
	protected Envelope buildRequest() {
		if (NetworkConstants.debugLogging) {
			Logger.debugCaller("uploadLocation().onPreExecute() - LBSUpload");
		}
		Envelope request = new Envelope();
		request.setVersion("1.0.0");
		request.setType(Envelope.REQUEST);
		request.setMethodId(S_MPCDWS_AppDataUploadMethodIdPojo.METHOD_DATACOLLECT_S_MPCDWS_AppDataUpload_M_MPCDWS_LBSUpload.getNumber());
		request.setBody(report);
		return request;
	}

	@Override
	protected Object compute(Envelope request, Envelope response) {
		if (NetworkConstants.debugLogging) {
			Logger.debugCaller("uploadLocation().onResult() - LBSUpload");
		}
		return null;
	}

	@Override
	protected Object process(Envelope request) {
		if (NetworkConstants.debugLogging) {
			Logger.errorCaller("uploadLocation().onError() - LBSUpload");
		}
		return null;
	}

}

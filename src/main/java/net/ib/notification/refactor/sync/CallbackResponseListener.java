package net.ib.notification.refactor.sync;

import com.android.volley.Response;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import net.ib.notification.network.data.entity.CallbackEntity;
import net.ib.notification.network.data.res.GetTuplesResJson;

class CallbackResponseListener implements Response.Listener {

	final CallbackSync callbackSync;

	CallbackResponseListener(CallbackSync callbackSync) {
		this.callbackSync = callbackSync;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResponse(Object arg0) {
		handleResponse((GetTuplesResJson<CallbackEntity>) arg0);
	}

	public void handleResponse(GetTuplesResJson<CallbackEntity> rpc) {
		if (rpc != null && rpc.body != null && rpc.body.tuples != null) {
			callbackSync.tuples = rpc.body.tuples;
			callbackSync.syncTuples(callbackSync.tuples);
			callbackSync.onSuccess();
			return;
		}

		/*
		 * 서버에서 내려온게 없으므로 parse에서 조회를 한다
		 */
		ParseQuery<ParseObject> pq = new ParseQuery<ParseObject>("Callback");
		pq.countInBackground(new ParseCountListener(this));
	}

}

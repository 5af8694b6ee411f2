package net.ib.notification.refactor.sync;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import app.log.Logger;
import net.ib.notification.network.data.Tuple;
import net.ib.notification.network.data.entity.CallbackEntity;

class ParseCallbackPageListener implements FindCallback<ParseObject> {

	final CallbackSync callbackSync;
	final int count;
	final int page;

	ParseCallbackPageListener(CallbackSync callbackSync, int count, int page) {
		this.callbackSync = callbackSync;
		this.count = count;
		this.page = page;
	}

	@Override
	public void done(List<ParseObject> arg0, ParseException arg1) {
		if (arg1 != null) {
			String error = Logger.stackTraceToString(arg1);
			Logger.errorCaller(error);
			callbackSync.onFailure(error);
			return;
		}

		for (ParseObject po : arg0) {
			Tuple<CallbackEntity> t = new Tuple<CallbackEntity>();
			t.modify_time = System.currentTimeMillis();
			t.deleted = false;

			CallbackEntity ce = new CallbackEntity();
			ce.attribute = Integer.parseInt(po.getString("attribute"));
			ce.logoFileKey = po.getString("logo_path");
			ce.name = po.getString("sender_name");
			ce.number = po.getString("sender_number");

			t.entity = ce;
			callbackSync.tuples.add(t);
		}

		if (!arg0.isEmpty() && callbackSync.tuples.size() < count) {
			callbackSync.queryParseCallbacks(count, page + 1);
		} else {
			callbackSync.syncTuples(callbackSync.tuples);
			callbackSync.onSuccess();
		}
	}

}

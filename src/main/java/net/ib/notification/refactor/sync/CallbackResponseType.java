package net.ib.notification.refactor.sync;

import com.google.gson.reflect.TypeToken;

import net.ib.notification.network.data.entity.CallbackEntity;
import net.ib.notification.network.data.res.GetTuplesResJson;

class CallbackResponseType extends
		TypeToken<GetTuplesResJson<CallbackEntity>> {

	final CallbackSync callbackSync;

	CallbackResponseType(CallbackSync callbackSync) {
		this.callbackSync = callbackSync;
	}
}

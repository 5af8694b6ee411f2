/*
 * Maps an incoming message's method id to the handler that processes it, and serves as the message
 * listener in the session config. A negative id, or an id that is neither of the two known values,
 * yields null; it is logged only when debug logging is on.
 */
package ib.push.session;

import app.log.Logger;
import app.network.ConnectCallback;
import ib.mn.network.config.MessageDecoder;
import app.network.constant.NetworkConstants;
import ib.push.client.handler.MsgPushHandler;
import ib.push.client.handler.OrderHandler;

public class ClientApiParser extends MessageDecoder {
	

    @Override
	public ConnectCallback createHandler(int methodId) {
		ConnectCallback instance = null;
		
		if( methodId < 0 ) {
			if (NetworkConstants.debugLogging) {
				Logger.errorCaller("MethodIdParser.getClientAPICallback() - Invalid methodId.");
			}
		} else {
			
			// Each known id returns a shared handler instance, so repeated lookups reuse one
			// handler rather than creating new ones.
			switch (methodId) {
				case 1077599970:
					instance = MsgPushHandler.getInstance();
					break;
				case 1801135116:
					instance = OrderHandler.getInstance();
					break;
				default:
					if (NetworkConstants.debugLogging) {
						Logger.errorAll("MethodIdParser.getClientAPICallback() - parse id = ", methodId, "is not ClientAPI.");
					}
					break;
			}

		}
		return instance;
	}
}

/*
 * A prioritized task that builds an Envelope, sends it through a NetConnectionManager and handles
 * the reply in a separate task. runTask sends the request, and the CacheListener attached to it
 * calls dispatchCallback when the send completes. dispatchCallback wraps the envelopes in a
 * CallbackTask, whose result returns through onResult2.
 */
package ib.mn.network.request;

import android.content.Context;

import app.network.ConnectCallback;
import app.network.Envelope;
import app.network.NetConnectionManager;
import ib.mn.network.base.PriorityTask;

public abstract class NetworkRequest extends PriorityTask {

	private Context mContext;
	private NetConnectionManager connector;
	private boolean useCache = false;

	/**
	 * This is created during field initialization, before the constructor body runs, and it passes
	 * a null handler.
	 */
	private ConnectCallback cacheListener = new CacheListener(this, null);

	public NetworkRequest(Context context, NetConnectionManager connector, boolean useCache) {
		super();

		this.mContext = context;
		this.connector = connector;
		this.useCache = useCache;
	}

	public NetworkRequest(Context context, NetConnectionManager connector) {
		this(context, connector, false);
	}

	public boolean isUseCache() {
		return useCache;
	}

	@Override
	public final Object runTask(long milliSeconds) {
		// Runs on every execution, before the request is built.
		connector.onStateChanged();

		final Envelope request = buildRequest();
		final Object deliverable;

		// A null request skips sending; onNoResponse then receives null.
		if (request == null) {
			deliverable = onNoResponse(request);
		} else {
			// The callback must be attached before send, or completions would not reach
			// dispatchCallback.
			request.setCallback(cacheListener);
			connector.send(mContext, request, isUseCache());
			// This is called as soon as send returns; whether a response is already present
			// depends on the connector.
			deliverable = onParseResponse(request);
		}
		return deliverable;
	}

	protected abstract Envelope buildRequest();

	protected Object onParseResponse(Envelope envelope) {
		return null;
	}

	protected Object onNoResponse(Envelope request) {
		return null;
	}

	final void dispatchCallback(boolean hasMainProcess, Envelope response, Envelope request) {
		// The child takes this request's priority and is started through PriorityTask.execute, the
		// same entry point that CallbackHandler uses.
		CallbackTask child = new CallbackTask(this, getPriority(), hasMainProcess, response, request);
		child.execute();
	}

	protected abstract Object compute(Envelope response, Envelope request);

	protected abstract Object process(Envelope request);

	/**
	 * By default this does nothing with the value returned by compute or process.
	 */
	public void onResult2(Object result) {

	}

}

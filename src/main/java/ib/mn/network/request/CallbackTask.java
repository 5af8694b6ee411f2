package ib.mn.network.request;

import app.network.Envelope;
import ib.mn.network.base.PriorityTask;

/**
 * Follow-up task that runs a request's response handling at the same priority as the request.
 */
class CallbackTask extends PriorityTask {

	final NetworkRequest owner;
	final boolean useCompute;
	final Envelope first;
	final Envelope second;

	CallbackTask(NetworkRequest owner, int priority, boolean hasMainProcess, Envelope response, Envelope request) {
		super(priority);

		this.owner = owner;
		this.useCompute = hasMainProcess;
		this.first = response;
		this.second = request;
	}

	@Override
	public Object runTask(long milliSeconds) {
		// When hasMainProcess is true this calls compute(response, request); otherwise it calls
		// process with the response, not the request.
		return this.useCompute ? owner.compute(first, second) : owner.process(first);
	}

	@Override
	public void onResult3(Object result) {
		// Passes the value returned by runTask back to the owning request.
		owner.onResult2(result);
	}

}

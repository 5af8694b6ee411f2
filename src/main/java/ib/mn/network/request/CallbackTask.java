package ib.mn.network.request;

import app.network.Envelope;
import ib.mn.network.base.PriorityTask;

class CallbackTask extends PriorityTask {

	final NetworkRequest owner2;
	final boolean useCompute;
	final Envelope first;
	final Envelope second;

	CallbackTask(NetworkRequest owner2, int priority, boolean hasMainProcess, Envelope response, Envelope request) {
		super(priority);

		this.owner2 = owner2;
		this.useCompute = hasMainProcess;
		this.first = response;
		this.second = request;
	}

	@Override
	public Object runTask(long milliSeconds) {
		// When true, compute gets both envelopes; otherwise process gets only the response
		// envelope.
		final Object deliverable = this.useCompute ? owner2.self.compute(first, second) : owner2.self.process(first);
		return deliverable;
	}

	@Override
	public void onResult3(Object result) {
		owner2.self.onResult2(result);
	}

}

/*
 * Carries the outcome of a connect, disconnect or reconnect to a subclass. startWith stores a
 * success flag and two envelopes, then calls execute() from HandlerRunnable, and run() hands the
 * stored values to onComplete.
 */
package app.network;

import android.os.Handler;

import ib.mn.network.base.HandlerRunnable;

/**
 * Callback 패턴
 */
public abstract class ConnectCallback extends HandlerRunnable {
	private boolean finished = false;
	private boolean success = false;
	private Envelope primaryResult = null;
	private Envelope secondaryResult = null;

	public ConnectCallback(Handler handler) {
		super(handler);
	}

	public boolean isFinished() {
		return finished;
	}

	public abstract void onComplete(boolean success, Envelope result1,
			Envelope result2);

	public void startWith(boolean success, Envelope result1, Envelope result2) {
		this.success = success;
		this.primaryResult = result1;
		this.secondaryResult = result2;

		this.execute();
	}

	public boolean isSuccess() {
		return success;
	}

	public Envelope getPrimaryResult() {
		return this.primaryResult;
	}

	public Envelope getSecondaryResult() {
		return this.secondaryResult;
	}

	@Override
	public void run() {
		// The finished flag makes onComplete run at most once per instance. A later startWith
		// still overwrites the stored results, but run returns without reporting them.
		if (this.isFinished())
			return;
		this.finished = true;

		this.onComplete(this.isSuccess(), this.getPrimaryResult(), this
				.getSecondaryResult());
	}

}

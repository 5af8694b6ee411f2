/*
 * Abstract AsyncTask2 whose subclasses supply onSuccess and onFailure; process chooses between
 * them from the task result, with null meaning failure.
 */
package ib.ngm.service.callback;

import android.os.Handler;

import app.network.AsyncTask2;

public abstract class ResultCallback extends AsyncTask2 {

	public ResultCallback() {
		super();
	}

	public ResultCallback(Handler uiThread) {
		super(uiThread);
	}

	public abstract void onFailure();

	public abstract void onSuccess(String result);

	// ------------------------------------------------------------------------
	// Dispatches the task result: non-null goes to onSuccess, null to onFailure.
	@Override
	public void process(Object result) {
		if (result != null) {
			// The cast assumes a non-null result is a String; any other type throws
			// ClassCastException here.
			onSuccess((String) result);
		} else {
			onFailure();
		}
	}

}

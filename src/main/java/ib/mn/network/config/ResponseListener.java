package ib.mn.network.config;

import app.network.Envelope;

/**
 * Receives an envelope through onResponse; subclasses define the handling.
 */
public abstract class ResponseListener {

	public abstract void onResponse(Envelope result);

}

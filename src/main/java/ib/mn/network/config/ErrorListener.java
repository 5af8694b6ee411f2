/*
 * Abstract callback that receives an Envelope through onError; NetworkConfig holds one.
 */
package ib.mn.network.config;

import app.network.Envelope;

public abstract class ErrorListener {

	public abstract void onError(Envelope result);

}

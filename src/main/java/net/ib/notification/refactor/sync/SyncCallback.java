/*
 * Result channel for sync steps: each call names the stage number, along with a result object on
 * success or an error text on failure.
 */
package net.ib.notification.refactor.sync;

public interface SyncCallback {
	public void onComplete(int stage, Object result);
	public void onFailure(int stage, String error);
}

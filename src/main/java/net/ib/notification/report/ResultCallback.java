/*
 * Receives the outcome of a ReportSender run, delivered on its Handler's thread.
 */
package net.ib.notification.report;

public interface ResultCallback {
	public void onResult(boolean success);
}

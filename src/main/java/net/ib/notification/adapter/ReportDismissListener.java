/*
 * Closes the progress dialog shown while a report is sent as soon as the sender reports a result,
 * whether it succeeded or failed.
 */
package net.ib.notification.adapter;

import android.app.ProgressDialog;

import net.ib.notification.report.ResultCallback;

class ReportDismissListener implements ResultCallback 
{
	final SendReportClickListener parent;
	final ProgressDialog progress;
	
	ReportDismissListener(SendReportClickListener parent, ProgressDialog progress) {
		this.parent = parent;
		this.progress = progress;
	}
	
	@Override
	public void onResult(boolean result)
	{
		this.progress.dismiss();
	}        	
}

/*
 * Sends the report whose id is in the clicked footer's tag, showing a cancelable indeterminate
 * progress dialog. ReportDismissListener closes the dialog when the sender reports a result.
 * Clicks in select mode are ignored.
 */
package net.ib.notification.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import net.ib.notification.R;
import net.ib.notification.report.ReportSender;

class SendReportClickListener implements View.OnClickListener
{
	final MessageReceiver adapter;
    final Context	context;
    
    SendReportClickListener(MessageReceiver adapter, Context context)
    {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onClick(View v)
    {
        if (!this.adapter.selectMode) {
        	ProgressDialog progress = new ProgressDialog(this.context);
        	
        	progress.setIndeterminate(true);
        	progress.setMessage(this.context.getString(R.string.send_report_progress_message));
        	progress.setCancelable(true);
        	
        	// The tag is the report id that bindView set on the footer.
        	String reportId = (String) v.getTag();
        	ReportSender sender = new ReportSender(this.context, reportId, new ReportDismissListener(this, progress));
        	
        	// The dialog is shown before sending starts, so a result that arrives quickly still
        	// has a dialog to dismiss.
        	progress.show();
        	sender.send();
        }
    }
}

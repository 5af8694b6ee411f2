/*
 * Handles the messages ReportSender posts once an upload finishes, on the thread whose Looper its
 * Handler is bound to. On delivery it deletes the report messages for the board from a fixed
 * conversation, tidies that conversation, shows a toast and reports success. On error it reports
 * failure.
 */
package net.ib.notification.report;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import net.ib.notification.R;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.provider.MessagesColumns;
import net.ib.notification.utils.StringUtils;

class ReportHandler implements Handler.Callback{
	final ReportSender sender;
	
	static final int MSG_ERROR_VALUE = -1;
	static final int MSG_DELIVER_VALUE = 1;
	
	
	ReportHandler(ReportSender sender) {
		this.sender = sender;
	}


	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
			case MSG_DELIVER_VALUE: {
				 // Without a context or boardId nothing is deleted, but the callback is still told
				 // success.
				 if(sender.mContext != null && !StringUtils.isEmpty(sender.boardId)) {
					 ContentResolver cr = sender.mContext.getContentResolver();
					 String conversationNumber = StringUtils.removeHyphens("15550100");
					 String where = "data1 =? AND from_number_no_hyphen =?";
					 // Deletes only the rows whose data1 equals boardId and that come from this
					 // fixed number.
					 cr.delete(MessagesColumns.CONTENT_URI, where, new String[]{sender.boardId, conversationNumber});
					 ConversationDataHandler.organizeConversationByPhoneNumber(sender.mContext, conversationNumber);
					 Toast.makeText(sender.mContext, R.string.send_report_result_success, Toast.LENGTH_LONG).show();
					 if (sender.callback != null) {
						 sender.callback.onResult(true);
					 }
				 } else {
					 if (sender.callback != null) {
						 sender.callback.onResult(true);
					 }
				 }
				 break;
			}
			case MSG_ERROR_VALUE: {
				if (sender.callback != null) {
					sender.callback.onResult(false);
				}
				break;
			}
		}
		
		// Returning false lets the Handler's own handleMessage run as well, and a plain Handler
		// leaves that method empty.
		return false;
	}
}

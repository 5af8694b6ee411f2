/*
 * Turns bank and card SMS text into payment fields. runParse queries messages whose import_type is
 * SERVER and feeds each origin_msg and date to BankSmsParser. For each recognised result it writes
 * payment type, price, abroad flag, product, divide and a rewritten sender key back to the same
 * row. Progress goes as 4097/4098 messages to FinancialProgressHandler on the main looper, and the
 * outcome reaches the SyncCallback as stage 5. start chooses between a new thread and the calling
 * thread.
 */
package net.ib.notification.refactor.sync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.log.Logger;
import net.ib.mms.util.MmsLog;
import net.ib.notification.constant.IBNConstants.ImportType;
import net.ib.notification.constant.IBNConstants.MsgType;
import net.ib.notification.new_sms.SendProgressDialog;
import net.ib.notification.parse.BankSmsParser;
import net.ib.notification.parse.MsgToken;
import net.ib.notification.provider.MessagesColumns;
import net.ib.notification.utils.DeviceUtils;
import net.ib.notification.utils.StringUtils;
import net.ib.notification.utils.SuffixedStringUtils;

public class FinancialMessageParser {
	Context mContext = null;
	private SyncCallback listener = null;
	private ContentResolver resolver = null;
	
	SendProgressDialog progressDialog = null;
	
	private Handler handler = new FinancialProgressHandler(this, Looper.getMainLooper());
	
	public FinancialMessageParser(Context context, SyncCallback listener) {
		mContext = context;
		this.listener = listener;
		
		initResolver();
	}	
	
	private void initResolver() {
		resolver = mContext.getContentResolver();
	}
	
	public void setProgressDialog(SendProgressDialog progressDialog){
		this.progressDialog = progressDialog;
	}
	
	public void start() {
		boolean isMainThread = DeviceUtils.isMainThread();
		
		if(isMainThread) {
			new Thread(new FinancialParseRunnable(this)).start();
		}
		else {
			runParse();
		}
	}
	
	final void runParse() {
		Cursor cursor = null;
		try{
			cursor = queryUnparsed();
						
			Message msg = new Message();
			msg.what = 4097;
			// The maximum is sent even with no cursor, so the dialog then shows a zero total.
			msg.arg1 = (cursor != null ? cursor.getCount() : 0);
			
			handler.sendMessage(msg);
			
			if(cursor != null) {
				while(cursor.moveToNext()) {
					// Column 0 is taken as the record id.
					long msgRecordId = cursor.getLong(0);// 메시지 Record의 ID
					String originMessage = cursor.getString(cursor.getColumnIndexOrThrow("origin_msg"));  //수신받은 원본 메시지
					long msgDate = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
					MsgToken parsedToken = BankSmsParser.parseSms(originMessage, msgDate);

					// Unrecognised messages are neither written nor counted, so progress can jump:
					// with three rows where only the third parses, the bar goes from 0 straight to
					// 3.
					if(parsedToken != null && parsedToken.getType() != MsgType.INFO_UNKNOWN) {
						String senderNumberNoHyphon = cursor.getString(cursor.getColumnIndexOrThrow("from_number_no_hyphen"));

						updateRecord(msgRecordId, senderNumberNoHyphon, parsedToken);

						// update progress bar
						msg = new Message();
						msg.what = 4098;
						msg.arg1 = cursor.getPosition() + 1;

						handler.sendMessage(msg);
					}
				}
				
				cursor.close();
			}
			
			// A null cursor still leads here, so a query that returns nothing counts as success.
			onSuccess();
		} catch(Exception e) {
			if(cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			String errorMsg = Logger.stackTraceToString(e);
			
			Logger.reportThrowable(e);
			
			onError(errorMsg);
		}
	}
	
	private Cursor queryUnparsed() {
		// The enum's number is concatenated into the clause, so no selection arguments are needed.
		String where = "import_type = " + ImportType.SERVER.getNumber();
		
		Cursor cursor = resolver.query(MessagesColumns.CONTENT_URI, null, where, null, null);
		
		return cursor;
	}
	
	// Stores the parsed financial fields on the message record.
	private void updateRecord(long id, String senderNumber, MsgToken msgToken) {
		// A non-positive id, a missing token or an empty sender skips the write and only logs a
		// warning.
		if(id > 0 && msgToken != null && !StringUtils.isEmpty(senderNumber)) {
			
			ContentValues values = new ContentValues();
						
			values.put("payment_type", msgToken.getType().getNumber());
			values.put("price", msgToken.getPrice());
			// The flag is stored as 1 or 2, never 0.
			values.put("is_abroad", msgToken.isAbroad() ? 1 : 2);    // true  : 해외승인, false : 국내승인.
			values.put("data1", msgToken.getProduct());
			values.put("data2", msgToken.getDivide());
			
			// The value from appendSuffix replaces from_number_no_hyphen below, and
			// ConversationOrganizer groups senders by that column, so it decides which
			// conversation these records join.
			String originSender = SuffixedStringUtils.appendSuffix(senderNumber, "001");
			
			if(!StringUtils.isEmpty(originSender)) {    // 금융정보 파싱한 처리
				
				values.put("from_number_no_hyphen", originSender);
				
			}
			
			// The id is a long, so the concatenated clause is a plain numeric match on one row.
			String where = "_id = " + id;
			
			resolver.update(MessagesColumns.CONTENT_URI, values, where, null);
		}
		else
			MmsLog.warn("FinancialMessageParser", "updateRecordWithParseExtra() : invalid param");
	}
	
	private void onSuccess() {
		listener.onComplete(5, null);  //금융 SMS 쿼리
	}
	
	private void onError(String error) {
		listener.onFailure(5, error);
	}
}

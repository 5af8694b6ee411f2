/*
 * Brings the app's message database back in line with the device SMS provider. handle reads the
 * device row with the highest id and compares the row count, that id and its date with values
 * cached in preferences. On any difference, reconcileMessages deletes app messages whose SMS id is
 * gone from the device. It then takes each device SMS missing from the app and either imports it
 * through onMessage or deletes it from the device. The cache is then overwritten with the current
 * values.
 */
package net.ib.notification.service.action;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import ib.mn.network.util.SmsUtil;
import app.log.Logger;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.provider.MessagesColumns;
import net.ib.notification.utils.sync.SmsSyncExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegrityActionRunnable extends AbstractActionRunnable {
	
    Uri common_uri = null;

    public IntegrityActionRunnable(Context context, String logHead) {
        super(context, logHead);
    }
    
    @Override
	public void handle(Intent intent) {
		Logger.verboseCaller("[IBN]IntegrityActionRunnable.run() - STT");
		
		// Does nothing unless SmsUtil.isSmsProvider reports true.
		if (!SmsUtil.isSmsProvider(mContext)) {
			Logger.errorAll("[IBN]IntegrityActionRunnable.run() - Isn't common uri [", SmsUtil.getSmsUri(mContext), "]. End with no work.");
    		return;
    	}
		
    	final String WHERE_CONDITION = null;
    	// Sorting by id, highest first, makes the first row the newest by id.
    	final String SORT_ORDER = SmsUtil.getIdColumn(mContext) + " DESC";
    	
    	String[] projection = new String[] {SmsUtil.getIdColumn(mContext), SmsUtil.getDateColumn(mContext),
    			SmsUtil.getAddressColumn(mContext), SmsUtil.getTypeColumn(mContext), SmsUtil.getBodyColumn(mContext)};
    	
    	// 1. 디바이스 sms 목록 중 최신 데이터 조회.
    	Cursor deviceCursor = mContext.getContentResolver().query(Uri.parse(SmsUtil.getSmsUri(mContext)),
				projection, WHERE_CONDITION, null,
				SORT_ORDER);
    	try {
    		if (deviceCursor != null) {
        		deviceCursor.moveToFirst();
        		
        		// An empty provider leaves the id and date at -1, and those values are cached as
        		// the new snapshot.
        		int deviceCount = deviceCursor.getCount();
        		long deviceSmsId = -1l;
        		long deviceSmsDate = -1l;
        		if ( deviceCount > 0 ) {
        			deviceSmsId = deviceCursor.getLong(deviceCursor.getColumnIndexOrThrow(SmsUtil.getIdColumn(mContext)));
        			deviceSmsDate = deviceCursor.getLong(deviceCursor.getColumnIndexOrThrow(SmsUtil.getDateColumn(mContext)));
        		}
        		
        		// 2. 캐시데이터와 비교.
        		int preCount = AppPreferences.getLatestDeviceSmsCount();
        		long preId = AppPreferences.getLatestDeviceSmsId();
        		long preDate = AppPreferences.getLatestDeviceSmsDate();
        		// 3. 같지 않다면 앱 db와 디바이스 db를 동기화
        		if (!((deviceCount == preCount) 
        				&& (deviceSmsId == preId) 
        				&& (deviceSmsDate == preDate))) {
        			Logger.errorAll("[IBN]IntegrityActionRunnable.run() - Incorrect latest sms info. pre[",
        					preCount, ",", preId, ",", preDate, "] current[",
        					deviceCount, ",", deviceSmsId, ",", deviceSmsDate, "]");
        			reconcileMessages(deviceCursor);
        		} else {
        			Logger.infoCaller("[IBN]IntegrityActionRunnable.run() - Correct latest sms info. End with no work.");
        		}
        		// 4. 현재 디바이스 최신데이터로 갱신.
        		AppPreferences.setLatestDeviceSmsCount(deviceCount);
        		AppPreferences.setLatestDeviceSmsId(deviceSmsId);
        		AppPreferences.setLatestDeviceSmsDate(deviceSmsDate);
            }
    	} catch (Exception e) {
    		// An exception before the cache update leaves the old snapshot, so the next run
    		// detects the mismatch again.
    		Logger.errorCaller(Logger.stackTraceToString(e));
    	} finally {
    		if (deviceCursor != null) deviceCursor.close();
    	}
    	
    	Logger.verboseCaller("[IBN]IntegrityActionRunnable.run() - END");
	}

    /**
     * Both maps are built before any change. Deletion of app-only rows runs before insertion of
     * device-only rows.
     */
    private void reconcileMessages(Cursor deviceCursor) {
    	Map<Long, Integer> deviceSmsId_cursorPosition_map = indexDeviceSmsById(deviceCursor);
    	Map<Long, Long> appSmsId_appMsgId_map = loadAppSmsIdMap();
    	
    	Logger.debugCaller("existAppNotDevice - STT");
    	deleteAppOnlyMessages(deviceSmsId_cursorPosition_map, appSmsId_appMsgId_map);
    	Logger.debugCaller("existAppNotDevice - END");
    	
    	Logger.debugCaller("existDeviceNotApp - STT");
    	insertDeviceOnlyMessages(deviceCursor, deviceSmsId_cursorPosition_map, appSmsId_appMsgId_map);
    	Logger.debugCaller("existDeviceNotApp - END");
    }

    /**
     * Maps each device SMS id to its row position in the id-descending cursor, so rows can be
     * revisited later without another query.
     */
    private Map<Long, Integer> indexDeviceSmsById(Cursor deviceCursor) {
    	Map<Long, Integer> result = new HashMap<Long, Integer>();

    	for(int i =0; i < deviceCursor.getCount(); ++i) {
    		deviceCursor.moveToPosition(i);
    		result.put(deviceCursor.getLong(deviceCursor.getColumnIndexOrThrow(SmsUtil.getIdColumn(mContext))), i);
    	}

    	return result;
    }
    
    /**
     * Maps the linked device SMS id to the app row _id. Rows with real_sms_id -1 are excluded.
     * Rows whose sms_push_link is "MMS_ATTATCH" or NULL are also excluded, because SQL "!=" is not
     * true for NULL. Excluded rows are neither deleted nor treated as present. If two rows share
     * an SMS id, the later one wins.
     */
    private Map<Long, Long> loadAppSmsIdMap() {
    	Cursor cursor = null;
    	Map<Long, Long> result = new HashMap<Long, Long>();

    	try {
        	cursor = mContext.getContentResolver().query(MessagesColumns.CONTENT_URI,
        			new String[]{"_id", "real_sms_id", "sms_push_link"},
        			"real_sms_id > ? AND sms_push_link != ?",
        			new String[]{String.valueOf(-1), "MMS_ATTATCH"}, null);

        	for (int k = 0; k < cursor.getCount(); k++) {
        		cursor.moveToPosition(k);
        		long appMsgId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        		long appSmsId = cursor.getLong(cursor.getColumnIndexOrThrow("real_sms_id"));
        		result.put(appSmsId, appMsgId);
        	}

    	} finally {
        	if (cursor != null) {
        		cursor.close();
        	}
    	}

    	return result;
    }
    
    /**
     * Deletes, by app _id, each app message whose SMS id no longer appears on the device.
     */
    private void deleteAppOnlyMessages(Map<Long, Integer> deviceSmsId_cursorPosition_map, Map<Long, Long> appSmsId_appMsgId_map) {
    	// 디바이스 목록에 smsID가 없는 앱 메시지는 삭제함.
    	int count = 0;
    	
    	for(Long appSmsId : appSmsId_appMsgId_map.keySet()) {
    		if (!deviceSmsId_cursorPosition_map.containsKey(appSmsId)) {
    			String where = "_id=" + String.valueOf(appSmsId_appMsgId_map.get(appSmsId));
        		count += mContext.getContentResolver().delete(MessagesColumns.CONTENT_URI, where, null /*selectionArgs*/);
        	}
    	}
    
    }
    
    /**
     * Processes device-only SMS ids in ascending order, so older messages are imported before
     * newer ones. Map keys are unique, so the comparator never sees equal values.
     */
    private void insertDeviceOnlyMessages(Cursor deviceCursor, Map<Long, Integer> deviceSmsId_cursorPosition_map, Map<Long, Long> appSmsId_appMsgId_map) {
    	// 2. key 리스트 생성 및 정렬
        List<Long> deviceSmsId_list = new ArrayList<Long>();
    	for(Long key : deviceSmsId_cursorPosition_map.keySet()) {
    		deviceSmsId_list.add(key);
    	}
    	Collections.sort(deviceSmsId_list, new Comparator<Long>() {
    	  @Override
    	  public int compare(Long o1, Long o2) {
    	    return (o1.longValue() > o2.longValue()) ? 1 : -1;
    	  }
    	});
    	int count = 0;
    	
    	for (Long deviceSmsId : deviceSmsId_list) {
    		if (!appSmsId_appMsgId_map.containsKey(deviceSmsId)) {
    			// 3. 해당 커서 적재
    			int cursorPos = deviceSmsId_cursorPosition_map.get(deviceSmsId).intValue();
        		deviceCursor.moveToPosition(cursorPos);
        		// 4. 해당 데이터가 이전 디바이스 최신멤버 및 이전 멤버 이하 여부 파악
        		if (deviceSmsId > AppPreferences.getLatestDeviceSmsId()
        				|| ((deviceSmsId <= AppPreferences.getLatestDeviceSmsId()) 
                				&& (AppPreferences.getLatestDeviceSmsDate() > 0) 
                				&& (deviceCursor.getLong(deviceCursor.getColumnIndexOrThrow(SmsUtil.getDateColumn(mContext))) > AppPreferences.getLatestDeviceSmsDate()))) {
        			Logger.warnCaller("[IBN]IntegrityActionRunnable.existDeviceNotApp() - Insert(app db)");
        			MessageInfo messageInfo = convertCursor2MessageInfo(deviceSmsId, deviceCursor);
        			// Runs the full pipeline, so rows converted as RECEIVED_NEW also post a
        			// notification.
        			onMessage(messageInfo);
            		count++;
        		} else {
        			Logger.warnAll("[IBN]IntegrityActionRunnable.existDeviceNotApp() - Delete(device db)\n smsid : ",
        					deviceSmsId, " / msg = ", deviceCursor.getString(deviceCursor.getColumnIndexOrThrow(SmsUtil.getBodyColumn(mContext))));
        			// 5. 기존 이전 멤버에서 삭제된 것에 해당힌다면 device db에서 해당 smsID를 스레드아이디로 삭제함
        			SmsSyncExecutor.getInstance().deleteThread(mContext , deviceSmsId);
            		count++;
        		}
    		}
    	}
    }
	
	/**
	 * Builds a MessageInfo from the device row at the cursor's current position. The device SMS id
	 * is stored as the thread id.
	 */
	private MessageInfo convertCursor2MessageInfo(long deviceSmsId, Cursor c) {
    	
    	String address = c.getString(c.getColumnIndexOrThrow(SmsUtil.getAddressColumn(mContext)));
    	
    	if (address == null) {
    		Logger.errorCaller("Address is null.");
    		address = "";
    	}
    	// Keeps only the part before the first "/", for example "0101234/x" becomes "0101234".
    	if (address.contains("/")) {
    		Logger.errorTagged("[IBN]IntegrityActionRunnable.convertCursor2MessageInfo() - Invalid address format. address = ", address);
    		String[] fixAddress = address.split("/");
    		address = fixAddress[0];
    	}
    	String contactName = address;
    	
    	// Matches the contact's normalized number and the address with hyphens removed on both
    	// sides. On a match, the contact's stored number (column data1) replaces the address;
    	// otherwise the address is kept.
    	Cursor contactCursor = mContext.getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.NUMBER, Phone.NORMALIZED_NUMBER}, "REPLACE("+Phone.NORMALIZED_NUMBER+",'-','')=? ",
    			new String[]{address.replace("-","")}, null);
    	
    	try {
    		if(contactCursor != null && contactCursor.getCount() > 0) {
    			contactCursor.moveToFirst();
    			contactName = contactCursor.getString(contactCursor.getColumnIndexOrThrow("data1"));
    		}
    	} finally {
    		if (contactCursor != null) contactCursor.close();
    	}
    	
    	boolean checkType = SmsUtil.isAllowedValue(mContext, c, SmsUtil.getTypeColumn(mContext));
    	// Rows that pass SmsUtil.isAllowedValue on the type column are treated as sent; all other
    	// rows are treated as newly received.
    	TransferType type = checkType ? TransferType.SEND_SUCCESS : TransferType.RECEIVED_NEW;
    	
    	MessageInfo messageInfo = createMessageInfo(
    			c.getLong(c.getColumnIndexOrThrow(SmsUtil.getDateColumn(mContext))),
    			contactName,
    			c.getString(c.getColumnIndexOrThrow(SmsUtil.getBodyColumn(mContext))),
    			type);
    	
    	messageInfo.setThreadId(deviceSmsId);
    	
    	return messageInfo;
    }
}

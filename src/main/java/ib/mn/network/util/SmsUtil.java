package ib.mn.network.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.log.Logger;
import app.network.constant.NetworkConstants;

/**
 * SMS 접근에 사용되는 Uri를 관리한다.
 *
 */

public class SmsUtil {

	/**
	 * Filled lazily by initSmsUri. Every column name below follows from this value.
	 */
	private static String smsUri = null;

	private static String idColumn = null;
	private static String dateColumn = null;
	private static String bodyColumn = null;
	private static String addressColumn = null;
	private static String typeColumn = null;
	private static String serviceCenter = null;

	/**
	 * SMS에 접근할 수 있는 URI를 가져온다.
	 */
	public static synchronized String getSmsUri(Context context) {
		// Any getter triggers a full init. initSmsUri always sets a non-null URI, so after the
		// first call all column fields stay set.
		if (null == smsUri) {
			initSmsUri(context);
		}
		return smsUri;
	}

	public static synchronized String getIdColumn(Context context) {
		if (null == idColumn) {
			initSmsUri(context);
		}
		return idColumn;
	}

	public static synchronized String getDateColumn(Context context) {
		if (null == dateColumn) {
			initSmsUri(context);
		}
		return dateColumn;
	}

	public static synchronized String getBodyColumn(Context context) {
		if (null == bodyColumn) {
			initSmsUri(context);
		}
		return bodyColumn;
	}

	public static synchronized String getAddressColumn(Context context) {
		if (null == addressColumn) {
			initSmsUri(context);
		}
		return addressColumn;
	}

	public static synchronized String getTypeColumn(Context context) {
		if (null == typeColumn) {
			initSmsUri(context);
		}
		return typeColumn;
	}

	/**
	 * 기본 SMS Uri(content://sms)를 설정하고 Uri에 맞는 Column 이름들을 초기화한다.
	 */
	public static synchronized void initSmsUri(Context context) {

		String availableUri = "content://sms";

		smsUri = availableUri;
		if (NetworkConstants.debugLogging) {
			Logger.infoTagged("SMSUtil.setSMSUri() - Finded Uri : ", smsUri);
		}

		initColumnNames();
	}

	/**
	 * Default SMS Uri 가 설정되어 있는지를 확인한다.
	 */
	public static boolean isSmsProvider(Context context) {
		if (null == smsUri) {
			initSmsUri(context);
		}
		return (null != smsUri) && smsUri.equals("content://sms");
	}

	/**
	 * Uri에 맞는 Column 이름들을 알아 낸다.
	 */
	private static void initColumnNames() {

		// Must run after smsUri is assigned, because the column set is chosen by it.
		if (null == smsUri) {
			idColumn = null;
			dateColumn = null;
			bodyColumn = null;
			addressColumn = null;
			typeColumn = null;
		} else if (smsUri.equals("content://sms")) {
			idColumn = "_id";
			dateColumn = "date";
			bodyColumn = "body";
			addressColumn = "address";
			typeColumn = "type";
		} else {
			idColumn = "RootID";
			dateColumn = "RegTime";
			bodyColumn = "Title";
			addressColumn = "MDN1st";
			typeColumn = "MainType";
		}
	}

	/**
	 * <b><i>getServiceCenter</i></b><br>
	 * 서비스 센터 번호를 가져온다. 처음 접근시 메시지 수신 리스트를 검색하여 첫번째로 설정된 서비스센터번호를 저장한다.<br>
	 */
	public static synchronized String getServiceCenter(Context context) {
		// Stays null until a getter has initialised smsUri. A value is cached only once a
		// non-empty one is found; otherwise every call queries again.
		if (null == serviceCenter) {
			loadServiceCenter(context);
		}
		return serviceCenter;
	}

	/**
	 * 서비스 센터 번호를 DB를 검색해서 가져온다. 처음 접근시 메시지 수신 리스트를 검색하여 첫번째로 설정된 서비스센터번호를 저장한다.<br>
	 */
	private static synchronized void loadServiceCenter(Context context) {
		// SMSUri 가 잘못 설정된 경우 service_center를 가져오지 않는다.
		if (null == serviceCenter && null != smsUri && smsUri.equals("content://sms")) {
			Cursor cur = context.getContentResolver()
					.query(Uri.parse(smsUri), null/* projection */, null/* selection */, null/* selection Args */, null/* order by */);
			if (null != cur) {
				// Rows are scanned in cursor order and the first non-empty service_center is kept.
				// getColumnIndexOrThrow throws if the column is absent.
				for (int i = 0; i < cur.getCount(); i++) {
					cur.moveToPosition(i);
					String sc = cur.getString(cur.getColumnIndexOrThrow("service_center"));
					if (null != sc && sc.length() > 0) {
						serviceCenter = sc;
						break;
					}
				}
				cur.close();
				return;
			}
		}
	}

	/*
	 * type Column이면 값이 "1"이 아닐 때, 그 외 Column이면 값이 "0"이 아닐 때 true를 반환한다.
	 */
    public static boolean isAllowedValue(Context context, Cursor cursor, String typeColumn) {
		// A null column name or a null cell gives false. Example: type "1" gives false, type "2"
		// gives true; another column holding "0" gives false.
		String value = null;
		if (typeColumn != null) {
			value = cursor.getString(cursor.getColumnIndexOrThrow(typeColumn));
			if (value != null) {
				if ("type".equals(typeColumn)) {
					return !value.equals("1");
				} else {
					return !value.equals("0");
				}
			}
		}
		return false;
	}
}

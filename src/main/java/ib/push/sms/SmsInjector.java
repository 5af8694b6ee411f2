package ib.push.sms;

import android.content.ContentValues;
import android.content.Context;

import ib.mn.network.util.SmsUtil;

/**
 * 단말 SMS 저장소(SmsUtil.getSmsUri)에 넣을 한 건의 SMS 값을 만든다.
 */
public class SmsInjector {

	/**
	 * 주소, 본문, 시각, 읽음 여부와 종류(보낸 메시지 2, 받은 메시지 1)를 SmsUtil 의 column 이름으로 담는다.
	 */
	public static ContentValues buildSmsValues(Context context, String address, String body, long date, boolean read, boolean sent) {
		final ContentValues values = new ContentValues();
		values.put(SmsUtil.getAddressColumn(context), address);
		values.put(SmsUtil.getBodyColumn(context), body);
		values.put(SmsUtil.getDateColumn(context), date);
		values.put("read", read ? 1 : 0);
		values.put(SmsUtil.getTypeColumn(context), sent ? 2 : 1);
		return values;
	}
}

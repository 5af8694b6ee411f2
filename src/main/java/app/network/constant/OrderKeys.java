/*
 * A table of string keys resolved once when the class loads. Each key is the name() of a constant
 * from OrderKeyNamePojo or FragmentOrderKeyNamePojo. The class is marked deprecated, so every
 * field here carries that mark, not only keyEmoSt.
 */
package app.network.constant;

import app.push.protocol.FragmentOrderKeyNamePojo;
import app.push.protocol.OrderKeyNamePojo;

@Deprecated
public class OrderKeys {

	/**
	 * Because name() returns the declared constant name, keyMk equals the text "IB_MK" rather than
	 * any value held by the constant.
	 */
	public static final String keyMk = OrderKeyNamePojo.IB_MK.name();
	public static final String fragmentKeyK = FragmentOrderKeyNamePojo.K.name();

	public static final String keyPushTitle = OrderKeyNamePojo.IB_PUSH_TITLE.name(); // Push 타이틀
	public static final String fragmentKeyS = FragmentOrderKeyNamePojo.S.name();

	public static final String keyPushText = OrderKeyNamePojo.IB_PUSH_TEXT.name(); // Push 내용
	public static final String fragmentKeyB = FragmentOrderKeyNamePojo.B.name();

	/**
	 * Keys from here on have no matching fragment key; only keyMk, keyPushTitle, keyPushText,
	 * keyMop and keyCategory are followed by one.
	 */
	public static final String keyOtp = OrderKeyNamePojo.IB_OTP.name();


	public static final String keyOvl = OrderKeyNamePojo.IB_OVL.name();
	public static final String keyMop = OrderKeyNamePojo.IB_MOP.name();
	public static final String fragmentKeyO = FragmentOrderKeyNamePojo.O.name();

	public static final String keyCategory = OrderKeyNamePojo.IB_CATEGORY.name();
	public static final String fragmentKeyC = FragmentOrderKeyNamePojo.C.name();

	public static final String keySmsCc = OrderKeyNamePojo.IB_SMS_CC.name();
	public static final String keySmsCn = OrderKeyNamePojo.IB_SMS_CN.name();
	public static final String keySmsText = OrderKeyNamePojo.IB_SMS_TEXT.name(); // 문자내용
	public static final String keySmsTitle = OrderKeyNamePojo.IB_SMS_TITLE.name();
	public static final String keySmsLink = OrderKeyNamePojo.IB_SMS_LINK.name();

	public static final String keyEmoVt = OrderKeyNamePojo.IB_EMO_VT.name();
	@Deprecated
	public static final String keyEmoSt = OrderKeyNamePojo.IB_EMO_ST.name();
	public static final String keyEmoLink = OrderKeyNamePojo.IB_EMO_LINK.name();
	public static final String keyEmoImg = OrderKeyNamePojo.IB_EMO_IMG.name();
	public static final String keyEmoSound = OrderKeyNamePojo.IB_EMO_SOUND.name();

}

/*
 * Maps eighteen order key-name constants to int numbers and back: getNumber returns the value
 * given to the constructor, and valueOf(int) switches over the _VALUE constants to find the
 * constant. The numbers fall in bands 1 to 5, 11 to 12, 21 to 26 and 31 to 35. IB_OTP, IB_OVL and
 * the IB_SMS and IB_EMO constants carry the same numbers as in FragmentOrderKeyNamePojo.
 */
package app.push.protocol;

public enum OrderKeyNamePojo
	{
		IB_MK(1, 1),
		IB_MOP(2, 2),
		IB_OTP(3, 3),
		IB_OVL(4, 4),
		IB_CATEGORY(5, 5),
		IB_PUSH_TITLE(11, 11),
		IB_PUSH_TEXT(12, 12),
		IB_SMS_CC(21, 21),
		IB_SMS_PN(22, 22),
		IB_SMS_CN(23, 23),
		IB_SMS_TITLE(24, 24),
		IB_SMS_TEXT(25, 25),
		IB_SMS_LINK(26, 26),
		IB_EMO_VT(31, 31),
		IB_EMO_ST(32, 32),
		IB_EMO_LINK(33, 33),
		IB_EMO_IMG(34, 34),
		IB_EMO_SOUND(35, 35),;

		/**
		 * These int constants exist so that valueOf can use them as case labels; each must equal
		 * the number in its constant's constructor call, or valueOf(c.getNumber()) stops returning
		 * c.
		 */
		public static final int IB_CATEGORY_VALUE = 5;
		public static final int IB_EMO_IMG_VALUE = 34;
		public static final int IB_EMO_LINK_VALUE = 33;
		public static final int IB_EMO_SOUND_VALUE = 35;
		public static final int IB_EMO_ST_VALUE = 32;
		public static final int IB_EMO_VT_VALUE = 31;
		public static final int IB_MK_VALUE = 1;
		public static final int IB_MOP_VALUE = 2;
		public static final int IB_OTP_VALUE = 3;
		public static final int IB_OVL_VALUE = 4;
		public static final int IB_PUSH_TEXT_VALUE = 12;
		public static final int IB_PUSH_TITLE_VALUE = 11;
		public static final int IB_SMS_CC_VALUE = 21;
		public static final int IB_SMS_CN_VALUE = 23;
		public static final int IB_SMS_LINK_VALUE = 26;
		public static final int IB_SMS_PN_VALUE = 22;
		public static final int IB_SMS_TEXT_VALUE = 25;
		public static final int IB_SMS_TITLE_VALUE = 24;

		public final int getNumber() {
			return this.value;
		}

		public static OrderKeyNamePojo valueOf(int value) {
			switch (value) {
			case IB_MK_VALUE: return IB_MK;
			case IB_MOP_VALUE: return IB_MOP;
			case IB_OTP_VALUE: return IB_OTP;
			case IB_OVL_VALUE: return IB_OVL;
			case IB_CATEGORY_VALUE: return IB_CATEGORY;
			case IB_PUSH_TITLE_VALUE: return IB_PUSH_TITLE;
			case IB_PUSH_TEXT_VALUE: return IB_PUSH_TEXT;
			case IB_SMS_CC_VALUE: return IB_SMS_CC;
			case IB_SMS_PN_VALUE: return IB_SMS_PN;
			case IB_SMS_CN_VALUE: return IB_SMS_CN;
			case IB_SMS_TITLE_VALUE: return IB_SMS_TITLE;
			case IB_SMS_TEXT_VALUE: return IB_SMS_TEXT;
			case IB_SMS_LINK_VALUE: return IB_SMS_LINK;
			case IB_EMO_VT_VALUE: return IB_EMO_VT;
			case IB_EMO_ST_VALUE: return IB_EMO_ST;
			case IB_EMO_LINK_VALUE: return IB_EMO_LINK;
			case IB_EMO_IMG_VALUE: return IB_EMO_IMG;
			case IB_EMO_SOUND_VALUE: return IB_EMO_SOUND;
			}
			// Numbers in the gaps, such as 6, 13 or 27, return null.
			return null;
		}

		private final int index;
		private final int value;

		OrderKeyNamePojo(int index, int value) {
			this.index = index;
			this.value = value;
		}
}

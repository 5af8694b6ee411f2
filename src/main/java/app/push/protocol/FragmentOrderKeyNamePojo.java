/*
 * Maps eighteen key-name constants to int numbers in four bands (1 to 5, 11 to 12, 21 to 26 and 31
 * to 35) and back again. getNumber returns the stored value, and valueOf(int) matches a number
 * against the _VALUE constants in a switch. The numbers 3, 4 and 21 to 35 belong to same-named
 * constants in OrderKeyNamePojo, while 1, 2, 5, 11 and 12 are named differently there.
 */
package app.push.protocol;

public enum FragmentOrderKeyNamePojo
	{
		K(1, 1),
		O(2, 2),
		IB_OTP(3, 3),
		IB_OVL(4, 4),
		C(5, 5),
		S(11, 11),
		B(12, 12),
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
		/**
		 * Adding a constant also needs a new _VALUE constant and a case in valueOf; without the
		 * case, valueOf returns null for its number.
		 */
		IB_EMO_SOUND(35, 35),;

		public static final int B_VALUE = 12;
		public static final int C_VALUE = 5;
		public static final int IB_EMO_IMG_VALUE = 34;
		public static final int IB_EMO_LINK_VALUE = 33;
		public static final int IB_EMO_SOUND_VALUE = 35;
		public static final int IB_EMO_ST_VALUE = 32;
		public static final int IB_EMO_VT_VALUE = 31;
		public static final int IB_OTP_VALUE = 3;
		public static final int IB_OVL_VALUE = 4;
		public static final int IB_SMS_CC_VALUE = 21;
		public static final int IB_SMS_CN_VALUE = 23;
		public static final int IB_SMS_LINK_VALUE = 26;
		public static final int IB_SMS_PN_VALUE = 22;
		public static final int IB_SMS_TEXT_VALUE = 25;
		public static final int IB_SMS_TITLE_VALUE = 24;
		public static final int K_VALUE = 1;
		public static final int O_VALUE = 2;
		public static final int S_VALUE = 11;

		public final int getNumber() {
			return this.value;
		}

		/**
		 * Numbers in the gaps, such as 6 or 20, fall through the switch and yield null, as does 0.
		 */
		public static FragmentOrderKeyNamePojo valueOf(int value) {
			switch (value) {
			case K_VALUE: return K;
			case O_VALUE: return O;
			case IB_OTP_VALUE: return IB_OTP;
			case IB_OVL_VALUE: return IB_OVL;
			case C_VALUE: return C;
			case S_VALUE: return S;
			case B_VALUE: return B;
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
			return null;
		}

		private final int index;
		private final int value;

		FragmentOrderKeyNamePojo(int index, int value) {
			this.index = index;
			this.value = value;
		}
}

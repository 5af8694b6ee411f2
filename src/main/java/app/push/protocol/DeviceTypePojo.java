/*
 * Converts between device-type constants and their int numbers 0 to 3, with getNumber going out
 * and valueOf(int) coming back.
 */
package app.push.protocol;

public enum DeviceTypePojo
	{
		UNKNOWN(0, 0),
		WEB(1, 1),
		IPHONE(2, 2),
		ANDROIDPHONE(3, 3),;

		public static final int ANDROIDPHONE_VALUE = 3;
		public static final int IPHONE_VALUE = 2;
		public static final int UNKNOWN_VALUE = 0;
		public static final int WEB_VALUE = 1;

		public final int getNumber() {
			return this.value;
		}

		/**
		 * Number 3 yields ANDROIDPHONE; any number outside 0 to 3, such as 4 or -1, yields null.
		 */
		public static DeviceTypePojo valueOf(int value) {
			switch (value) {
			case UNKNOWN_VALUE: return UNKNOWN;
			case WEB_VALUE: return WEB;
			case IPHONE_VALUE: return IPHONE;
			case ANDROIDPHONE_VALUE: return ANDROIDPHONE;
			}
			return null;
		}

		private final int index;
		private final int value;

		DeviceTypePojo(int index, int value) {
			this.index = index;
			this.value = value;
		}
}

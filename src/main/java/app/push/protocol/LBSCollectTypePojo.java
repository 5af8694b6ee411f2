/*
 * Maps four collect-type constants to the int numbers 1000, 1001, 1002 and 9000 and back, through
 * getNumber and valueOf(int).
 */
package app.push.protocol;

public enum LBSCollectTypePojo
	{
		INSTANT_TYPE(1000, 1000),
		RANGE_TYPE(1001, 1001),
		TERM_TYPE(1002, 1002),
		CANCEL(9000, 9000),;

		public static final int CANCEL_VALUE = 9000;
		public static final int INSTANT_TYPE_VALUE = 1000;
		public static final int RANGE_TYPE_VALUE = 1001;
		public static final int TERM_TYPE_VALUE = 1002;

		public final int getNumber() {
			return this.value;
		}

		/**
		 * Only those four numbers match; for example, 1003 or 9001 returns null, and 9000 returns
		 * CANCEL.
		 */
		public static LBSCollectTypePojo valueOf(int value) {
			switch (value) {
			case INSTANT_TYPE_VALUE: return INSTANT_TYPE;
			case RANGE_TYPE_VALUE: return RANGE_TYPE;
			case TERM_TYPE_VALUE: return TERM_TYPE;
			case CANCEL_VALUE: return CANCEL;
			}
			return null;
		}

		private final int index;
		private final int value;

		LBSCollectTypePojo(int index, int value) {
			this.index = index;
			this.value = value;
		}
}

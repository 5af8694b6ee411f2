/*
 * Holds one constant, LBS_COLLECT, numbered 1; valueOf(int) returns it for 1 and null for any
 * other number.
 */
package app.push.protocol;

public enum OrderTypePojo
	{
		LBS_COLLECT(1, 1),;

		public static final int LBS_COLLECT_VALUE = 1;

		public final int getNumber() {
			return this.value;
		}

		public static OrderTypePojo valueOf(int value) {
			switch (value) {
			case LBS_COLLECT_VALUE: return LBS_COLLECT;
			}
			return null;
		}

		private final int index;
		private final int value;

		OrderTypePojo(int index, int value) {
			this.index = index;
			this.value = value;
		}
}

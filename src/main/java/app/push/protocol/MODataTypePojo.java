/*
 * Holds a single constant numbered 1; getNumber returns 1, and valueOf(int) returns
 * MODataType_MOData for 1 and null for every other number.
 */
package app.push.protocol;

public enum MODataTypePojo
	{
		MODataType_MOData(1, 1),;

		public static final int MODataType_MOData_VALUE = 1;

		public final int getNumber() {
			return this.value;
		}

		public static MODataTypePojo valueOf(int value) {
			switch (value) {
			case MODataType_MOData_VALUE: return MODataType_MOData;
			}
			return null;
		}

		private final int index;
		private final int value;

		MODataTypePojo(int index, int value) {
			this.index = index;
			this.value = value;
		}
}

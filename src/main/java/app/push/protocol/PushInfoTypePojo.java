/*
 * Maps five push-information constants to the numbers 1 to 5 and back, with getNumber giving the
 * number and valueOf(int) giving the constant.
 */
package app.push.protocol;

public enum PushInfoTypePojo
	{
		ApplePush(1, 1),
		C2DMPush(2, 2),
		GCMPush(3, 3),
		MPush(4, 4),
		PhoneNumber(5, 5),;

		public static final int ApplePush_VALUE = 1;
		public static final int C2DMPush_VALUE = 2;
		public static final int GCMPush_VALUE = 3;
		public static final int MPush_VALUE = 4;
		public static final int PhoneNumber_VALUE = 5;

		public final int getNumber() {
			return this.value;
		}

		public static PushInfoTypePojo valueOf(int value) {
			switch (value) {
			case ApplePush_VALUE: return ApplePush;
			case C2DMPush_VALUE: return C2DMPush;
			case GCMPush_VALUE: return GCMPush;
			case MPush_VALUE: return MPush;
			case PhoneNumber_VALUE: return PhoneNumber;
			}
			// Reached for any number outside 1 to 5; valueOf(3) gives GCMPush, while valueOf(6)
			// gives null.
			return null;
		}

		private final int index;
		private final int value;

		PushInfoTypePojo(int index, int value) {
			this.index = index;
			this.value = value;
		}
}

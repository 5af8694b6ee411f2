/*
 * Maps the send, success and failed result constants to 1, 2 and 3 and back, with getNumber and
 * valueOf(int).
 */
package app.push.protocol;

public enum MOResultPojo
	{
		MO_Send(1, 1),
		MO_Success(2, 2),
		MO_Failed(3, 3),;

		public static final int MO_Failed_VALUE = 3;
		public static final int MO_Send_VALUE = 1;
		public static final int MO_Success_VALUE = 2;

		public final int getNumber() {
			return this.value;
		}

		public static MOResultPojo valueOf(int value) {
			switch (value) {
			case MO_Send_VALUE: return MO_Send;
			case MO_Success_VALUE: return MO_Success;
			case MO_Failed_VALUE: return MO_Failed;
			}
			// Any number but 1, 2 or 3 ends here, so callers see null rather than an exception.
			return null;
		}

		private final int index;
		private final int value;

		MOResultPojo(int index, int value) {
			this.index = index;
			this.value = value;
		}
}

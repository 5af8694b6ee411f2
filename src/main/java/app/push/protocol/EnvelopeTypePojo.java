/*
 * Pairs the request and response constants with the numbers 1 and 2, which getNumber reads and
 * valueOf(int) looks up.
 */
package app.push.protocol;

public enum EnvelopeTypePojo
	{
		REQUEST(1, 1),
		RESPONSE(2, 2),;

		public static final int REQUEST_VALUE = 1;
		public static final int RESPONSE_VALUE = 2;

		public final int getNumber() {
			return this.value;
		}

		public static EnvelopeTypePojo valueOf(int value) {
			switch (value) {
			case REQUEST_VALUE: return REQUEST;
			case RESPONSE_VALUE: return RESPONSE;
			}
			// Any number but 1 or 2, including 0, ends here and yields null.
			return null;
		}

		private final int index;
		private final int value;

		EnvelopeTypePojo(int index, int value) {
			this.index = index;
			this.value = value;
		}
}

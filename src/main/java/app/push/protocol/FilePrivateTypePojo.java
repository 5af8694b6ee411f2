/*
 * Maps the three constants FT_PUBLIC, FT_PRIVATE and FT_MO to the numbers 1, 2 and 3 through
 * getNumber, and back through valueOf(int), which returns null for anything else, such as 0.
 */
package app.push.protocol;

public enum FilePrivateTypePojo
	{
		FT_PUBLIC(1, 1),
		FT_PRIVATE(2, 2),
		FT_MO(3, 3),;

		public static final int FT_MO_VALUE = 3;
		public static final int FT_PRIVATE_VALUE = 2;
		public static final int FT_PUBLIC_VALUE = 1;

		public final int getNumber() {
			return this.value;
		}

		public static FilePrivateTypePojo valueOf(int value) {
			switch (value) {
			case FT_PUBLIC_VALUE: return FT_PUBLIC;
			case FT_PRIVATE_VALUE: return FT_PRIVATE;
			case FT_MO_VALUE: return FT_MO;
			}
			return null;
		}

		private final int index;
		private final int value;

		FilePrivateTypePojo(int index, int value) {
			this.index = index;
			this.value = value;
		}
}

/*
 * Maps the four image-option constants to the numbers 1 to 4 and back: getNumber returns the
 * stored value and valueOf(int) returns the matching constant.
 */
package app.push.protocol;

public enum ImageOptionTypePojo
	{
		IMAGE_OPTION_CLIP(1, 1),
		IMAGE_OPTION_RATIO(2, 2),
		IMAGE_OPTION_RESIZE(3, 3),
		IMAGE_OPTION_MN_BOARD(4, 4),;

		public static final int IMAGE_OPTION_CLIP_VALUE = 1;
		public static final int IMAGE_OPTION_MN_BOARD_VALUE = 4;
		public static final int IMAGE_OPTION_RATIO_VALUE = 2;
		public static final int IMAGE_OPTION_RESIZE_VALUE = 3;

		public final int getNumber() {
			return this.value;
		}

		public static ImageOptionTypePojo valueOf(int value) {
			switch (value) {
			case IMAGE_OPTION_CLIP_VALUE: return IMAGE_OPTION_CLIP;
			case IMAGE_OPTION_RATIO_VALUE: return IMAGE_OPTION_RATIO;
			case IMAGE_OPTION_RESIZE_VALUE: return IMAGE_OPTION_RESIZE;
			case IMAGE_OPTION_MN_BOARD_VALUE: return IMAGE_OPTION_MN_BOARD;
			}
			// Numbers outside 1 to 4 return null, so valueOf(0) gives null while valueOf(4) gives
			// IMAGE_OPTION_MN_BOARD.
			return null;
		}

		private final int index;
		private final int value;

		ImageOptionTypePojo(int index, int value) {
			this.index = index;
			this.value = value;
		}
}

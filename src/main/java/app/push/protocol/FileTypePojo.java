/*
 * Maps five file-type constants to int numbers and back, with getNumber for the outgoing side and
 * valueOf(int) for the incoming side.
 */
package app.push.protocol;

public enum FileTypePojo
	{
		FT_IMG(1, 1),
		FT_VIDEO(2, 2),
		FT_AUDIO(3, 3),
		FT_AUDIO_AUDITION(4, 4),
		/**
		 * FT_ETC sits at ordinal 4 but carries number 99, so ordinal() cannot stand in for
		 * getNumber() here.
		 */
		FT_ETC(99, 99),;

		public static final int FT_AUDIO_AUDITION_VALUE = 4;
		public static final int FT_AUDIO_VALUE = 3;
		public static final int FT_ETC_VALUE = 99;
		public static final int FT_IMG_VALUE = 1;
		public static final int FT_VIDEO_VALUE = 2;

		public final int getNumber() {
			return this.value;
		}

		public static FileTypePojo valueOf(int value) {
			switch (value) {
			case FT_IMG_VALUE: return FT_IMG;
			case FT_VIDEO_VALUE: return FT_VIDEO;
			case FT_AUDIO_VALUE: return FT_AUDIO;
			case FT_AUDIO_AUDITION_VALUE: return FT_AUDIO_AUDITION;
			case FT_ETC_VALUE: return FT_ETC;
			}
			return null;
		}

		private final int index;
		private final int value;

		FileTypePojo(int index, int value) {
			this.index = index;
			this.value = value;
		}
}

/*
 * Gives each of the eight file-service method constants a fixed int number and maps numbers back
 * to constants. getNumber returns the value passed to the constructor. valueOf(int) switches over
 * the _VALUE constants, which repeat the same numbers because a switch case needs a compile-time
 * constant rather than an enum field. Editing one side without the other breaks the round trip
 * valueOf(c.getNumber()) == c.
 */
package app.push.protocol;

public enum FileMethodIdPojo
	{
		METHOD_FILESERVICES_File_ValidateUpload(1544400846, 1544400846),
		METHOD_FILESERVICES_File_UploadSlice(587692460, 587692460),
		METHOD_FILESERVICES_File_UploadCheckSlice(1436724934, 1436724934),
		METHOD_FILESERVICES_File_ValidateDownload(426254825, 426254825),
		METHOD_FILESERVICES_File_DownloadSlice(1091273717, 1091273717),
		METHOD_FILESERVICES_File_DownloadThumbnail(1993362374, 1993362374),
		METHOD_FILESERVICES_File_ValidateMoUpload(1913935415, 1913935415),
		METHOD_FILESERVICES_File_ValidateMoDownload(197766927, 197766927),;

		/**
		 * Each number must be distinct, since two equal case labels in valueOf would stop the
		 * class compiling.
		 */
		public static final int METHOD_FILESERVICES_File_DownloadSlice_VALUE = 1091273717;
		public static final int METHOD_FILESERVICES_File_DownloadThumbnail_VALUE = 1993362374;
		public static final int METHOD_FILESERVICES_File_UploadCheckSlice_VALUE = 1436724934;
		public static final int METHOD_FILESERVICES_File_UploadSlice_VALUE = 587692460;
		public static final int METHOD_FILESERVICES_File_ValidateDownload_VALUE = 426254825;
		public static final int METHOD_FILESERVICES_File_ValidateMoDownload_VALUE = 197766927;
		public static final int METHOD_FILESERVICES_File_ValidateMoUpload_VALUE = 1913935415;
		public static final int METHOD_FILESERVICES_File_ValidateUpload_VALUE = 1544400846;

		public final int getNumber() {
			return this.value;
		}

		/**
		 * For example, 587692460 gives METHOD_FILESERVICES_File_UploadSlice, and an unlisted
		 * number gives null, so callers must check the result before use.
		 */
		public static FileMethodIdPojo valueOf(int value) {
			switch (value) {
			case METHOD_FILESERVICES_File_ValidateUpload_VALUE: return METHOD_FILESERVICES_File_ValidateUpload;
			case METHOD_FILESERVICES_File_UploadSlice_VALUE: return METHOD_FILESERVICES_File_UploadSlice;
			case METHOD_FILESERVICES_File_UploadCheckSlice_VALUE: return METHOD_FILESERVICES_File_UploadCheckSlice;
			case METHOD_FILESERVICES_File_ValidateDownload_VALUE: return METHOD_FILESERVICES_File_ValidateDownload;
			case METHOD_FILESERVICES_File_DownloadSlice_VALUE: return METHOD_FILESERVICES_File_DownloadSlice;
			case METHOD_FILESERVICES_File_DownloadThumbnail_VALUE: return METHOD_FILESERVICES_File_DownloadThumbnail;
			case METHOD_FILESERVICES_File_ValidateMoUpload_VALUE: return METHOD_FILESERVICES_File_ValidateMoUpload;
			case METHOD_FILESERVICES_File_ValidateMoDownload_VALUE: return METHOD_FILESERVICES_File_ValidateMoDownload;
			}
			return null;
		}

		/**
		 * Receives the same number as value for every constant here.
		 */
		private final int index;
		private final int value;

		FileMethodIdPojo(int index, int value) {
			this.index = index;
			this.value = value;
		}
}

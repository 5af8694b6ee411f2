/*
 * Maps each of the four content-service method constants to a fixed int number and back. getNumber
 * reads the number the constant was built with, and valueOf(int) finds the constant through a
 * switch over the matching _VALUE constants. Those int constants and the constructor arguments
 * hold the same numbers, and they must be kept in step.
 */
package app.push.protocol;

public enum ContentsServiceMethodIdPojo
	{
		METHOD_MESSAGESERVICE_ContentsService_GetContents(337141269, 337141269),
		METHOD_MESSAGESERVICE_ContentsService_RemoveContents(521435387, 521435387),
		METHOD_MESSAGESERVICE_ContentsService_RemoveContentsList(937021959, 937021959),
		METHOD_MESSAGESERVICE_ContentsService_GetContentsList(934292274, 934292274),;

		public static final int METHOD_MESSAGESERVICE_ContentsService_GetContentsList_VALUE = 934292274;
		public static final int METHOD_MESSAGESERVICE_ContentsService_GetContents_VALUE = 337141269;
		public static final int METHOD_MESSAGESERVICE_ContentsService_RemoveContentsList_VALUE = 937021959;
		public static final int METHOD_MESSAGESERVICE_ContentsService_RemoveContents_VALUE = 521435387;

		public final int getNumber() {
			return this.value;
		}

		/**
		 * Returns null rather than throwing for any number outside the four listed; for example,
		 * valueOf(521435387) gives METHOD_MESSAGESERVICE_ContentsService_RemoveContents, while
		 * valueOf(0) gives null.
		 */
		public static ContentsServiceMethodIdPojo valueOf(int value) {
			switch (value) {
			case METHOD_MESSAGESERVICE_ContentsService_GetContents_VALUE: return METHOD_MESSAGESERVICE_ContentsService_GetContents;
			case METHOD_MESSAGESERVICE_ContentsService_RemoveContents_VALUE: return METHOD_MESSAGESERVICE_ContentsService_RemoveContents;
			case METHOD_MESSAGESERVICE_ContentsService_RemoveContentsList_VALUE: return METHOD_MESSAGESERVICE_ContentsService_RemoveContentsList;
			case METHOD_MESSAGESERVICE_ContentsService_GetContentsList_VALUE: return METHOD_MESSAGESERVICE_ContentsService_GetContentsList;
			}
			return null;
		}

		private final int index;
		private final int value;

		ContentsServiceMethodIdPojo(int index, int value) {
			this.index = index;
			this.value = value;
		}
}

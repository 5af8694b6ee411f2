package ib.push.callback;

/**
 * this callback will be invoked when an error is reported.
 */
public interface ErrorCallback {

	/**
	 * this callback will be invoked when exception occurred.
	 * @param e
	 */
	public void onException(Exception e);

	/**
	 * this callback will be invoked when app receives error message.
	 * @param errorMessage
	 */
	public void onErrorMessage(String errorMessage);
}

/*
 * Fixed retry delay schedule in milliseconds, shared by every NetworkConfig default.
 */
package app.network.constant;

public class RetryConstants {

	/**
	 * Five steps: an immediate attempt, then waits of one, three, seven and fifteen seconds.
	 */
	public static final long[] retryDelaysMs = new long[] { 0, 1000, 3000, 7000, 15000 };

}

/*
 * Callback contract through which Logger hands formatted messages, raw messages and throwables to
 * application code.
 */
package app.log;

public interface LogListener {

	/*
	 * 接收日志信息
	 */
	public void onLog(int priority, String tag, String message);

	/**
	 * Receives logRaw messages, which skip the master switch and the level checks.
	 */
	public void onRawLog(int priority, String tag, String message);

	/*
	 * 接收异常信息
	 */
	public void onThrowable(Throwable tr);
}

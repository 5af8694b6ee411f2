/*
 * Holds one tag and composed message kept in Logger's list of recent entries.
 */
package app.log;

public class LogRecord {
	public String mTag;
	public String message;
	
	public LogRecord(String tag, String msg){
		mTag = tag;
		message = msg;
	}
}

/*
 * Static logging front end: each leveled call passes a master switch and a per-tag level check,
 * then sends one composed message to Android's Log, to an optional LogListener and to a bounded
 * list of LogRecords. The tag and the "[Class:line]" or "[line]" prefix come from reading the
 * current thread's stack at fixed depths, so those depths only point at the right frame when a
 * public logging method is called straight from application code. Tagged methods take the tag as
 * an argument, while Caller and All methods mostly take it from the calling class. All state is
 * static and shared by every thread.
 */
package app.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.LinkedList;

public class Logger {

	// tag
	public static String TAG = "IB";

	// 设置Log开关
	public static boolean androidLogEnabled = true;

	// 全局日志等级
	public static int minLevel = -1;

	// 日志总开关
	protected static boolean logEnabled = true;

	/**
	 * Newest entry at the tail; recordEntry trims from the head.
	 */
	protected static LinkedList<LogRecord> recentRecords = new LinkedList<LogRecord>();

	protected static LogListener listener = null;

	/**
	 * Values below 1 turn recording off even when recordingEnabled is true.
	 */
	protected static int maxRecentRecords = -1;

	protected static boolean recordingEnabled = false;

	public static int stackDepth = 10;

	/**
	 * Per-tag thresholds that replace minLevel for their tag; for example, put("Net", Log.WARN)
	 * drops debug and info on tag "Net" while other tags keep minLevel.
	 */
	public static HashMap<String, Integer> tagLevels = new HashMap<String, Integer>();

	public static void setLogEnabled(boolean enable) {

		Logger.logEnabled = enable;
	}

	@Deprecated
	public static void setEnabled(boolean enable) {

		Logger.setLogEnabled(enable);
	}

	public static void setAndroidLogEnabled(boolean enable) {

		Logger.androidLogEnabled = enable;
	}

	/**
	 * A tag present in tagLevels is judged only against its own level, even one lower than
	 * minLevel. Example: with minLevel = Log.INFO (4) and tagLevels {"Db": Log.DEBUG (3)}, a debug
	 * message on "Db" passes, and on any other tag it is dropped.
	 */
	public static boolean isLoggable(String tag, int level) {

		if (!Logger.tagLevels.containsKey(tag)) {

			// With minLevel at its initial -1, every Android priority (VERBOSE is 2) passes.
			return level >= Logger.minLevel;
		}

		return level >= Logger.tagLevels.get(tag);
	}

	// 设置listener

	public static void setListener(LogListener listener) {

		Logger.listener = listener;
	}

	/**
	 * Reaches the listener only, with no master switch, level check, Android output or recording,
	 * so it does nothing without a listener. An empty tag becomes "[Class:line]" of the caller,
	 * read at depth 4 because this method calls the stack helpers directly.
	 */
	public static void logRaw(int priority, String msg1, String msg2) {

		String tag = msg1;
		if (TextUtils.isEmpty(msg1)) {

			tag = "["
					+ Logger.getCallerClassName(4)
					+ ":"
					+ Logger.getCallerLineNumber(4)
					+ "]";
		}

		if (Logger.listener != null) {

			Logger.listener.onRawLog(priority, tag, msg2);
		}

	}

	protected static String getPrefix(String prefix) {

		String compPrefix = Logger.getFramePrefix(5);
		if (!TextUtils.isEmpty(prefix)
				&& prefix.equals(Logger.getCallerClassName(5))) {

			compPrefix = "[" + Logger.getCallerLineNumber(5) + "] ";
		}

		return compPrefix;
	}

	// debug

	public static void verboseTagged(String tag, String msg) {

		// Every leveled method keeps this order: master switch, level check, build the message,
		// then Android log, listener and record list, so a filtered message reaches none of the
		// three.
		if (!Logger.logEnabled) {

			return;

		}

		if (!Logger.isLoggable(tag, Log.VERBOSE)) {

			return;
		}

		String compMsg = Logger.getPrefix(tag) + msg;

		// androidLogEnabled gates only this output; the listener and recording still run when it
		// is false.
		if (Logger.androidLogEnabled) {

			Log.v(tag, compMsg);
		}

		if (Logger.listener != null) {

			Logger.listener.onLog(Log.VERBOSE, tag, compMsg);
		}

		Logger.recordEntry(tag, compMsg);

	}

	/**
	 * Same steps as verboseTagged at Log.INFO; the given tag goes to Log unchanged.
	 */
	public static void infoTagged(String tag, String msg) {

		if (!Logger.logEnabled) {

			return;
		}

		if (!Logger.isLoggable(tag, Log.INFO)) {

			return;
		}

		String compMsg = Logger.getPrefix(tag) + msg;

		if (Logger.androidLogEnabled) {

			Log.i(tag, compMsg);
		}

		if (Logger.listener != null) {

			Logger.listener.onLog(Log.INFO, tag, compMsg);
		}

		Logger.recordEntry(tag, compMsg);
	}

	public static void debugTagged(String tag, String msg) {

		if (!Logger.logEnabled) {

			return;
		}

		if (!Logger.isLoggable(tag, Log.DEBUG)) {

			return;
		}

		String compMsg = Logger.getPrefix(tag) + msg;
		if (Logger.androidLogEnabled) {

			Log.d(tag, compMsg);
		}

		if (Logger.listener != null) {

			Logger.listener.onLog(Log.DEBUG, tag, compMsg);
		}

		Logger.recordEntry(tag, compMsg);
	}

	public static void warnTagged(String tag, String msg) {

		if (!Logger.logEnabled) {

			return;
		}

		if (!Logger.isLoggable(tag, Log.WARN)) {

			return;
		}

		String compMsg = Logger.getPrefix(tag) + msg;
		if (Logger.androidLogEnabled) {

			Log.w(tag, compMsg);
		}

		if (Logger.listener != null) {

			Logger.listener.onLog(Log.WARN, tag, compMsg);
		}

		Logger.recordEntry(tag, compMsg);
	}

	/**
	 * Same steps as verboseTagged at Log.ERROR.
	 */
	public static void errorTagged(String tag, String msg) {

		if (!Logger.logEnabled) {

			return;
		}

		if (!Logger.isLoggable(tag, Log.ERROR)) {

			return;
		}

		String compMsg = Logger.getPrefix(tag) + msg;
		if (Logger.androidLogEnabled) {

			Log.e(tag, compMsg);
		}

		if (Logger.listener != null) {

			Logger.listener.onLog(Log.ERROR, tag, compMsg);
		}

		Logger.recordEntry(tag, compMsg);
	}

	public static void verboseCaller(String msg) {

		if (!Logger.logEnabled) {

			return;
		}

		String tag = Logger.getCallerClassName(4);
		if (TextUtils.isEmpty(tag)) {

			// TAG is used only when no class name could be derived.
			tag = Logger.TAG;
		}

		if (!Logger.isLoggable(tag, Log.VERBOSE)) {

			return;
		}

		msg = "[" + Logger.getCallerLineNumber(4) + "] " + msg;
		if (Logger.androidLogEnabled) {

			Log.v(tag, msg);
		}

		if (Logger.listener != null) {

			Logger.listener.onLog(Log.VERBOSE, tag, msg);
		}

		Logger.recordEntry(tag, msg);

	}

	public static void infoCaller(String msg) {

		if (!Logger.logEnabled) {

			return;
		}

		String tag = Logger.getCallerClassName(4);
		if (TextUtils.isEmpty(tag)) {

			tag = Logger.TAG;
		}

		if (!Logger.isLoggable(tag, Log.INFO)) {

			return;
		}

		msg = "[" + Logger.getCallerLineNumber(4) + "] " + msg;
		if (Logger.androidLogEnabled) {

			Log.i(tag, msg);
		}

		if (Logger.listener != null) {

			Logger.listener.onLog(Log.INFO, tag, msg);
		}

		Logger.recordEntry(tag, msg);
	}

	public static void debugCaller(String msg) {

		if (!Logger.logEnabled) {

			return;
		}

		String tag = Logger.getCallerClassName(4);
		if (TextUtils.isEmpty(tag)) {

			tag = Logger.TAG;
		}

		if (!(Logger.logEnabled && Logger.isLoggable(tag, Log.DEBUG))) {

			return;
		}

		msg = "[" + Logger.getCallerLineNumber(4) + "] " + msg;
		if (Logger.androidLogEnabled) {

			Log.d(tag, msg);
		}

		if (Logger.listener != null) {

			Logger.listener.onLog(Log.DEBUG, tag, msg);
		}

		Logger.recordEntry(tag, msg);

	}

	public static void warnCaller(String msg) {

		if (!Logger.logEnabled) {

			return;
		}

		String tag = Logger.getCallerClassName(4);
		if (TextUtils.isEmpty(tag)) {

			tag = Logger.TAG;
		}

		if (!Logger.isLoggable(tag, Log.WARN)) {

			return;
		}

		msg = "[" + Logger.getCallerLineNumber(4) + "] " + msg;
		if (Logger.androidLogEnabled) {

			Log.w(tag, msg);
		}

		if (Logger.listener != null) {

			Logger.listener.onLog(Log.WARN, tag, msg);
		}

		Logger.recordEntry(tag, msg);
	}

	public static void errorCaller(String msg) {

		if (!Logger.logEnabled) {

			return;
		}

		String tag = Logger.getCallerClassName(4);
		if (TextUtils.isEmpty(tag)) {

			tag = Logger.TAG;
		}

		if (!Logger.isLoggable(tag, Log.ERROR)) {

			return;
		}

		msg = "[" + Logger.getCallerLineNumber(4) + "] " + msg;
		if (Logger.androidLogEnabled) {

			Log.e(tag, msg);
		}

		if (Logger.listener != null) {

			Logger.listener.onLog(Log.ERROR, tag, msg);
		}

		Logger.recordEntry(tag, msg);
	}

	/**
	 * Like errorCaller, under the given tag; an empty tag takes the caller's class name.
	 */
	public static void errorTaggedCaller(String tag, String msg) {

		// An empty tag is replaced by the caller's class name, with no further fallback to TAG.
		if (!Logger.logEnabled) {

			return;
		}

		if (TextUtils.isEmpty(tag)) {

			tag = Logger.getCallerClassName(4);
		}

		if (!Logger.isLoggable(tag, Log.ERROR)) {

			return;
		}

		msg = "[" + Logger.getCallerLineNumber(4) + "] " + msg;
		if (Logger.androidLogEnabled) {

			Log.e(tag, msg);
		}

		if (Logger.listener != null) {

			Logger.listener.onLog(Log.ERROR, tag, msg);
		}

		Logger.recordEntry(tag, msg);
	}

	/**
	 * Arguments are joined only after the level check, so filtered calls skip the toString work;
	 * verboseAll("id=", 7) logs "[line] id=7".
	 */
	public static void verboseAll(Object... args) {

		if (!Logger.logEnabled) {

			return;
		}

		String tag = Logger.getCallerClassName(4);
		if (TextUtils.isEmpty(tag)) {

			tag = Logger.TAG;
		}

		if (!Logger.isLoggable(tag, Log.VERBOSE)) {

			return;
		}

		String msg = "[" + Logger.getCallerLineNumber(4) + "] "
				+ Logger.joinArguments(args);

		if (Logger.androidLogEnabled) {

			Log.v(tag, msg);
		}

		if (Logger.listener != null) {

			Logger.listener.onLog(Log.VERBOSE, tag, msg);
		}

		Logger.recordEntry(tag, msg);

	}

	public static void infoAll(Object... args) {

		if (!Logger.logEnabled) {

			return;
		}

		String tag = Logger.getCallerClassName(4);
		if (TextUtils.isEmpty(tag)) {

			tag = Logger.TAG;
		}

		if (!Logger.isLoggable(tag, Log.INFO)) {

			return;
		}

		String msg = "[" + Logger.getCallerLineNumber(4) + "] "
				+ Logger.joinArguments(args);

		if (Logger.androidLogEnabled) {

			Log.i(tag, msg);
		}

		if (Logger.listener != null) {

			Logger.listener.onLog(Log.INFO, tag, msg);
		}

		Logger.recordEntry(tag, msg);
	}

	public static void debugAll(Object... args) {

		if (!Logger.logEnabled) {

			return;
		}

		String tag = Logger.getCallerClassName(4);
		if (TextUtils.isEmpty(tag)) {

			tag = Logger.TAG;
		}

		if (!Logger.isLoggable(tag, Log.DEBUG)) {

			return;
		}

		String msg = "[" + Logger.getCallerLineNumber(4) + "] "
				+ Logger.joinArguments(args);

		if (Logger.androidLogEnabled) {

			Log.d(tag, msg);
		}

		if (Logger.listener != null) {

			Logger.listener.onLog(Log.DEBUG, tag, msg);
		}

		Logger.recordEntry(tag, msg);

	}

	public static void warnAll(Object... args) {

		if (!Logger.logEnabled) {

			return;
		}

		String tag = Logger.getCallerClassName(4);
		if (TextUtils.isEmpty(tag)) {

			tag = Logger.TAG;
		}

		if (!Logger.isLoggable(tag, Log.WARN)) {

			return;
		}

		String msg = "[" + Logger.getCallerLineNumber(4) + "] "
				+ Logger.joinArguments(args);

		if (Logger.androidLogEnabled) {

			Log.w(tag, msg);
		}

		if (Logger.listener != null) {

			Logger.listener.onLog(Log.WARN, tag, msg);
		}

		Logger.recordEntry(tag, msg);
	}

	public static void errorAll(Object... args) {

		if (!Logger.logEnabled) {

			return;
		}

		String tag = Logger.getCallerClassName(4);
		if (TextUtils.isEmpty(tag)) {

			tag = Logger.TAG;
		}

		if (!Logger.isLoggable(tag, Log.ERROR)) {

			return;
		}

		String msg = "[" + Logger.getCallerLineNumber(4) + "] "
				+ Logger.joinArguments(args);

		if (Logger.androidLogEnabled) {

			Log.e(tag, msg);
		}

		if (Logger.listener != null) {

			Logger.listener.onLog(Log.ERROR, tag, msg);
		}

		Logger.recordEntry(tag, msg);
	}

	public static void logThrowable(Throwable tr) {

		if (!Logger.logEnabled) {

			return;
		}

		// errorCaller names the frame that called it, which here is this method, so the tag and
		// line come from Logger itself rather than from the code that called logThrowable.
		Logger.errorCaller(Logger.stackTraceToString(tr));
	}

	/**
	 * Logs the trace like logThrowable and hands the throwable to the listener's onThrowable.
	 */
	public static void logException(Throwable tr) {

		Logger.logThrowable(tr);
		// Runs even when logEnabled is false, since reportThrowable checks only for a listener.
		Logger.reportThrowable(tr);
	}

	public static void catchException(Exception e) {

		Logger.logException(e);
	}

	public static String stackTraceToString(Throwable throwable) {

		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		// printStackTrace writes the full trace, including any chain of causes, into the in-memory
		// writer.
		throwable.printStackTrace(printWriter);
		return stringWriter.toString();
	}

	/**
	 * Concatenates with no separator; a null element appends "null", and no arguments give "".
	 */
	public static String joinArguments(Object... args) {

		StringBuilder sb = new StringBuilder();
		for (Object arg : args) {

			sb.append(arg);
		}

		return sb.toString();
	}

	protected static void recordEntry(String tag, String msg) {

		// Entries are kept only when recording is switched on and a positive cap is set.
		if (!recordingEnabled || maxRecentRecords < 1) {

			return;
		}

		recentRecords.add(new LogRecord(tag, msg));
		// Drops from the head until the cap holds; with a cap of 3, a fourth add removes the
		// oldest entry.
		while (recentRecords.size() > maxRecentRecords) {

			recentRecords.poll();
		}
	}

	/*
	 * 得到下一个调用堆栈的前缀
	 */
	public static String getFramePrefix(int num) {

		// Frame num is counted from the top of the array getStackTrace returns; the class part is
		// the last dotted segment with any inner-class suffix kept, for example "[Main$1:42] ". An
		// out-of-range depth logs an error under TAG and yields an empty prefix.
		StackTraceElement[] stackTraceElements = Thread.currentThread()
				.getStackTrace();

		StringBuffer buf = new StringBuffer();
		String msg = "";

		if (num >= 0 && num < stackTraceElements.length) {

			String className = stackTraceElements[num].getClassName();
			String[] arrays = className.split("\\.");
			msg = buf.append("[" + arrays[arrays.length - 1])
					.append(":" + stackTraceElements[num].getLineNumber() + "] ")
					.toString();

		} else {

			Log.e(TAG, "Invalid depth of call stack! - " + num);
			msg = "";
		}

		return msg;
	}

	/*
	 * 去除.$1
	 */
	public static String getOuterClassName(String outerClassName) {

		// Example: "com.x.Main$1" gives "Main".
		String[] arrays = outerClassName.split("\\.");
		outerClassName = arrays[arrays.length - 1];
		// The test is > 0, so a name that starts with "$" is kept whole.
		if (outerClassName.indexOf("$") > 0) {

			outerClassName = outerClassName.substring(0,
					outerClassName.indexOf("$"));
		}
		return outerClassName;
	}

	/*
	 * 获取调用函数的类名
	 */
	public static String getCallerClassName(int num) {

		// The depth is not bounds-checked; a num past the end of the trace throws
		// ArrayIndexOutOfBoundsException.
		String className = Thread.currentThread().getStackTrace()[num]
				.getClassName();
		String[] arrays = className.split("\\.");
		return Logger.getOuterClassName(arrays[arrays.length - 1]);
	}

	public static int getCallerLineNumber(int num) {

		StackTraceElement stackTraceElement = Thread.currentThread()
				.getStackTrace()[num];
		// A negative value means the line is not known for that frame.
		return stackTraceElement.getLineNumber();
	}

	/**
	 * Reads frame 4, the same depth the Caller methods use, and returns "[Class:line]".
	 */
	public static String getCallerLocation() {

		StackTraceElement[] stackTraceElements = Thread.currentThread()
				.getStackTrace();
		StackTraceElement stackTraceElement = stackTraceElements[4];
		String className = stackTraceElement.getClassName();
		String[] arrays = className.split("\\.");
		className = arrays[arrays.length - 1];
		// A simple name of one character or less is replaced by the fully qualified name.
		if (className.length() <= 1) {

			className = stackTraceElements[4].getClassName();
		}
		int lineNumber = stackTraceElement.getLineNumber();
		return "[" + className + ":" + lineNumber + "]";
	}

	/**
	 * Forwards to the listener only, ignoring logEnabled.
	 */
	public static void reportThrowable(Throwable tr) {

		if (listener != null) {

			listener.onThrowable(tr);
		}
	}
}

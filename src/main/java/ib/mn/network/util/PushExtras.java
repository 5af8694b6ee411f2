/*
 * Copies the key/value pairs of a push message payload into Intent extras, then reads notification
 * flags, label and message text back out of those extras. toIntent builds the Intent, and the
 * other static methods take that Intent or its Bundle without keeping state between calls. Each
 * text getter reads a primary OrderKeys key and falls back to an alternate key when the first is
 * absent. Parse and flag failures are swallowed and logged only when debug logging is on, so
 * callers get a partial Intent or false instead of an exception.
 */
package ib.mn.network.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

import java.util.Iterator;

import app.log.Logger;
import app.network.constant.NetworkConstants;
import app.network.constant.OrderKeys;
import app.push.protocol.KeyValue;
import app.push.protocol.KeyValueList;
import app.push.protocol.SMsgPush;

public class PushExtras {
	
	/**
	 * Parses the payload bytes into a KeyValueList and puts every pair as an extra under its own
	 * key, so a later duplicate key overwrites an earlier one. A RuntimeException stops the copy,
	 * and the returned Intent keeps only the pairs added before it.
	 */
	public static Intent toIntent(SMsgPush smsg) {
		Intent intent = new Intent();
		try {
			KeyValueList kvl = new KeyValueList();
			kvl.parseFrom(smsg.getPayload().toByteArray());
	
			Iterator<KeyValue> kvIt = kvl.getItems().iterator();
	
			while (kvIt.hasNext()) {
				KeyValue kv = kvIt.next();
				intent.putExtra(kv.getKey(), kv.getValue());
			}
		} catch (RuntimeException e) {
			if (NetworkConstants.debugLogging) {
				Logger.logThrowable(e);
			}
		}

		return intent;
	}

	/**
	 * The flag string is positional, and character 1 must be '1'. A short string, missing extras
	 * or any exception gives false. Example: "0101" gives isVibrationOn true, isRingOn false,
	 * isHeadupOn true.
	 */
	public static boolean isVibrationOn(Intent intent) {
		boolean isVibrationOn = false;
		try {
			String flag = getFlagString(intent.getExtras());
			if (flag != null && flag.length() > 1 && flag.charAt(1) == '1') {
				isVibrationOn = true;
			}
		} catch (Exception e) {
			if (NetworkConstants.debugLogging) {
				Logger.logThrowable(e);
			}
		}

		return isVibrationOn;
	}

	/**
	 * Reads character 3 of the same flag string, so a string of 3 characters or fewer gives false.
	 */
	public static boolean isHeadupOn(Intent intent) {
		boolean isHeadupOn = false;
		try {
			String flag = getFlagString(intent.getExtras());
			if (flag != null && flag.length() > 3 && flag.charAt(3) == '1') {
				isHeadupOn = true;
			}
		} catch (Exception e) {
			if (NetworkConstants.debugLogging) {
				Logger.logThrowable(e);
			}
		}
		return isHeadupOn;
	}

	/**
	 * Reads character 2, so for "0010" this returns true.
	 */
	public static boolean isRingOn(Intent intent) {
		boolean isRingOn = false;
		try {
			String flag = getFlagString(intent.getExtras());

			if (flag != null && flag.length() > 2 && flag.charAt(2) == '1') {
				isRingOn = true;
			}
		} catch (Exception e) {
			if (NetworkConstants.debugLogging) {
				Logger.logThrowable(e);
			}
		}
		return isRingOn;
	}
	
	/**
	 * A label from the extras wins, and if it is null or only whitespace the installed
	 * application's label for packageName is used instead. When that package can't be found, the
	 * stack trace is printed and the blank or null label is returned.
	 */
	public static String getAppLabel(Context context, Intent intent, String packageName) {
		String title = intent.getExtras() != null ? getLabel(intent.getExtras()) : null;

		if (title == null || title.trim().length() < 1) {
			PackageManager manager;
			ApplicationInfo info;
			try {
				manager = context.getPackageManager();
				info = manager.getApplicationInfo(
						packageName, PackageManager.GET_META_DATA);
				title = info.loadLabel(manager).toString();
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return title;
	}

	public static String getMessageOrDefault(Context context, Intent intent) {
		// Only a null message gets the fixed default text, so an empty string from the extras is
		// returned unchanged.
		String content = intent.getExtras() != null ? getMessage(intent.getExtras()) : null;

		// Default message.
		if (content == null) {
			content = "새로운 메시지가 도착했습니다.";
		}

		return content;
	}
	
	public static String getTitle(Bundle bundle) {
		// bundle must not be null, since getString is called on it directly; keyMk wins over
		// fragmentKeyK when both are set.
		String title = bundle.getString(OrderKeys.keyMk);
		if (title == null) {
			title = bundle.getString(OrderKeys.fragmentKeyK);
		}
		return title;
	}

	public static String getFlagString(Bundle extras) {
		String flag = null;

		if (extras == null) {
			// nothing to do.
		} else {
			flag = extras.getString(OrderKeys.keyMop);
			if (flag == null) {
				// Fall back to the alternate key.
				flag = extras.getString(OrderKeys.fragmentKeyO);
			}
		}
		return flag;
	}

	public static String getLabel(Bundle bundle) {
		// getAppLabel calls this only after checking the extras for null; it returns null when
		// neither key is set.
		String label = bundle.getString(OrderKeys.keyPushTitle);
		if (label == null) {
			label = bundle.getString(OrderKeys.fragmentKeyS);
		}

		return label;
	}

	public static String getMessage(Bundle bundle) {
		String message = bundle.getString(OrderKeys.keyPushText);
		if (message == null) {
			message = bundle.getString(OrderKeys.fragmentKeyB);
		}
		return message;
	}
	
}

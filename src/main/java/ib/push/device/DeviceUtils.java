package ib.push.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateUtils;

import ib.push.helper.PushServiceInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 단말과 설치된 푸시 앱(PushReceiver, 서비스) 정보를 다루는 도우미 클래스.
 */
public class DeviceUtils {

	/** 이 라이브러리의 버전 */
	private static final String LIB_VERSION = "1.8.7";

	/**
	 * ib.push.receiver.REGISTRATION 을 받는 PushReceiver 들을 찾는다.
	 * 자신의 패키지는 이 라이브러리의 버전을 가진다. 다른 앱의 라이브러리 버전은 알 수 없으므로 비워 둔다.
	 */
	public static ArrayList<PushServiceInfo> findReceivers(Context context) {
		final ArrayList<PushServiceInfo> receivers = new ArrayList<PushServiceInfo>();
		final List<ResolveInfo> infos = context.getPackageManager().queryBroadcastReceivers(
				new Intent("ib.push.receiver.REGISTRATION"), 0);
		if (infos != null) {
			for (ResolveInfo ri : infos) {
				final String packageName = ri.activityInfo.packageName;
				final String version = context.getPackageName().equals(packageName) ? LIB_VERSION : null;
				receivers.add(new PushServiceInfo(packageName, version, ri.priority));
			}
		}
		return receivers;
	}

	/**
	 * 가장 새 버전(같으면 우선순위, 패키지명 순)의 PushReceiver 정보를 반환한다.
	 */
	public static PushServiceInfo getTopReceiver(Context context) {
		final ArrayList<PushServiceInfo> receivers = findReceivers(context);
		if (receivers.isEmpty()) {
			return null;
		}
		Collections.sort(receivers);
		return receivers.get(0);
	}

	/**
	 * 점으로 구분된 버전을 비교한다. a 가 새 버전이면 양수, 같으면 0, 예전 버전이면 음수.
	 */
	public static int compareVersions(String a, String b) {
		final String[] pa = a.split("\\.");
		final String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			final int va = i < pa.length ? parseVersionPart(pa[i]) : 0;
			final int vb = i < pb.length ? parseVersionPart(pb[i]) : 0;
			if (va != vb) {
				return va - vb;
			}
		}
		return 0;
	}

	private static int parseVersionPart(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 자신의 패키지에서 action 을 받는 서비스의 클래스명을 찾는다. 없으면 빈 문자열.
	 */
	public static String findServiceName(Context context, String action) {
		final Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		final List<ResolveInfo> infos = context.getPackageManager().queryIntentServices(intent, 0);
		if (infos != null && !infos.isEmpty()) {
			return infos.get(0).serviceInfo.name;
		}
		return "";
	}

	/**
	 * 현재 스레드의 호출 스택을 skip 개 만큼 건너뛰고 JSON 배열로 만든다.
	 */
	public static JSONArray stackTraceToJson(int skip) {
		final JSONArray stack = new JSONArray();
		final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		for (int i = skip; i < elements.length; i++) {
			stack.put(elements[i].getClassName() + "." + elements[i].getMethodName() + ":" + elements[i].getLineNumber());
		}
		return stack;
	}

	public static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static JSONObject networkInfoToJson(NetworkInfo info) {
		final JSONObject json = new JSONObject();
		if (info != null) {
			try {
				json.put("type", info.getTypeName());
				json.put("state", String.valueOf(info.getState()));
				json.put("available", info.isAvailable());
				json.put("connected", info.isConnected());
				json.put("roaming", info.isRoaming());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	/**
	 * 루프백이 아닌 첫 번째 IPv4 주소. 없으면 null.
	 */
	public static String getLocalIp() {
		try {
			final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				final Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					final InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 밀리초를 "1d 2h 3m 4s 5ms" 형식으로 나타낸다.
	 */
	public static String formatDuration(long ms) {
		final StringBuilder sb = new StringBuilder();
		if (ms < 0) {
			sb.append('-');
			ms = -ms;
		}
		final long[] units = {DateUtils.DAY_IN_MILLIS, DateUtils.HOUR_IN_MILLIS, DateUtils.MINUTE_IN_MILLIS, DateUtils.SECOND_IN_MILLIS, 1L};
		final String[] names = {"d", "h", "m", "s", "ms"};
		for (int i = 0; i < units.length; i++) {
			final long value = ms / units[i];
			ms %= units[i];
			if (value > 0 || (i == units.length - 1 && sb.length() < 2)) {
				sb.append(value).append(names[i]).append(' ');
			}
		}
		return sb.toString();
	}

	public static String formatTimestamp(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
	}

	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

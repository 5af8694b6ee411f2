package net.ib.notification.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 카카오톡 공유: 설치 여부 확인과 kakaolink:// 초대 링크 전송
 */
public class KakaoShareHelper {

	public static final String KAKAOTALK_PACKAGE = "com.kakao.talk";

	private static KakaoShareHelper instance = null;

	private final Context context;

	private KakaoShareHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized KakaoShareHelper getInstance(Context context) {
		if (instance == null) {
			instance = new KakaoShareHelper(context);
		}
		return instance;
	}

	public boolean isKakaoTalkInstalled() {
		try {
			context.getPackageManager().getPackageInfo(KAKAOTALK_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * kakaolink://sendurl 로 앱 링크 메시지를 보낸다. metaInfoArray 는 OS별 설치/실행 주소.
	 */
	public void shareInvite(Activity activity, String url, String message, String appId, String appVer, String appName,
			String encoding, ArrayList<Map<String, String>> metaInfoArray) throws UnsupportedEncodingException {
		JSONArray metaInfos = new JSONArray();
		for (Map<String, String> metaInfo : metaInfoArray) {
			metaInfos.put(new JSONObject(metaInfo));
		}
		JSONObject meta = new JSONObject();
		try {
			meta.put("metainfo", metaInfos);
		} catch (org.json.JSONException e) {
			// A JSONArray value is always accepted.
		}

		StringBuilder link = new StringBuilder("kakaolink://sendurl?");
		link.append("msg=").append(URLEncoder.encode(message, encoding));
		link.append("&url=").append(URLEncoder.encode(url, encoding));
		link.append("&appid=").append(URLEncoder.encode(appId, encoding));
		link.append("&appver=").append(URLEncoder.encode(appVer, encoding));
		link.append("&appname=").append(URLEncoder.encode(appName, encoding));
		link.append("&apiver=2.0&type=app");
		link.append("&metainfo=").append(URLEncoder.encode(meta.toString(), encoding));

		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.toString())));
	}
}

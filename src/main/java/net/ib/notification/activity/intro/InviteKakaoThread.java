/*
 * Background thread that posts the inviter number from the activity's intent data and this
 * device's phone number as a UTF-8 form. On success it records the Kakao invite flag in
 * preferences. Any exception, including a timeout, is logged and leaves the flag unset.
 */
package net.ib.notification.activity.intro;

import java.util.ArrayList;
import java.util.List;

import net.ib.notification.global.AppPreferences;
import net.ib.notification.utils.PhoneNumberHelper;

import app.log.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

class InviteKakaoThread extends Thread {

	private final MainActivity activity;

	InviteKakaoThread(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("InvitorPNO", activity.intentData));
		String phoneNumber = PhoneNumberHelper.getPhoneNumber(activity.mContext);
		// A missing phone number is sent as an empty value instead of leaving out the KakaoPNO
		// parameter.
		if(phoneNumber == null) {
			phoneNumber = "";
		}
		params.add(new BasicNameValuePair("KakaoPNO", phoneNumber));
		try {
			final HttpParams httpParams = new BasicHttpParams();
			// Both connecting and waiting for data are capped at 6000 ms, so a stalled server ends
			// in a logged exception.
			HttpConnectionParams.setSoTimeout(httpParams, 6000);
			HttpConnectionParams.setConnectionTimeout(httpParams, 6000);
			final HttpClient client = new DefaultHttpClient(httpParams);
			try {
				final HttpPost post = new HttpPost("https://invite.example/API/resInvitedKakao.php");

				post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

				client.execute(post);
			} finally {
				// The connection manager is shut down whether execute returns or throws.
				client.getConnectionManager().shutdown();
			}

			// This is reached only when execute returns without throwing. The response is not
			// inspected, so any HTTP reply sets the flag.
			AppPreferences.setKakaoInfo(true);

		} catch (Exception ex) {
			Logger.logThrowable(ex);
		}
	}
}

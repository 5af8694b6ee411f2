/*
 * Click handler for the send-log button. It builds a newline-separated text report of the app
 * version, device, carrier, OS and kernel versions, and build fingerprint. The report also holds
 * the locale, release type, phone number, network type, the SMS content URI and the number of rows
 * under that URI.
 */
package net.ib.notification.activity.intro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

import app.log.Logger;
import ib.mn.network.base.NetworkUtil;
import ib.mn.network.util.SmsUtil;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.utils.PhoneNumberHelper;

/**
 * 로그 파일 전송 버튼 클릭 시 기기 정보를 수집하는 리스너
 *
 */
class SendLogDialogListener implements DialogInterface.OnClickListener {

	SendLogDialogListener(MessageSyncReceiver receiver) {
		this.receiver = receiver;
	}

	final MessageSyncReceiver receiver;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The telephony service is used only to read the network operator name.
		TelephonyManager manager = (TelephonyManager)receiver.activity.getSystemService(Context.TELEPHONY_SERVICE);
		String career = manager.getNetworkOperatorName();
		// A null operator name becomes an empty string, so the Career line still has a value.
		if(career == null) career = "";
		Locale locale = receiver.activity.getResources().getConfiguration().locale;

		StringBuilder builder = new StringBuilder();

		// If the package lookup fails, only the AppVer line is left out and the rest of the report
		// is still built.
		try {
			builder.append("AppVer : ")
					.append(receiver.activity.getPackageManager().getPackageInfo(receiver.activity.getPackageName(), 0).versionName)
					.append("\n");
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logThrowable(e);
		}

		builder.append("Manufacturer : ").append(Build.MANUFACTURER).append("\n");
		builder.append("Model : ").append(Build.MODEL).append("\n");
		builder.append("Career : ").append(career).append("\n");
		builder.append("OSVer : ").append(Integer.toString(Build.VERSION.SDK_INT)).append("\n");
		builder.append("Firmware Ver : ").append(Build.VERSION.RELEASE).append("\n");
		builder.append("Kernel Ver : ").append(System.getProperty("os.version")).append("\n");
		builder.append("Fingerprint : ").append(Build.FINGERPRINT).append("\n");
		// Three-letter codes are used. For example, a Korean locale gives KOR here and kor for the
		// language below. A locale with no three-letter code makes these calls throw
		// MissingResourceException.
		builder.append("Locale : ").append(locale.getISO3Country()).append("\n");
		builder.append("Language : ").append(locale.getISO3Language()).append("\n");
		builder.append("ReleaseType : ").append(IBNConstants.ReleaseMarketInfo.marketType).append("\n");
		builder.append("Phone Number : ").append(PhoneNumberHelper.getPhoneNumber(receiver.activity.mContext)).append("\n");
		builder.append("Network Type : ").append(NetworkUtil.getActiveNetworkType(receiver.activity.mContext)).append("\n");

		String uri = SmsUtil.getSmsUri(receiver.activity.mContext);

		builder.append("SMS Uri : ").append(uri).append("\n");

		// The URI is fetched again and queried with no projection or filter, only so the rows can
		// be counted.
		Uri queryUri = Uri.parse(SmsUtil.getSmsUri(receiver.activity.mContext));
		Cursor c = receiver.activity.mContext.getContentResolver().query(queryUri, null, null, null, null);

		// The count stays 0 when the query returns null, so a null cursor reads the same as an
		// empty store.
		int nCursor = 0;
		if(c != null) {
			nCursor = c.getCount();
			c.close();
		}
		builder.append("SMS Count : ").append(nCursor).append("\n");
	}
}

/*
 * Sends a support inquiry as a URL-encoded form POST on an AsyncTask worker thread and reports the
 * outcome to a ResultListener. The constructor stores the Context and the message. doInBackground
 * calls sendInquiry, which gathers the push token, phone number, app version and a device-info
 * JSON through the private helpers and posts them. It returns true only when the JSON reply's
 * Success field is the string "true". onPostExecute passes that Boolean to notifyResult on the
 * main thread, so a listener set with setResultListener before completion receives it; without a
 * listener the result is dropped.
 */
package net.ib.notification.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.log.Logger;
import app.push.protocol.MsgKey;
import ib.mn.network.storage.TokenMemory;
import ib.mn.network.util.UuidUtil;
import net.ib.notification.global.AppPreferences;

import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class InquiryTask extends AsyncTask<String, Void, Boolean>
{
	
	@Override
	protected void onPreExecute()
	{
	
	}
	
	@Override
	protected void onCancelled()
	{
	
	}
	
	@Override
	protected Boolean doInBackground( String... params )
	{
		// params reach sendInquiry, but the posted content comes from the message field set in the
		// constructor.
		return sendInquiry( params );
	}
	
	@Override
	protected void onPostExecute( Boolean result )
	{
		notifyResult( result );
	}
	
	private Context mContext;
	private String message;
	
	/**
	 * 문의사항 전송 task
	 * 
	 * @param context {@link Context}
	 * @param message 문의 내용
	 */
	public InquiryTask( Context context, String message )
	{
		mContext = context;
		this.message = message;
	}
	
	/**
	 * 고객센터로 문의사항을 전송한다.
	 */
	protected Boolean sendInquiry( String... params )
	{
	    ArrayList<NameValuePair> postParams = null;
	    URL connectUrl;
	    URI url = null;
	    DefaultHttpClient httpClient = null;
	    HttpPost httpPost = null;
	    HttpResponse response = null;
	    HttpEntity resEntity = null;
	    StringBuilder responseString = null;
	    StringReader reader = null;

	    JSONObject obj = null;

	    // Stays false on any exception, on a reply without an entity, or on a Success value other
	    // than "true".
	    boolean isSuccess = false; // result

        try
        {
            try
            {
                connectUrl = new URL( "https://inquiry.example/API/reqInquiry.php" );
                url = connectUrl.toURI();
            }
            catch ( Exception e )
            {
                Logger.reportThrowable( e );
            }

            httpClient = new DefaultHttpClient();
            httpPost = new HttpPost( url );

            postParams = new ArrayList<>();

            postParams.add( new BasicNameValuePair( "PushToken", getPushToken()));
            postParams.add( new BasicNameValuePair( "Content", message ) );
            postParams.add( new BasicNameValuePair( "PNO", getPhoneNumber() ) );
            postParams.add( new BasicNameValuePair( "AppVer", getVersion() ) );
            postParams.add( new BasicNameValuePair( "DeviceInfo", getDeviceInfo() ) );

            // Encoding POST data
            httpPost.setEntity( new UrlEncodedFormEntity( postParams, HTTP.UTF_8 ) );

            // This is a blocking network call, which is acceptable only because sendInquiry runs
            // from doInBackground.
            response = httpClient.execute( httpPost );
            resEntity = response.getEntity();

            // Read message entity
            if ( resEntity != null )
            {
                responseString = new StringBuilder();
                responseString.append( EntityUtils.toString( resEntity ) );

                obj = new JSONObject( responseString.toString() );

                // getString throws if Success is absent; the catch below logs it and the result
                // stays false.
                if ( obj.getString( "Success" ).equals( "true" ) )
                    isSuccess = true;
            }
        }
        catch ( Exception e )
        {
            Logger.reportThrowable( e );
        }
        finally
        {
            try
            {
                // Consuming the entity releases its stream before the client is shut down.
                if ( resEntity != null )
                    resEntity.consumeContent();
            }
            catch ( IOException e )
            {
                Logger.reportThrowable( e );
            }

            if ( reader != null )
                reader.close();

            // Each call creates its own client, so its connection manager is shut down every time.
            httpClient.getConnectionManager().shutdown();
        }
        return isSuccess;
    }

    /**
     * Response listener
     */
    private ResultListener resultListener;


    protected void notifyResult( Boolean result )
    {
        if ( resultListener != null )
            resultListener.onResult( result );
    }


	/**
	 * 문의사항 전송 결과를 받을 interface 설정
	 * 
	 * @param listener {@link ResultListener}
	 */
	public void setResultListener( ResultListener listener )
	{
		resultListener = listener;
	}

	/**
	 * 전화번호 정보 구하기
	 * 
	 * @return 전화번호 정보
	 */
	private String getPhoneNumber()
	{
		String pnoString = PhoneNumberHelper.getPhoneNumber( mContext );

		if ( pnoString == null )
		{
			// Falls back to the number stored from the web, then to an empty string, so PNO is
			// never null.
			pnoString = AppPreferences.getPhoneNumberValidFromWeb();

			if ( pnoString == null )
				pnoString = "";
		}

		return pnoString;
	}

	/**
	 * Application 버전 정보 구하기
	 * 
	 * @return Application 버전 정보
	 */
	private String getVersion()
	{
		String version;
		try
		{
			version = mContext.getPackageManager().getPackageInfo( mContext.getPackageName(), 0 ).versionName;
		}
		catch ( PackageManager.NameNotFoundException e )
		{
			Logger.reportThrowable( e );
			// An unknown package name sends AppVer as an empty string.
			version = "";
		}
		return version;
	}

	/**
	 * Device 정보 구하기
	 * 
	 * @return Device 정보
	 */
	private String getDeviceInfo()
	{
		JSONObject deviceInfo = new JSONObject();
		TelephonyManager manager = ( TelephonyManager )mContext.getSystemService( Context.TELEPHONY_SERVICE );
		String mobileOperator = manager.getNetworkOperatorName();
		if ( mobileOperator == null )
		{
			// A null operator name is posted as an empty Career value.
			mobileOperator = "";
		}
		Locale locale = mContext.getResources().getConfiguration().locale;
		try
		{
			deviceInfo.put( "Manufacturer", Build.MANUFACTURER );
			deviceInfo.put( "Model", Build.MODEL );
			deviceInfo.put( "Career", mobileOperator );
			deviceInfo.put( "OSVer", Integer.toString( Build.VERSION.SDK_INT ) );
			// These are ISO 3166 and ISO 639 three-letter codes, for example "KOR" and "kor" for a
			// Korean locale. A missing three-letter code throws, is logged, and the JSON keeps
			// only the keys put before it.
			deviceInfo.put( "Locale", locale.getISO3Country() );
			deviceInfo.put( "Language", locale.getISO3Language() );
		}
		catch ( Exception e )
		{
			Logger.reportThrowable( e );
		}
		return deviceInfo.toString();
	}
	
	/**
	 * 푸시 토큰 값 구하기.
	 * 
	 * @return 푸시 토큰 (uuid)
	 */
	private String getPushToken()
	{
		MsgKey key = TokenMemory.getAppKey( mContext );
		// Without a stored app key, the token is sent as an empty string.
		return ( key != null ) ? UuidUtil.toUuidString( key ) : "";
	}
}

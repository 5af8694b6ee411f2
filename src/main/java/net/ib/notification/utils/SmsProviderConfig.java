package net.ib.notification.utils;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

/**
 * SMS provider에 대한 설정
 */
public class SmsProviderConfig
{

	private static String smsUri = null;

	// SMS의 각 컬럼명
	private static String idColumn = null;
	private static String dateColumn = null;
	private static String bodyColumn = null;
	private static String addressColumn = null;

	// SMS의 타입. Inbox or sent
	private static String typeColumn = null;

	private static String extraColumn = null;

	/**
	 * SMS Provider URI 정보 반환
	 * 
	 * @param context {@link Context}
	 * @return sms provider uri
	 */
	public static synchronized String getSmsUri( Context context )
	{
		// Lazy setup runs under the class lock, so concurrent callers initialise once.
		if ( smsUri == null )
		{
			initProvider( context );
		}
		return smsUri;
	}

	/**
	 * SmsProvider 초기화
	 * 
	 * @param context {@link Context}
	 */
	public static synchronized void initProvider( Context context )
	{

		// This always selects the default provider, whatever vendor providers exist. The column
		// names below therefore take the default set.
		smsUri = "content://sms";

		loadColumnNames();
	}

	/**
	 * The default URI comes first, then vendor URIs in fixed order. Only URIs whose provider
	 * resolves are listed, so the list may be empty.
	 */
	public static ArrayList<String> getAvailableProviderUris( Context context )
	{
		ArrayList<String> uriList = new ArrayList<String>();

		// 기본값
		if ( isProviderAvailable( context, "content://sms" ) )
		{
			uriList.add( "content://sms" );
		}

		// LG
		if ( isProviderAvailable( context, "content://com.lge.messageprovider/msg" ) )
		{
			uriList.add( "content://com.lge.messageprovider/msg" );
		}

		// SAMSUNG
		if ( isProviderAvailable( context, "content://com.sec.mms.provider/message" ) )
		{
			uriList.add( "content://com.sec.mms.provider/message" );
		}

		// BTB
		if ( isProviderAvailable( context, "content://com.btb.sec.mms.provider/message" ) )
		{
			uriList.add( "content://com.btb.sec.mms.provider/message" );
		}

		return uriList;
	}

	private static boolean isProviderAvailable( Context context, String uri )
	{
		// A provider counts as available only when a client can be acquired for it.
		ContentProviderClient client = context.getContentResolver().acquireContentProviderClient( Uri.parse( uri ) );

		if ( client != null )
		{
			client.release();
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * 기본 SMS provider 사용여부를 리턴한다.
	 * 
	 * @param context {@link Context}
	 * @return 기본 sms provider를 사용하고 있는지 여부를 리턴한다.
	 */
	public static boolean isSmsProvider( Context context )
	{
		if ( smsUri == null )
		{
			initProvider( context );
		}

		if ( smsUri != null && smsUri.equals( "content://sms" ) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * 컬럼 정보 설정
	 */
	private static void loadColumnNames()
	{
		// Column names follow smsUri. A null URI clears them, and any non-default URI uses the
		// vendor table's column names.
		if ( smsUri == null )
		{
			idColumn = null;
			dateColumn = null;
			bodyColumn = null;
			addressColumn = null;
			typeColumn = null;
		}
		else if ( smsUri.equals( "content://sms" ) )
		{
			idColumn = "_id";
			dateColumn = "date";
			bodyColumn = "body";
			addressColumn = "address";
			typeColumn = "type";
		}
		else
		{
			idColumn = "RootID";
			dateColumn = "RegTime";
			bodyColumn = "Title";
			addressColumn = "MDN1st";
			typeColumn = "MainType";
		}
	}

}

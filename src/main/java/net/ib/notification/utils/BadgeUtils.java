/*
 * Reads unread-message counts from a content provider and publishes them as launcher badge
 * broadcasts. updateBadgeCount sums the per-folder counts that getBadgeCountByFolder reads from
 * badgeUri, then hands the total to sendBadgeUpdate. sendBadgeUpdate needs getLauncherActivityName
 * to find this app's launcher activity, and when none is found no broadcast goes out.
 * getTotalBadgeCount reads one total from badgeAllUri instead. resetBadges zeroes badges for the
 * two listed messaging packages, sends an unread-messages intent with 0, and marks unread SMS rows
 * read when SmsProviderConfig reports the default provider.
 */
package net.ib.notification.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import app.log.Logger;
import net.ib.mms.util.MmsLog;
import net.ib.notification.conversation.FolderDataHandler;

import java.util.List;

public class BadgeUtils
{

	/**
	 * Queried with a folder id as the only selection argument; the count is read from column 0 of
	 * the first row.
	 */
	public static final Uri badgeUri = Uri.parse( "content://" + "net.ib.notification.ref" + "/" + "badge_path" );

	public static final Uri badgeAllUri = Uri.parse( "content://" + "net.ib.notification.ref" + "/" + "badge_path_all" );

	/**
	 * 뱃지 카운트를 갱신시키도록 알린다.
	 * 
	 * @param context {@link Context}
	 */
	public static void sendCheckBadgeBroadcast( Context context )
	{
		if ( context == null )
		{
			Logger.errorCaller( "sendCheckBadgeBR() : invalid param" );
			return;
		}

		Intent intent = new Intent( "net.ib.notification.ACTION_CHECK_BADGE_COUNT" );
		context.sendBroadcast( intent );
	}

	public static int getBadgeCountByFolder( Context context, long folderId )
	{
		// Folder ids of zero or below are rejected with 0, so they add nothing when
		// updateBadgeCount sums folders.
		if ( context == null || folderId <= 0 )
		{
			MmsLog.error( "BadgeUtils", "getBadgeCountByFolderId() : invalid param" );
			return 0;
		}

		int unreadCount = 0;

		String[] selectionArgs = new String[] { String.valueOf( folderId ) };

		// No selection clause is given, only the folder id as its argument, so the provider must
		// apply it itself. A null cursor or one with no rows leaves the count at 0.
		Cursor cursor = context.getContentResolver().query( badgeUri, null, null, selectionArgs, null );

		if ( cursor != null )
		{
			if ( cursor.moveToFirst() )
			{
				unreadCount = cursor.getInt( 0 );
			}

			cursor.close();
		}

		return unreadCount;
	}

	public static int getTotalBadgeCount( Context context )
	{
		if ( context == null )
		{
			Logger.errorTagged( "BadgeUtils", "getTotalBadgeCount() : nullpointerException" );
			return 0;
		}

		int unreadCount = 0;

		Cursor cursor = context.getContentResolver().query( badgeAllUri, null, null, null, null );

		if ( cursor != null )
		{
			if ( cursor.moveToFirst() )
			{
				unreadCount = cursor.getInt( 0 );
			}

			cursor.close();
		}

		return unreadCount;
	}
	
	/**
	 * 뱃지 카운트 업데이트 및 초기화 한다.
	 * 
	 * @param context {@link Context}
	 */
	public static void resetBadges( Context context )
	{
		PackageManager pm = context.getPackageManager();
		// Installed SMS_RECEIVED receivers are used to find messaging apps; only the two package
		// names checked below get a zeroed badge.
		List<ResolveInfo> receivers = pm.queryBroadcastReceivers( new Intent( "android.provider.Telephony.SMS_RECEIVED" ), 0 );

		for ( ResolveInfo resolveInfo : receivers )
		{
			String packageName = resolveInfo.activityInfo.applicationInfo.packageName;

			if ( packageName.equals( "com.android.mms" ) || packageName.equals( "com.pantech.app.mms" ) )
			{
				Intent sendIntent = new Intent( Intent.ACTION_MAIN, null );
				sendIntent.setPackage( packageName );
				sendIntent.addCategory( Intent.CATEGORY_LAUNCHER );
				// The badge intent must name a launcher activity class, so that package's launcher
				// activities are resolved and the first one is used; a package without one is
				// skipped.
				List<ResolveInfo> receiverInfo = pm.queryIntentActivities( sendIntent, 0 );

				if ( receiverInfo.size() > 0 )
				{
					Intent messageIntent = new Intent( "android.intent.action.BADGE_COUNT_UPDATE" );
					int COUNT = 0;
					messageIntent.putExtra( "badge_count", COUNT );
					messageIntent.putExtra( "badge_count_package_name", packageName );
					messageIntent.putExtra( "badge_count_class_name", receiverInfo.get( 0 ).activityInfo.name );
					context.sendBroadcast( messageIntent );
				}
			}
		}

		Intent intentForLgTelecom = new Intent( "lge.intent.action.UNREAD_MESSAGES" );
		// The count extra is sent as the string "0", not as an int.
		intentForLgTelecom.putExtra( "number", String.valueOf( 0 ) );
		context.sendBroadcast( intentForLgTelecom );

		// 기본 SMS provider일 때만 SMS DB를 읽음 처리
		if ( SmsProviderConfig.isSmsProvider( context ) )
		{
			ContentValues values = new ContentValues();
			values.put( "read", 1 );
			try
			{
				// Every row with read=0 is set to read=1 in a single update; any exception is
				// caught and ignored, so a failed write does not stop the method.
				context.getContentResolver().update( Uri.parse( SmsProviderConfig.getSmsUri( context ) ), values, "read=0", null );
			}
			catch ( Exception e )
			{
				// 비정상적인 SMS DB 처리일 경우 예외처리
			}
		}
	}

	/**
	 * 전체 메시지의 미독 수를 구해 뱃지를 갱신한다.
	 * 
	 * @param context {@link Context}
	 */
	public static void updateBadgeCount( Context context )
	{
		int unreadTotalCount = 0;
		int[] folderIds = FolderDataHandler.getFolderIds( context );
		// A null or empty folder list gives a badge of 0. Example: folders 3 and 7 with 2 and 5
		// unread give a badge of 7.
		if ( folderIds != null && folderIds.length > 0 )
		{
			for ( int i = 0 ; i < folderIds.length ; i++ )
			{
				unreadTotalCount += getBadgeCountByFolder( context, folderIds[i] );
			}
			sendBadgeUpdate( context, unreadTotalCount );
			return;
		}

		sendBadgeUpdate( context, 0 );
	}

	/**
	 * 뱃지 전파를 갱신한다.
	 * 
	 * @param context {@link Context}
	 * @param badgeCount 뱃지 수
	 */
	public static void sendBadgeUpdate( Context context, int badgeCount )
	{
		String launcherClassName = getLauncherActivityName( context );

		// If this package has no launcher activity, the update is dropped without any log.
		if ( launcherClassName != null )
		{
			Intent intent = new Intent( "android.intent.action.BADGE_COUNT_UPDATE" );
			intent.putExtra( "badge_count", badgeCount );
			intent.putExtra( "badge_count_package_name", context.getPackageName() );
			intent.putExtra( "badge_count_class_name", launcherClassName );

			context.sendBroadcast( intent );
		}
	}

	/**
	 * LauncherActivity 정보 구하기
	 * 
	 * @param context {@link Context}
	 * @return LauncherActivity 정보
	 */
	public static String getLauncherActivityName( Context context )
	{
		PackageManager localPackageManager = context.getPackageManager();

		Intent intent = new Intent( Intent.ACTION_MAIN );
		intent.addCategory( Intent.CATEGORY_LAUNCHER );

		List<ResolveInfo> launcherList = localPackageManager.queryIntentActivities( intent, 0 );

		// 런처메인의 activity class 명을 찾는다.
		for ( ResolveInfo info : launcherList )
		{
			// Package names are matched case-insensitively, and the first matching activity wins.
			if ( info.activityInfo.applicationInfo.packageName.equalsIgnoreCase( context.getPackageName() ) )
			{
				return info.activityInfo.name;
			}
		}

		return null;
	}

}

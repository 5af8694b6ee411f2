/*
 * Builds a short list of recent contacts from two sources: first the conversations returned by
 * ConversationDataHandler.getRecentConversations with 5, then the newest call-log rows. Each entry
 * needs a non-empty display name and a number of at least three characters once hyphens are
 * removed and it is trimmed. Duplicates are skipped through list.contains, which relies on
 * PhoneBookData.equals. The merged list is sorted newest first with DateDescComparator.
 */
package net.ib.notification.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.data.PhoneBookData;

public class RecentContactsLoader
{
	public static List<PhoneBookData> getRecentContacts( Context context )
	{
		Cursor cursor = null;
		List<PhoneBookData> list = new ArrayList<PhoneBookData>();

		cursor = ConversationDataHandler.getRecentConversations( context, 5 );

		if ( cursor != null )
		{
			if ( cursor.getCount() > 0 )
			{
				cursor.moveToFirst();

				do
				{
					String displayName = cursor.getString( cursor.getColumnIndexOrThrow( "thread_display_name" ) );
					String phoneNumber = cursor.getString( cursor.getColumnIndexOrThrow( "child_message_number" ) );
					long date = cursor.getLong( cursor.getColumnIndexOrThrow( "latest_msg_date" ) );

					if ( !TextUtils.isEmpty( displayName ) )
					{
						String pnoTrim = phoneNumber.replace( "-", "" ).trim();
						if ( pnoTrim.length() < 3 )
							continue;

						PhoneBookData dataSet = new PhoneBookData();

						dataSet.setName( displayName );
						dataSet.setPhoneNumber( phoneNumber );
						dataSet.setDate( date );

						if ( !list.contains( dataSet ) )
							list.add( dataSet );
					}
				} while ( cursor.moveToNext() );
			}
			cursor.close();
		}

		// Appending LIMIT 10 to the default newest-first sort order caps the call-log read at ten
		// rows.
		cursor = context.getContentResolver().query( CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER + " LIMIT 10" );

		if ( cursor != null )
		{
			if ( cursor.getCount() > 0 )
			{
				cursor.moveToFirst();

				do
				{
					String displayName = cursor.getString( cursor.getColumnIndexOrThrow( CallLog.Calls.CACHED_NAME ) );
					String phoneNumber = cursor.getString( cursor.getColumnIndexOrThrow( CallLog.Calls.NUMBER ) );
					long date = cursor.getLong( cursor.getColumnIndexOrThrow( CallLog.Calls.DATE ) );

					if ( !TextUtils.isEmpty( displayName ) )
					{
						// 3자리 미만의 번호는 제외
						String pnoTrim = phoneNumber.replace( "-", "" ).trim();
						if ( pnoTrim.length() >= 3)
						{
							PhoneBookData dataSet = new PhoneBookData();

							dataSet.setName( displayName );
							dataSet.setPhoneNumber( phoneNumber );
							dataSet.setDate( date );

							if ( !list.contains( dataSet ) )
								list.add( dataSet );
						}

						// This check runs only after a named row, so the call-log pass stops once
						// the list holds five or more entries. With five conversation entries, one
						// call-log entry can still be added.
						if ( list.size() >= 5 )
							break;
					}
				} while ( cursor.moveToNext() );
			}

			cursor.close();
		}

		Collections.sort( list, new DateDescComparator() );

		return list;
	}
}

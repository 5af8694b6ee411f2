/*
 * Helpers that cancel the app's single status-bar notification and show short toasts.
 */
package net.ib.notification.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.Toast;

import net.ib.common.widget.CustomToast;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.global.AppPreferences;

public class ToastNotificationUtils
{
	public static void cancelNotification( Context context, IBNConstants.ListType listType, long id )
	{
		// Builds a key such as "<listType>_42" and compares its hashCode with the stored
		// last-notification id; only a match cancels notification id 1.
		String uniqueId = String.valueOf( listType + "_" + id );

		if ( uniqueId.hashCode() == AppPreferences.getNotiLastMsgId() )
			( ( NotificationManager )context.getSystemService( Context.NOTIFICATION_SERVICE ) ).cancel( 1 );
	}

	public static void showToast( Context context, Toast toast, int messageConstant )
	{
		if ( toast == null )
		{
			// A toast created here is assigned only to the local parameter, so the caller's
			// reference stays null and the next call creates another toast.
			toast = Toast.makeText( context, messageConstant, Toast.LENGTH_SHORT );
		}
		else
		{
			toast.setText( messageConstant );
		}

		toast.show();
	}

	public static void showLibraryToast( Context context, Toast toast, int messageConstant )
	{
		CustomToast.makeText( context, messageConstant, Toast.LENGTH_SHORT ).show();
	}

	/**
	 * toast 를 표시한다.
	 */
	public static void showToastWithGravity( Context context, Toast toast, int messageConstant, int length, int gravity, int xOffset, int yOffset )
	{
		if ( toast == null )
		{
			toast = Toast.makeText( context, messageConstant, length );
		}
		else
		{
			toast.setText( messageConstant );
		}

		// Gravity and offsets are applied on every call, to new and reused toasts alike.
		toast.setGravity( gravity, xOffset, yOffset );
		toast.show();
	}
}

package net.ib.notification.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.global.GlobalApplication;
import net.ib.notification.utils.ContactLookup;
import net.ib.notification.utils.DateFormatter;
import net.ib.notification.utils.IconLoader;
import net.ib.notification.utils.PhoneNumberFormatter;
import net.ib.notification.utils.StringUtils;
import net.ib.notification.view.NGMTextView;

/**
 * Binds thread rows from a cursor whose column names must match exactly, since
 * getColumnIndexOrThrow throws IllegalArgumentException for a missing column.
 */
public class CreditCursorAdapter extends CursorAdapter {

  public CreditCursorAdapter( Context context, Cursor c ) {
    // true turns on auto-requery, so the cursor is refreshed when its content changes.
    super( context, c, true );
  }

  @Override
  public View newView( Context context, Cursor cursor, ViewGroup parent ) {
    // Uses the parent only for layout params and does not attach; the ListView attaches rows
    // itself.
    View view = LayoutInflater.from( context ).inflate( R.layout.list_item_credit, parent, false );

    CreditViewHolder holder = new CreditViewHolder( this );

    holder.rootLayout = (RelativeLayout) view.findViewById( R.id.rl_list_root_layout );
    holder.icon = (ImageView) view.findViewById( R.id.icon );
    holder.checkBoxContainer = (RelativeLayout) view.findViewById( R.id.cb_box );
    holder.appNameText = (NGMTextView) view.findViewById( R.id.app_name );
    holder.badgeText = (TextView) view.findViewById( R.id.badge );
    holder.lastMessageText = (NGMTextView) view.findViewById( R.id.last_msg );
    holder.dateText = (NGMTextView) view.findViewById( R.id.date );
    holder.transferTypeIcon = (ImageView) view.findViewById( R.id.iv_transfer_type );
    // Stored on the view so bindView reuses these lookups when the row is recycled.
    view.setTag( holder );

    return view;
  }

  @Override
  public void bindView( View view, Context context, Cursor cursor ) {
    CreditViewHolder holder = (CreditViewHolder) view.getTag();

    // Keeps the root layout from taking focus or clicks, which would otherwise stop the ListView's
    // own item clicks from firing.
    holder.rootLayout.setFocusable( false );
    holder.rootLayout.setClickable( false );

    // Set the display name
    String latestDisplayName = cursor.getString( cursor.getColumnIndexOrThrow( "thread_display_name" ) );
    String childNumber = cursor.getString( cursor.getColumnIndexOrThrow( "child_message_number" ) );
    // Name fallback order: stored display name, then a placeholder when there is no number, then
    // the emergency label for numbers containing "#CMAS" in any case, then the contact name, then
    // the formatted number.
    if ( TextUtils.isEmpty( latestDisplayName ) ) {
      if ( TextUtils.isEmpty( childNumber ) ) {
        holder.appNameText.setText( R.string.empty_callback );
      } else if ( childNumber.matches( "(?i).*#CMAS.*" ) ) {
        holder.appNameText.setText( R.string.emergency_number_name );
      } else {
        String nameOrNumber = ContactLookup.getNameOrNumber( context, childNumber );
        // A lookup that only echoes the number back counts as no name, so the formatted number
        // with dashes stripped is shown instead.
        if ( PhoneNumberFormatter.isSameNumber( nameOrNumber, childNumber ) ) {
          nameOrNumber = "";
        }

        nameOrNumber = TextUtils.isEmpty( nameOrNumber ) ?
                PhoneNumberFormatter.formatNumber( childNumber.replace( "-", "" ) ) :
                nameOrNumber;

        holder.appNameText.setText( nameOrNumber );
      }
    } else {
      // A display name that is just the number is shown in formatted form.
      if ( PhoneNumberFormatter.isSameNumber( latestDisplayName, childNumber ) ) {
        holder.appNameText.setText( PhoneNumberFormatter.formatNumber( childNumber ) );
      } else {
        holder.appNameText.setText( latestDisplayName );
      }
    }

    // Set the latest message text
    String latestMessage = cursor.getString( cursor.getColumnIndexOrThrow( "latest_msg" ) );
    holder.lastMessageText.setText( latestMessage );

    // Set the latest message transfer type icon
    int latestMessageType = cursor.getInt( cursor.getColumnIndexOrThrow( "latest_message_transfer_type" ) );
    IBNConstants.TransferType latestTransferType;
    latestTransferType = IBNConstants.TransferType.get( latestMessageType );
    // Only a successful send shows the icon; every other transfer type hides it.
    if ( latestTransferType == IBNConstants.TransferType.SEND_SUCCESS ) {
      holder.transferTypeIcon.setVisibility( View.VISIBLE );
    } else {
      holder.transferTypeIcon.setVisibility( View.GONE );
    }

    // Set the latest message date
    long latestMessageDate = cursor.getLong( cursor.getColumnIndexOrThrow( "latest_msg_date" ) );
    holder.dateText.setText( DateFormatter.formatDateShort( context, latestMessageDate ) );

    int folderId = cursor.getInt( cursor.getColumnIndexOrThrow( "folder_id" ) );
    if ( folderId == FolderDataHandler.getTypeUnknown() ) {
      // Hide checkbox for Unknown Folder
      holder.checkBoxContainer.setVisibility( View.GONE );
    }

    // Set the image
    String imagePath = cursor.getString( cursor.getColumnIndexOrThrow( "image_path" ) );
    // With no image path, the tag is cleared and the contact photo is loaded by number; otherwise
    // the tag holds the path being shown.
    if ( StringUtils.isEmpty( imagePath ) ) {
      holder.icon.setTag( null );
      GlobalApplication.contactImageLoader.displayContactPhoto( childNumber, -1L, holder.icon );

    } else {
      holder.icon.setTag( imagePath );
      IconLoader.setIcon( holder.icon, childNumber, imagePath );
    }

    // Reset to invisible first because a recycled row may still show an earlier count; zero or
    // negative counts stay hidden.
    holder.badgeText.setVisibility( View.INVISIBLE );
    int unreadCount = cursor.getInt( cursor.getColumnIndexOrThrow( "unread_count" ) );
    if ( unreadCount > 0 ) {
      holder.badgeText.setText( String.valueOf( unreadCount ) );
      holder.badgeText.setVisibility( View.VISIBLE );
    }
  }
}

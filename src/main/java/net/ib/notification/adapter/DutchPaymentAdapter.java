/*
 * Splits a bill among a list of people and renders one row per share. The price, place and date
 * come from the Intent given to the constructor. Each add or remove goes through addPayment or
 * removePayment, which call recalculateAmounts, so unfixed rows share whatever the fixed rows
 * leave over. Row 0 uses the device profile photo and hides its share text when others are listed;
 * later rows use contact photos. Each row also shows a send state taken from
 * DutchPaymentData.state.
 */
package net.ib.notification.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import net.ib.notification.R;
import net.ib.notification.data.DutchPaymentData;
import net.ib.notification.global.PathConstants;
import net.ib.notification.utils.ByteLengthFilter;
import net.ib.notification.utils.DeviceUtils;
import net.ib.notification.utils.ThemeUtils;

public class DutchPaymentAdapter extends ArrayAdapter implements PathConstants {
  /**
   * Bill total from the price extra; recalculateAmounts splits this among the rows.
   */
  protected long price = 0;
  protected long dateMillis = 0;
  /**
   * Sum of all row amounts as of the last recalculateAmounts; getView compares it with price to
   * pick the amount color.
   */
  protected long fixedTotal = 0;

  protected String place = "";
  /**
   * Shared text that getShareText adds after each row's own msg; it is set through setMessage.
   */
  protected String message = "";

  protected Intent intent = null;

  public DutchPaymentAdapter( Context context, int textViewResourceId, Intent intent ) {
    // The backing list starts empty; rows arrive through add or addPayment.
    super( context, textViewResourceId, new ArrayList() );

    this.intent = intent;
    loadExtras( intent );
  }

  /**
   * Routed through addPayment so each add also splits the amounts again.
   */
  @Override public void add( Object item ) {
    this.addPayment( (DutchPaymentData) item );
  }

  @Override public void remove( Object item ) {
    this.removePayment( (DutchPaymentData) item );
  }

  @Override
  public View getView( int position, View convertView, ViewGroup parent ) {
    View itemView = convertView;
    DutchViewHolder holder;

    if ( itemView == null ) {
      LayoutInflater inflater = LayoutInflater.from( getContext() );
      itemView = inflater.inflate( R.layout.list_item_dutch_payment, null );

      holder = new DutchViewHolder();
      holder.nameText = (TextView) itemView.findViewById( R.id.tv_name );
      holder.paymentText = (TextView) itemView.findViewById( R.id.tv_payment );
      holder.messageText = (TextView) itemView.findViewById( R.id.tv_msg );
      holder.profileImage = (ImageView) itemView.findViewById( R.id.iv_profile );
      holder.fixedCheck = (CheckBox) itemView.findViewById( R.id.chk_fixed );
      holder.sendingProgress = (ProgressBar) itemView.findViewById( R.id.pbar_sending );
      holder.doneIcon = (ImageView) itemView.findViewById( R.id.iv_done );
      holder.mmsBadge = (TextView) itemView.findViewById( R.id.tv_badge_mms );

      itemView.setTag( holder );
    }

    DutchPaymentData data = (DutchPaymentData) getItem( position );

    Calendar calendar = new GregorianCalendar();
    calendar.setTimeInMillis( dateMillis );

    // %,d groups thousands with the default locale's separator, e.g. 7563 becomes 7,563, followed
    // by the 원 suffix.
    String amountString = String.format( "%,d", data.amount );
    amountString += "원";

    String shareText = getShareText( position );
    // The share text's byte length in the KSC5601 charset, as measured by ByteLengthFilter,
    // decides the MMS badge below: more than 80 shows it.
    ByteLengthFilter byteLengthFilter = new ByteLengthFilter( "KSC5601" );
    int shareTextByteLength = byteLengthFilter.getByteLength( shareText );

    holder = (DutchViewHolder) itemView.getTag();

    holder.nameText.setText( TextUtils.isEmpty( data.getName() ) ? data.getPhoneNumber() : data.getName() );
    holder.paymentText.setText( amountString );
    // All amounts turn red when every item is fixed and the fixed amounts exceed the bill.
    holder.paymentText.setTextColor( fixedTotal > price ? Color.RED : getContext().getResources().getColor( R.color.textcolor_highlight ) );
    holder.messageText.setText( shareText );

    // The themed placeholder is set first, so a recycled row does not keep the previous row's
    // photo when no photo is found below.
    holder.profileImage.setImageResource( ThemeUtils.getThemedDrawable( 5 ) );

    // State 1 shows the progress bar, state 2 the done icon and state 0 the fixed checkbox; any
    // other value hides all three.
    holder.sendingProgress.setVisibility( data.state == 1 ? View.VISIBLE : View.GONE );
    holder.doneIcon.setVisibility( data.state == 2 ? View.VISIBLE : View.GONE );

    // The position tag is how DutchCheckClickListener finds this row's data; it is rewritten on
    // each bind because recycled views move between positions.
    holder.fixedCheck.setTag( Integer.valueOf( position ) );
    holder.fixedCheck.setChecked( data.fixed );
    holder.fixedCheck.setVisibility( data.state == 0 ? View.VISIBLE : View.GONE );
    holder.fixedCheck.setOnClickListener( new DutchCheckClickListener( this ) );

    if ( position > 0 ) {
      holder.mmsBadge.setVisibility( shareTextByteLength > 80 ? View.VISIBLE : View.GONE );

      // Rows after the first load the contact's photo by contact id. An IOException is logged to
      // Crashlytics only if Crashlytics is initialized, and the row keeps the image it already
      // had.
      Uri uri = ContentUris.withAppendedId( ContactsContract.Contacts.CONTENT_URI, data.getContactId() );
      InputStream inputStream;

      try {
        inputStream = ContactsContract.Contacts.openContactPhotoInputStream(
            getContext().getContentResolver(), uri );

        if ( inputStream != null ) {
          Bitmap bmp = BitmapFactory.decodeStream( inputStream );

          if ( bmp != null ) {
            holder.profileImage.setImageBitmap( bmp );
          }

          inputStream.close();
        }
      } catch ( IOException ex ) {
        if ( com.crashlytics.android.Crashlytics.getInstance().isInitialized() ) {
          com.crashlytics.android.Crashlytics.logException( ex );
        }
      }

    } else if ( position == 0 ) {
      // Row 0 never shows the MMS badge and takes the device profile photo rather than a contact
      // photo.
      holder.mmsBadge.setVisibility( View.GONE );

      Bitmap bmp = DeviceUtils.getProfilePhoto( getContext() );
      if ( bmp != null ) {
        holder.profileImage.setImageBitmap( bmp );
      }

      // When other people are listed, row 0 shows no share text; when it is alone it shows the
      // dutch_subtitle_for_me string.
      if ( getCount() > 1 ) {
        holder.messageText.setText( "" );
      } else {
        holder.messageText.setText( R.string.dutch_subtitle_for_me );
      }
    }

    return itemView;
  }

  public void addPayment( DutchPaymentData newPayment ) {
    // super.add is required: calling add would re-enter the override above and recurse without
    // end.
    super.add( newPayment );

    recalculateAmounts();
  }

  public void removePayment( DutchPaymentData removeItem ) {
    super.remove( removeItem );

    recalculateAmounts();
  }

  protected void loadExtras( Intent intent ) {
    // With a null Intent, price and dateMillis stay 0 and place stays empty.
    if ( intent == null ) {
      return;
    }

    // A missing place extra leaves place null, a missing price gives 0 and a missing date gives
    // the current time.
    place = intent.getStringExtra( "place" );
    price = intent.getLongExtra( "price", 0 );
    dateMillis = intent.getLongExtra( "date", System.currentTimeMillis() );
  }

  /**
   * Example: amount 7563, price 29163 and 4 rows give 7,563원, a newline, then (총금액29,163원/4명); the
   * head count includes row 0.
   */
  public String getAmountLabel( int position ) {
    String result = "";

    if ( position >= getCount() ) {     // invalid position
      return result;
    }

    DutchPaymentData data = (DutchPaymentData) getItem( position );

    Calendar calendar = new GregorianCalendar();
    calendar.setTimeInMillis( dateMillis );

    String totalString = String.format( "%,d", price );
    totalString += "원";

    String amountString = String.format( "%,d", data.amount );
    amountString += "원";

    amountString += "\n(총금액" + totalString + "/" + getCount() + "명)";

    result = amountString;

    return result;
  }

  public String getShareText( int position ) {
    String result = "";

    if ( position >= getCount() ) {     // invalid position
      return result;
    }

    DutchPaymentData data = (DutchPaymentData) getItem( position );

    // With no own msg the shared message is used; otherwise the row's msg, a newline and the
    // shared message, each trimmed. A newline then separates any non-blank message from the amount
    // label, so with both messages empty the result is the label alone.
    String message = "";
    if ( TextUtils.isEmpty( data.msg ) ) {
      message = this.message.trim();

    } else {
      message = data.msg.trim();
      message += "\n";
      message += this.message.trim();
    }

    message += TextUtils.isEmpty( message.trim() ) ? "" : "\n";

    StringBuilder builder = new StringBuilder();
    builder.append( message ).append( getAmountLabel( position ).trim() );

    result = builder.toString();

    return result;
  }

  public void setMessage( String message ) {
    // Null is stored as an empty string, so the trim calls in getShareText never see null.
    this.message = TextUtils.isEmpty( message ) ? "" : message;
  }

  public long getFixedTotal() {
    // Recalculates first so the total reflects the current fixed flags, which
    // DutchCheckClickListener changes without recalculating.
    recalculateAmounts();

    return fixedTotal;
  }

  /**
   * Example: price 29163, 4 entries, none fixed. Share 29163/4 = 7290, rounded down to 7200;
   * remainder 29163 - 28800 = 363, so item 0 gets 7563. Afterwards the amounts sum to price
   * unless every item is fixed.
   */
  public long recalculateAmounts() {
    // An empty list returns 0 and leaves fixedTotal at its previous value.
    if ( getCount() < 1 ) { // invalid adapter's state
      return 0;
    }

    long total = price;

    fixedTotal = 0;

    int fixedCount = 0;

    //remove fixed value from total
    for ( int i = 0; i < getCount(); i++ ) {
      DutchPaymentData data = (DutchPaymentData) getItem( i );

      if ( data.fixed ) {
        total -= data.amount;
        fixedCount++;

        fixedTotal += data.amount;
      }
    }

    // When every row is fixed the split is skipped: total stays price minus the fixed sum, and
    // fixedTotal is the fixed sum alone.
    if ( fixedCount < getCount() ) {
      // Java integer division truncates toward zero, so if the fixed amounts exceed price the
      // share is negative and rounds up: one unfixed row with -250 gets -200, and the -50
      // remainder goes back to it below.
      long divided = total / ( getCount() - fixedCount );
      divided = divided / 100 * 100;  //e.g. 7291 -> 7200

      for ( int i = 0; i < getCount(); i++ ) {
        DutchPaymentData data = (DutchPaymentData) getItem( i );

        if ( !data.fixed ) {
          data.amount = divided;
          total -= divided;

          fixedTotal += data.amount;
        }
      }
      // After the loop total holds the remainder, so adding it makes fixedTotal equal price: the
      // fixed sum plus the shares plus the remainder.
      fixedTotal += total;
    }

    // Unfixed items were just reset to the share, so the remainder never stacks up across calls;
    // it goes to the first unfixed item, which is item 0 unless item 0 is fixed.
    for ( int i = 0; i < getCount(); i++ ) {
      DutchPaymentData firstData = (DutchPaymentData) getItem( i );
      // add the remainder to the first unfixed item
      if ( !firstData.fixed ) {
        firstData.amount += total;
        break;
      }
    }

    // Returns the remainder given to the first unfixed row, or price minus the fixed sum when
    // every row is fixed.
    return total;
  }
}

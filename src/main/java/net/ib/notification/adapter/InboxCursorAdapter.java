/*
 * Binds rows of an inbox cursor to list items that show date, subject, price and installment
 * count, with the read mark shown by typeface. The cursor is requeried on content changes, and
 * each change either finishes the hosting Activity when no rows remain or forwards to its
 * onContentChanged. newView stores an InboxViewHolder in the view's tag and bindView reads it
 * back. The context passed to the constructor must be an Activity, or the casts in
 * onContentChanged throw.
 */
package net.ib.notification.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants.MsgType;
import net.ib.notification.utils.DateFormatter;

public class InboxCursorAdapter extends CursorAdapter {

  private Context context;

  public InboxCursorAdapter( Context context, Cursor c ) {
    // autoRequery true makes the adapter watch the cursor and call onContentChanged when its data
    // changes.
    super( context, c, true );
    this.context = context;
  }

  @Override
  protected void onContentChanged() {

    super.onContentChanged();

    // getCount is read after super.onContentChanged, so it sees the refreshed cursor; an empty
    // inbox closes the screen.
    if ( getCount() < 1 ) {
      ( (Activity) context ).finish();
    } else {
      ( (Activity) context ).onContentChanged();
    }
  }

  @Override
  public View newView( Context context, Cursor cursor, ViewGroup parent ) {

    // attachToRoot is false because the list attaches the row itself; parent still supplies the
    // layout params.
    View view = LayoutInflater.from( context ).inflate( R.layout.list_item_inbox, parent, false );

    InboxViewHolder holder = new InboxViewHolder( this );
    holder.rootLayout = (RelativeLayout) view.findViewById( R.id.layout );
    holder.checkBox = (CheckBox) view.findViewById( R.id.chk );
    holder.dateText = (TextView) view.findViewById( R.id.date );
    holder.subjectText = (TextView) view.findViewById( R.id.subject_name );
    holder.priceText = (TextView) view.findViewById( R.id.price );
    holder.installmentText = (TextView) view.findViewById( R.id.installment );

    view.setTag( holder );

    return view;
  }

  @Override
  public void bindView( View view, Context context, Cursor cursor ) {

    InboxViewHolder holder = (InboxViewHolder) view.getTag();
    int position = cursor.getPosition();

    long date = cursor.getLong( cursor.getColumnIndexOrThrow( "date" ) );
    holder.dateText.setText( DateFormatter.formatDateTime( context, date ) );

    String data1 = cursor.getString( cursor.getColumnIndexOrThrow( "data1" ) );
    String price = cursor.getString( cursor.getColumnIndexOrThrow( "price" ) );
    MsgType msgType = MsgType.get( cursor.getInt( cursor.getColumnIndexOrThrow( "payment_type" ) ) );

    // Subject rule: a non-blank data1 wins; otherwise non-bank rows show origin_msg, and bank rows
    // show withdraw when price contains a minus sign and deposit when it does not.
    if ( data1 == null || data1.trim().length() <= 0 ) {
      // 내용 요약
      if ( msgType != MsgType.BANK ) {
        holder.subjectText.setText( cursor.getString( cursor.getColumnIndexOrThrow( "origin_msg" ) ) );

      } else {
        holder.subjectText.setText( price != null && price.contains( "-" ) ? context.getString( R.string.withdraw ) : context.getString( R.string.deposit ) );
      }
    } else {
      holder.subjectText.setText( data1 );
    }

    if ( msgType != MsgType.BANK ) {
      holder.priceText.setTextColor( context.getResources().getColorStateList( R.drawable.selector_list_text_price ) );

    } else {
      // Bank rows take the _r selector for prices with a minus sign and the _b selector for all
      // others.
      if ( price != null && price.contains( "-" ) ) {
        holder.priceText.setTextColor( context.getResources().getColorStateList( R.drawable.selector_list_text_price_r ) );
      } else {
        holder.priceText.setTextColor( context.getResources().getColorStateList( R.drawable.selector_list_text_price_b ) );
      }
    }

    if ( price != null ) {
      holder.priceText.setText( price );
      holder.priceText.setVisibility( View.VISIBLE );
    } else {
      holder.priceText.setVisibility( View.GONE );
    }

    // Reset to INVISIBLE first because rows are recycled; it is shown only for more than one
    // installment.
    holder.installmentText.setVisibility( View.INVISIBLE );
    // data2 must hold an integer string: null or non-numeric text throws NumberFormatException
    // here.
    int installmentCount = Integer.parseInt( cursor.getString( cursor.getColumnIndexOrThrow( "data2" ) ) );
    if ( installmentCount > 1 ) {
      holder.installmentText.setVisibility( View.VISIBLE );
      holder.installmentText.setText( context.getString( R.string.payment_divide ) + " : " + installmentCount );
    }

    // read Message 이면 타입을 NORMAL 로.
    int mark = cursor.getInt( cursor.getColumnIndexOrThrow( "read_mark" ) );

    // The typeface is set in both branches so a recycled row does not keep the previous row's
    // weight; read_mark 1 gives bold.
    if ( mark == 1 ) {
      holder.subjectText.setTypeface( null, Typeface.BOLD );
      holder.dateText.setTypeface( null, Typeface.BOLD );

    } else {
      holder.subjectText.setTypeface( null, Typeface.NORMAL );
      holder.dateText.setTypeface( null, Typeface.NORMAL );
    }
  }
}

/*
 * Cursor adapter that renders payment message rows. newView inflates the checkable item layout
 * once and keeps its children in a MessageViewHolder stored as the view's tag. bindView takes that
 * holder back and fills in the date, subject, price, installment count and read state from the
 * current cursor row. The fallback subject and the price colour depend on whether payment_type
 * maps to MsgType.BANK, and the colour state lists come from XML resources through
 * getColorStateList.
 */
package net.ib.notification.refactor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.utils.DateFormatter;

public class MessageListAdapter extends android.support.v4.widget.CursorAdapter {

	public MessageListAdapter(Context context, Cursor c) {
		super(context, c);
	}

	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		LayoutInflater vi = LayoutInflater.from(context);
		View convertView = vi.inflate(R.layout.list_item_message_checkable, parent, false);

		// Creates a ViewHolder and stores references to the child views
		MessageViewHolder holder = new MessageViewHolder(this);
		holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
		holder.checkBox = (CheckBox) convertView.findViewById(R.id.chk);
		holder.date = (TextView) convertView.findViewById(R.id.date);
		holder.subjectName = (TextView) convertView.findViewById(R.id.subject_name);
		holder.price = (TextView) convertView.findViewById(R.id.price);
		holder.installment = (TextView) convertView.findViewById(R.id.installment);

		convertView.setTag(holder);

		return convertView;
	}

	/**
	 * Only views made by newView may arrive here, since the tag is cast to MessageViewHolder.
	 */
	public void bindView(View view, Context context, Cursor cursor) {
		// Here we get the view we created in newView() above and set its texts
		final long date;
		final String subject;
		final String price;

		// Get the view holder object out of the view
		MessageViewHolder holder = (MessageViewHolder) view.getTag();

		// Get the current position in the cursor
		final int position = cursor.getPosition();

		// Set the date text
		date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
		holder.date.setText(DateFormatter.formatDateTime(context, date));

		// Get the data at this position from the cursor
		subject = cursor.getString(cursor.getColumnIndexOrThrow("data1"));
		price = cursor.getString(cursor.getColumnIndexOrThrow("price"));
		int kindValue = cursor.getInt(cursor.getColumnIndexOrThrow("payment_type"));
		IBNConstants.MsgType msgType = IBNConstants.MsgType.get(kindValue);

		// The subject falls back in order: non-blank data1, then origin_msg for non-bank rows,
		// then withdraw or deposit text for bank rows; e.g. a bank row with blank data1 and price
		// "-5,000" shows the withdraw string.
		if(subject != null && subject.trim().length() > 0){
			holder.subjectName.setText(subject);
		}else if(msgType != IBNConstants.MsgType.BANK){
			holder.subjectName.setText(cursor.getString(cursor.getColumnIndexOrThrow("origin_msg")));
		}else{
			holder.subjectName.setText(price != null && price.contains("-") ? context.getString(R.string.withdraw) : context.getString(R.string.deposit));
		}

		if(msgType != IBNConstants.MsgType.BANK){
			holder.price.setTextColor(getColorStateList(R.drawable.selector_list_text_price));
		}else{
			// A minus sign anywhere in the price text marks a withdrawal; a null price gets the
			// deposit colour.
			if(price != null && price.contains("-")){
				holder.price.setTextColor(getColorStateList(R.drawable.selector_list_text_price_r));
			}else{
				holder.price.setTextColor(getColorStateList(R.drawable.selector_list_text_price_b));
			}
		}

		if( price != null ){
			holder.price.setVisibility(View.VISIBLE);
			holder.price.setText(price);
		}else{
			holder.price.setVisibility(View.GONE);
		}

		// Reset on every bind because a recycled view may still be VISIBLE from an earlier row.
		holder.installment.setVisibility(View.INVISIBLE);
		// data2 must hold an integer string, since null or non-numeric text makes parseInt throw;
		// only counts above 1 are shown, so "3" gives "payment_divide : 3" while "1" stays hidden.
		int parseInt = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("data2")));
		if(parseInt > 1){
			holder.installment.setVisibility(View.VISIBLE);
			holder.installment.setText(context.getString(R.string.payment_divide) + " : " + parseInt);
		}

		// Unread items are shown as selected
		int readMark = cursor.getInt(cursor.getColumnIndexOrThrow("read_mark"));
		// Any read_mark other than 1 counts as unread, so a row with 0 is drawn selected.
		if(readMark == 1){
			holder.subjectName.setSelected(false);
			holder.date.setSelected(false);
		}else{
			holder.subjectName.setSelected(true);
			holder.date.setSelected(true);
		}

	}


	/**
	 * Returns null when parsing the resource fails, because the exception is swallowed; the parser
	 * is closed in every case.
	 */
	protected ColorStateList getColorStateList(int res) {
		ColorStateList colors = null;
		XmlResourceParser parser = mContext.getResources().getXml(res);
		try {
			colors = ColorStateList.createFromXml(mContext.getResources(), parser);
		} catch (Exception e) {
		} finally {
			parser.close();
		}

		return colors;
	}
}

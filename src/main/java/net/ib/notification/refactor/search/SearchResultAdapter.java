/*
 * Turns each cursor row of a message search into a list row showing the sender, the message text,
 * the date and a sent mark. newView inflates the row layout and keeps its four views in a
 * ResultViewHolder stored as the view's tag. bindView reads that tag back and fills the views from
 * the current cursor row. Columns are found with getColumnIndexOrThrow, so a cursor without
 * transfer_state, date, origin_msg or from_number makes binding throw.
 */
package net.ib.notification.refactor.search;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.utils.DateFormatter;
import net.ib.notification.utils.ContactLookup;
import net.ib.notification.utils.PhoneNumberFormatter;
import net.ib.notification.utils.StringUtils;

public class SearchResultAdapter extends CursorAdapter {

    public SearchResultAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }


    /**
     * Expects a view made by newView, because the tag is cast to ResultViewHolder with no check.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // get ViewHolder
        final ResultViewHolder holder = (ResultViewHolder) view.getTag();

        // transfer state
        IBNConstants.TransferType transferType = IBNConstants.TransferType.get(cursor.getInt(cursor.getColumnIndexOrThrow("transfer_state")));

        // date
        final long messageDate = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
        final String formattedDate = DateFormatter.formatFullDate(context, messageDate);
        DateFormatter.formatTime(messageDate);

        // message
        final String message = cursor.getString(cursor.getColumnIndexOrThrow("origin_msg"));

        holder.messageView.setText(message);
        // set date text
        holder.dateView.setText(formattedDate);

        String number = cursor.getString(cursor.getColumnIndexOrThrow("from_number"));
        String name = ContactLookup.getNameOrNumber(context, number);

        // If the contact lookup returns something other than the raw number, it is shown as the
        // name. Otherwise the number is shown with its hyphens removed and then passed through
        // PhoneNumberFormatter.
        if (!number.equals(name)) {
            holder.numberView.setText(name);
        } else {
            number = StringUtils.removeHyphens(number);
            number = PhoneNumberFormatter.formatNumber(number);
            holder.numberView.setText(number);
        }

        // Only the SEND_SUCCESS state shows the icon. Every other state sets it to GONE, so a
        // reused row never keeps an icon from an earlier binding.
        if (transferType == IBNConstants.TransferType.SEND_SUCCESS) {
            holder.transferIcon.setVisibility(View.VISIBLE);
        } else {
            holder.transferIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The holder is built once for each inflated row and set as its tag, and bindView depends on
     * that tag being present.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // inflate the view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_item_search, null);

        // create a ViewHolder
        TextView name = (TextView) view.findViewById(R.id.app_name);
        TextView dateTime = (TextView) view.findViewById(R.id.date);
        TextView message = (TextView) view.findViewById(R.id.last_msg);
        ImageView transferIcon = (ImageView) view.findViewById(R.id.iv_transfer_type);

        ResultViewHolder holder = new ResultViewHolder(this);
        holder.dateView = dateTime;
        holder.numberView = name;
        holder.messageView = message;
        holder.transferIcon = transferIcon;

        // store the holder with the view
        view.setTag(holder);

        return view;
    }
}

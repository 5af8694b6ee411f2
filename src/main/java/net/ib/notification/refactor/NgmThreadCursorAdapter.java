package net.ib.notification.refactor;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ib.notification.R;
import net.ib.notification.utils.DateFormatter;
import net.ib.notification.utils.PhoneNumberFormatter;
import net.ib.notification.view.NGMTextView;

/**
 * Thread adapter variant that formats phone numbers and never loads an icon image.
 */
public class NgmThreadCursorAdapter extends android.support.v4.widget.CursorAdapter {

	private LayoutInflater inflater = null;

	// check box toggle setting
	private boolean showChecked = false;

	public NgmThreadCursorAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);

		initInflater(context);
	}

	private void initInflater(Context context){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void bindView(View view, Context context, Cursor cursor) {
		// Here we get the view we created in newView() above and set its texts

		// Get the view holder object out of the view
		NgmThreadViewHolder holder = (NgmThreadViewHolder) view.getTag();

		// Get the current position in the cursor
		final int position = cursor.getPosition();

		holder.checkBox.setVisibility(View.VISIBLE);
		holder.iconBox.setVisibility(View.VISIBLE);

		// Only the image is hidden. Its box stays visible on every bind.
		holder.icon.setVisibility(View.GONE);

		if(showChecked) {
			holder.checkBox.setChecked(true);
		}

		final String displayName = cursor.getString(cursor.getColumnIndexOrThrow("thread_display_name"));
		final String orgNumber = cursor.getString(cursor.getColumnIndexOrThrow("child_message_number"));

		// Unlike ThreadCursorAdapter, a whitespace-only name is not treated as empty. A name equal
		// to the number shows the formatted number.
		if(TextUtils.isEmpty(displayName)){
			if(TextUtils.isEmpty(orgNumber)){
				holder.appName.setText(R.string.empty_callback);
			}else{
				holder.appName.setText(PhoneNumberFormatter.formatNumber(orgNumber));
			}
		// 전화 번호 라벨과 전화 번호가 같을 경우 포맷된 전화 번호로 표시
		}else if(displayName.equals(orgNumber)){
			holder.appName.setText(PhoneNumberFormatter.formatNumber(orgNumber));
			// 그 외의 경우는 전화번호 라벨 표시
		}else{
			holder.appName.setText(displayName);//set string
		}

        String last_msg = cursor.getString(cursor.getColumnIndexOrThrow("latest_msg"));
        holder.lastMsg.setText(last_msg);
        holder.date.setText(DateFormatter.formatDateShort(context, cursor.getLong(cursor.getColumnIndexOrThrow("latest_msg_date"))));

        // set badge
        holder.badge.setVisibility(View.INVISIBLE);
        final int usUnreadCnt = cursor.getInt(cursor.getColumnIndexOrThrow("unread_count"));
        if(usUnreadCnt > 0) {
            holder.badge.setText(String.valueOf(usUnreadCnt));
            holder.badge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        if(inflater == null){
            initInflater(context);
        }

        // Creates a new view from a layout
        View convertView = inflater.inflate(R.layout.list_item_info_checkable, parent, false);

        // Creates a ViewHolder and stores references to the child views
        NgmThreadViewHolder holder = new NgmThreadViewHolder(this);
        holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.chk);
        holder.icon = (ImageView) convertView.findViewById(R.id.icon);
        holder.iconBox = (RelativeLayout) convertView.findViewById(R.id.icon_box);
        holder.appName = (NGMTextView) convertView.findViewById(R.id.app_name);
        holder.badge = (TextView) convertView.findViewById(R.id.badge);
        holder.lastMsg = (NGMTextView) convertView.findViewById(R.id.last_msg);
        holder.date = (NGMTextView) convertView.findViewById(R.id.date);

        convertView.setTag(holder);
        return convertView;
    }
}

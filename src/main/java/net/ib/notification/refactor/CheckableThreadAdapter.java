/*
 * Binds conversation-thread cursor rows to checkable list rows. newView inflates the row layout
 * and caches its child views in a CheckableViewHolder set as the view's tag. bindView reads that
 * tag back and fills the row from named cursor columns: display name, latest message, date, icon
 * and unread badge. Views handed back for recycling only go through bindView again, so each field
 * is reset there for the new row.
 */
package net.ib.notification.refactor;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ib.notification.R;
import net.ib.notification.global.GlobalApplication;
import net.ib.notification.utils.DateFormatter;
import net.ib.notification.utils.IconLoader;
import net.ib.notification.utils.StringUtils;
import net.ib.notification.view.NGMTextView;

public class CheckableThreadAdapter extends CursorAdapter {
	private LayoutInflater inflater = null;
	private boolean checkAll = false;

	public CheckableThreadAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		initInflater(context);
	}

    /**
     * Gets the inflater service from the given context. newView calls this again if the field is
     * still null.
     */
    private void initInflater(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Precondition: the view came from newView, which tags it with a CheckableViewHolder.
		CheckableViewHolder vh = (CheckableViewHolder)view.getTag();
		
		@SuppressWarnings("unused")
		final int POSITION = cursor.getPosition();
		
		vh.checkBox.setVisibility(View.VISIBLE);
		if (checkAll) {
			vh.checkBox.setChecked(true);
		}
		
		final String DISPLAY_NAME = cursor.getString(cursor.getColumnIndexOrThrow("thread_display_name"));
		final String PHONE_NUMBER = cursor.getString(cursor.getColumnIndexOrThrow("child_message_number"));
		
		// The name falls back in order: a non-blank display name, then a non-blank phone number,
		// then the empty_callback string. For example, a display name of "  " with number "123"
		// shows "123".
		if (DISPLAY_NAME!=null && DISPLAY_NAME.trim().length()>=1) {
			vh.appName.setText(""+DISPLAY_NAME);
		} else if (PHONE_NUMBER!=null && PHONE_NUMBER.trim().length()>=1){
			vh.appName.setText(PHONE_NUMBER);
		} else {
			vh.appName.setText(R.string.empty_callback);
		}
		
		final String LATEST_MESSAGE = cursor.getString(cursor.getColumnIndexOrThrow("latest_msg"));
		vh.lastMsg.setText(LATEST_MESSAGE);
		
		// The latest_msg_date column is read as a long and passed to DateFormatter for its short
		// form.
		final long DATE_TIME = cursor.getLong(cursor.getColumnIndexOrThrow("latest_msg_date"));
		vh.dateView.setText(DateFormatter.formatDateShort(context, DATE_TIME));
		
		final String IMAGE_PATH = cursor.getString(cursor.getColumnIndexOrThrow("image_path"));
		// A stored image path is kept as the icon's tag and passed with the phone number to
		// IconLoader. Without a path the tag is cleared, so a recycled row does not keep the
		// previous row's path, and the shared contactImageLoader looks up the photo by phone
		// number.
		if (!StringUtils.isEmpty(IMAGE_PATH)) {
			vh.icon.setTag(IMAGE_PATH);
			IconLoader.setIcon(vh.icon, PHONE_NUMBER, IMAGE_PATH);
		} else {
			vh.icon.setTag(null);
			GlobalApplication.contactImageLoader.displayContactPhoto(PHONE_NUMBER, -1L, vh.icon);
		}
		
		// The badge is hidden first so a recycled row does not show an earlier row's count. It is
		// shown again when the unread count is above zero: 3 shows "3", and 0 leaves it hidden.
		vh.badge.setVisibility(View.INVISIBLE);
		final int UNREAD_COUNT = cursor.getInt(cursor.getColumnIndexOrThrow("unread_count"));

		if (UNREAD_COUNT > 0) {
			vh.badge.setText(String.valueOf(UNREAD_COUNT));
			vh.badge.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The constructor already sets the inflater; this recreates it if the field is null.
		if (inflater==null) {
			initInflater(context);
		}
		
		View view = inflater.inflate(R.layout.list_item_info_checkable, parent, false);
		// Each inflated row gets its own holder, so bindView never repeats the findViewById
		// lookups.
		CheckableViewHolder vh = new CheckableViewHolder(this);
		
		vh.layout = (RelativeLayout)view.findViewById(R.id.layout);
		vh.checkBox = (CheckBox)view.findViewById(R.id.chk);
		vh.icon = (ImageView)view.findViewById(R.id.icon);
		vh.iconBox = (RelativeLayout)view.findViewById(R.id.icon_box);
		vh.appName = (NGMTextView)view.findViewById(R.id.app_name);
		vh.badge = (TextView)view.findViewById(R.id.badge);
		vh.lastMsg = (NGMTextView)view.findViewById(R.id.last_msg);
		vh.dateView = (NGMTextView)view.findViewById(R.id.date);
		
		view.setTag(vh);
		
		return view;
	}
}

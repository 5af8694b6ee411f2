/*
 * Cursor adapter for conversation thread rows. newView inflates the checkable info layout and
 * stores a ThreadViewHolder as the view's tag. bindView takes that holder back and fills in the
 * name, latest message, short date, icon and unread badge from the current cursor row. The
 * inflater is created in the constructor, and newView creates it again if it is still null.
 */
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
import net.ib.notification.global.GlobalApplication;
import net.ib.notification.utils.DateFormatter;
import net.ib.notification.utils.IconLoader;
import net.ib.notification.utils.StringUtils;

public class ThreadCursorAdapter extends android.support.v4.widget.CursorAdapter {

    private LayoutInflater inflater = null;

    // check box toggle setting
    private boolean showChecked = false;

    public ThreadCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);

        initInflater(context);
    }

    private void initInflater(Context context){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void bindView(View view, Context context, Cursor cursor) {
        // Here we get the view we created in newView() above and set its texts

        // Get the view holder object out of the view
        ThreadViewHolder holder = (ThreadViewHolder) view.getTag();

        // Get the current position in the cursor
        final int position = cursor.getPosition();

        // The checkbox is made visible on every bind and is never hidden here.
        holder.checkBox.setVisibility(View.VISIBLE);

        if(showChecked) {
            holder.checkBox.setChecked(true);
        }

        final String displayName = cursor.getString(cursor.getColumnIndexOrThrow("thread_display_name"));
        final String orgNumber = cursor.getString(cursor.getColumnIndexOrThrow("child_message_number"));

        // The name falls back from a non-blank display name to the raw child_message_number, then
        // to the empty_callback string; whitespace-only values count as empty, e.g. display name "
        // " with number "12345" shows "12345".
        if(TextUtils.isEmpty(displayName) || displayName.trim().length() < 1){

            if(TextUtils.isEmpty(orgNumber) || orgNumber.trim().length() < 1){
                holder.appName.setText(R.string.empty_callback);
            }else{
                holder.appName.setText(orgNumber);
            }

        }else{
            // Concatenating with "" passes a String; displayName is known to be non-blank in this
            // branch.
            holder.appName.setText("" + displayName);//set string
        }

        String last_msg = cursor.getString(cursor.getColumnIndexOrThrow("latest_msg"));
        holder.lastMsg.setText(last_msg);
        // latest_msg_date is read as a long and formatted by DateFormatter.formatDateShort.
        holder.date.setText(DateFormatter.formatDateShort(context, cursor.getLong(cursor.getColumnIndexOrThrow("latest_msg_date"))));


        String pathFromDB = cursor.getString(cursor.getColumnIndexOrThrow("image_path"));

        // update icon image
        if(!StringUtils.isEmpty(pathFromDB)){
            // The tag is set to the path here and cleared to null in the default branch, so a
            // recycled view does not keep the previous row's path.
            holder.icon.setTag(pathFromDB);//update tag
            IconLoader.setIcon(holder.icon, orgNumber, pathFromDB);
        } else { //set default icon
            holder.icon.setTag(null);
            // Without a stored image path, the contact photo for the number is requested from the
            // shared contact image loader.
            GlobalApplication.contactImageLoader.displayContactPhoto(orgNumber, -1L, holder.icon);
        }

        // set badge
        holder.badge.setVisibility(View.INVISIBLE);
        // The badge is hidden first for recycled rows; only counts above 0 show it, e.g. 3 shows
        // "3".
        final int usUnreadCnt = cursor.getInt(cursor.getColumnIndexOrThrow("unread_count"));
        if(usUnreadCnt > 0) {
            holder.badge.setText(String.valueOf(usUnreadCnt));
            holder.badge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        // Recreates the inflater from this context if the constructor left it null.
        if(inflater == null){
            initInflater(context);
        }

        // Creates a new view from a layout
        View convertView = inflater.inflate(R.layout.list_item_info_checkable, parent, false);

        // Creates a ViewHolder and stores references to the child views
        ThreadViewHolder holder = new ThreadViewHolder(this);
        holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.chk);
        holder.icon = (ImageView) convertView.findViewById(R.id.icon);
        holder.iconBox = (RelativeLayout) convertView.findViewById(R.id.icon_box);
        holder.appName = (TextView) convertView.findViewById(R.id.app_name);
        holder.badge = (TextView) convertView.findViewById(R.id.badge);
        holder.lastMsg = (TextView) convertView.findViewById(R.id.last_msg);
        holder.date = (TextView) convertView.findViewById(R.id.date);

        // bindView depends on this tag being a ThreadViewHolder.
        convertView.setTag(holder);

        return convertView;
    }
}

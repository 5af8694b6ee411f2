/*
 * Holds the views of one row in PhoneBookListAdapter, filled in by getView and stored as the row's
 * tag so recycled rows skip the view lookups.
 */
package net.ib.notification.adapter.phonebook;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class PhoneBookViewHolder {
    public CheckBox checkBox;
    TextView nameView;
    TextView phoneView;
    ImageView faceView;
    TextView typeView;
    TextView initialView;
    ImageView typeIconView;
    final PhoneBookListAdapter adapter;
    
    public PhoneBookViewHolder(PhoneBookListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
   
}

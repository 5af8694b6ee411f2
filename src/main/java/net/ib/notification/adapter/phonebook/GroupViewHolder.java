/*
 * Holds a group row's name label and check icon so recycled rows can be rebound; the icon's tag
 * carries the drawn GroupChkState.
 */
package net.ib.notification.adapter.phonebook;

import android.widget.ImageView;
import android.widget.TextView;

public class GroupViewHolder {
    TextView nameView;
    public ImageView checkView;
    final PhoneBookGroupAdapter adapter; 
    
    public GroupViewHolder(PhoneBookGroupAdapter adapter) {
        super();
        this.adapter = adapter;
    }
   
}

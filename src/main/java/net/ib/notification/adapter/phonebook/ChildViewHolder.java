/*
 * Holds the views of one contact row in the group list. PhoneBookGroupAdapter.getChildView fills
 * it once, stores it as the row's tag and rebinds it on reuse.
 */
package net.ib.notification.adapter.phonebook;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ChildViewHolder {
    public CheckBox checkBox;
    TextView nameView;
    TextView phoneView;
    ImageView faceView;
    TextView typeView;
    TextView initialView;
    ImageView typeIconView;
    final PhoneBookGroupAdapter adapter; 
    
    public ChildViewHolder(PhoneBookGroupAdapter adapter) {
        super();
        this.adapter = adapter;
    }
   
}

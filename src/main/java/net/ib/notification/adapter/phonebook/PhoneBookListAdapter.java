/*
 * Shows a flat list of contacts with checkboxes in two modes. In browse mode the first row carries
 * a header and rows show their initial letters. In search mode the first row shows the result
 * count instead. replaceAll loads new data and leaves search mode, while startSearch enters it;
 * both redraw the list. Selection is read on every bind from the Context, which must implement
 * PhoneBookSelector.
 */
package net.ib.notification.adapter.phonebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ib.notification.R;
import net.ib.notification.listener.PhoneBookSelector;
import net.ib.notification.data.PhoneBookData;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.global.GlobalApplication;
import net.ib.notification.utils.PhoneNumberFormatter;
import net.ib.notification.utils.ThemeUtils;

/**
 * 연락처에 사용되는 어댑터
 *
 */
public class PhoneBookListAdapter extends ArrayAdapter<PhoneBookData> {

    private boolean showImages = true;
    /**
     * Controls only how the header and initial labels are drawn; it does not filter the items.
     */
    private boolean searching = false;

    public PhoneBookListAdapter(Context context, int resource, ArrayList<PhoneBookData> data) {
        super(context, resource, data);
    }

    /**
     * Clears, then appends each item at the current end, so the input order is kept; null input
     * leaves the list empty. Search mode is always reset.
     */
    public void replaceAll(ArrayList<PhoneBookData> data) {
        clear();
        if(data != null) {
            for(PhoneBookData phoneBookData : data) {
                insert(phoneBookData, getCount());
            }
        }
        searching = false;
        notifyDataSetChanged();
    }

    /**
     * Call after loading results so the first row shows the result count instead of the header.
     */
    public void startSearch() {
        searching = true;
        notifyDataSetChanged();
    }

    /**
     * When false, getView skips the photo loader for rows bound afterwards.
     */
    public void setShowImages(boolean showImages) {
        this.showImages = showImages;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhoneBookViewHolder holder;
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView  = inflater.inflate(R.layout.list_item_phonebook, parent, false);
            holder = new PhoneBookViewHolder(this);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.pb_chk);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.faceView = (ImageView) convertView.findViewById(R.id.iv_face);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_contact_type);
            holder.initialView = (TextView) convertView.findViewById(R.id.tv_contact_initial);
            holder.typeIconView = (ImageView)convertView.findViewById(R.id.iv_type);
            convertView.setTag(holder);
        }else{
            holder = (PhoneBookViewHolder) convertView.getTag();
        }

        PhoneBookData item = getItem(position);
        // The header appears only at position 0 in browse mode.
        if(position == 0 && !searching) {
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setText(R.string.contact);
        }else{
            holder.typeView.setVisibility(View.GONE);
        }
        // Rows whose initial is null show no initial label in browse mode, while in search mode
        // only row 0 shows this label.
        if(!searching && item.getInitial() != null)
        {
            holder.initialView.setVisibility(View.VISIBLE); 
            holder.initialView.setText(item.getInitial());
        }else if(position == 0 && searching) {
            holder.typeView.setVisibility(View.GONE); 
            holder.initialView.setVisibility(View.VISIBLE);
            // The count is the adapter's current size, so five results format the search-result
            // string with 5.
            holder.initialView.setText(String.format(getContext().getString(R.string.phonebook_search_result), getCount()));
        }else {
            holder.initialView.setVisibility(View.GONE);
        }
        holder.nameView.setText(item.getName());
        holder.phoneView.setText(PhoneNumberFormatter.formatNumber(item.getPhoneNumber()));
        
        if(showImages) {
            GlobalApplication.contactImageLoader.displayContactPhoto(item.getPhoneNumber(), item.getContactId(), holder.faceView);
        }

        PhoneBookSelector selector = (PhoneBookSelector) getContext();
        List<PhoneBookData> selected = selector.getPhoneBooks();

        // Both branches are set because recycled rows keep their old checked state; membership is
        // decided by PhoneBookData equality.
        if (!selected.contains(item)) {
            holder.checkBox.setChecked(false);

        }else {
        	holder.checkBox.setChecked(true);
        }

        float dimen;

        // Preference values 0 to 3 map to the four sample sizes; anything else uses normal.
        switch (AppPreferences.getTextViewSize()) {
            case 0:
                dimen = getContext().getResources().getDimension(R.dimen.font_scale_sample_small);
                break;
            case 1:
                dimen = getContext().getResources().getDimension(R.dimen.font_scale_sample_normal);
                break;
            case 2:
                dimen = getContext().getResources().getDimension(R.dimen.font_scale_sample_large);
                break;
            case 3:
                dimen = getContext().getResources().getDimension(R.dimen.font_scale_sample_huge);
                break;
            default:
                dimen = getContext().getResources().getDimension(R.dimen.font_scale_sample_normal);
        }
        // The icon side is half the font dimension, in pixels.
        holder.typeIconView.getLayoutParams().width = (int) (dimen * 0.5f);
        // The float is truncated, so 31.5 pixels gives a 15-pixel icon.
        holder.typeIconView.getLayoutParams().height = (int) (dimen * 0.5f);

        holder.typeIconView.setImageResource(getPhoneTypeIcon(item.getPhoneType()));
        holder.typeIconView.setVisibility(View.VISIBLE);

        return convertView;
    }

    protected int getPhoneTypeIcon(int type) {
        return ThemeUtils.getTypeIconDrawable(type);
    }
}

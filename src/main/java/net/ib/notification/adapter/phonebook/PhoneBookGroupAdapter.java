/*
 * Backs an expandable contact list whose group rows summarise how many of their contacts are
 * selected and whose child rows are contacts with checkboxes. Groups arrive as a list and their
 * contacts as a map keyed by group id, both through setData, which must run before the list asks
 * for counts. Selection lives outside the adapter: the Context is cast to PhoneBookSelector and
 * read on every bind. A tap on a group icon goes through GroupCheckListener to toggleGroupCheck,
 * which updates the selector; the list then refreshes and getGroupView recomputes each group's
 * state.
 */
package net.ib.notification.adapter.phonebook;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.ib.notification.R;
import net.ib.notification.listener.PhoneBookSelector;
import net.ib.notification.data.PhoneBookData;
import net.ib.notification.data.PhoneBookGroupData;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.global.GlobalApplication;
import net.ib.notification.utils.PhoneNumberFormatter;
import net.ib.notification.utils.ThemeUtils;

/**
 * 연락처 그룹에 사용되는 어댑터
 *
 */
public class PhoneBookGroupAdapter extends BaseExpandableListAdapter {

    /**
     * Tri-state of a group: every contact selected, some selected, or none.
     */
    enum GroupChkState {
        ALL,
        MIDDLE,
        NONE
    }

    private Context mContext;
    /**
     * Package-visible so GroupCheckListener can look up the group id for its position.
     */
    List<PhoneBookGroupData> groups;
    /**
     * A group id may be missing from the map; counts and check state then treat it as having no
     * contacts.
     */
    private Map<Long, List<PhoneBookData>> childMap;

    public PhoneBookGroupAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }
    public void setData(List<PhoneBookGroupData> groups, Map<Long, List<PhoneBookData>> childMap) {
        this.groups = groups;
        this.childMap = childMap;
    }
    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        long groupId = groups.get(groupPosition).getGroupId();
        // A missing entry counts as 0 children, so the group shows no "(n)" suffix.
        return childMap.get(groupId) == null ? 0 : childMap.get(groupId).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        long groupId = groups.get(groupPosition).getGroupId();
        return childMap.get(groupId).get(childPosition);

    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the PhoneBookGroupData group id, not list positions.
        return groups.get(groupPosition).getGroupId();
    }

    /**
     * Child ids are positions within the group, while group ids come from the data.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
  	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder holder;
        // Inflates and caches views only for a new row; a recycled row reuses its tagged holder.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView  = inflater.inflate(R.layout.list_item_phonebook_group, parent, false);
            holder = new GroupViewHolder(this);
            holder.checkView = (ImageView) convertView.findViewById(R.id.pb_chk);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }else{
            holder = (GroupViewHolder) convertView.getTag();
        }
        // recycled views must act on the group they currently show
        holder.checkView.setOnClickListener(new GroupCheckListener(this, groupPosition, holder));

        if(getChildrenCount(groupPosition) > 0) {
            // For example, a group named Family with 3 contacts shows "Family(3)".
            holder.nameView.setText(groups.get(groupPosition).getGroupName() + "(" + getChildrenCount(groupPosition)+ ")");
        }else{
            holder.nameView.setText(groups.get(groupPosition).getGroupName());
        }

        // Both branches are needed because a recycled row keeps the bold flag from its previous
        // group.
        if(isExpanded) {
        	holder.nameView.setPaintFlags(holder.nameView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

        } else {
        	holder.nameView.setPaintFlags(holder.nameView.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
        }
        
        // The tag written alongside the icon is what GroupCheckListener passes back to
        // toggleGroupCheck on the next tap.
        final GroupChkState state = getGroupCheckState(groups.get(groupPosition).getGroupId());
        if(state == GroupChkState.ALL) {
            holder.checkView.setImageResource(R.drawable.spc_icon_check_on);
            holder.checkView.setTag(GroupChkState.ALL);
        }else if(state == GroupChkState.NONE ){
            holder.checkView.setImageResource(R.drawable.spc_icon_check_off);
            holder.checkView.setTag(GroupChkState.NONE);
            
        }else {
            holder.checkView.setImageResource(R.drawable.spc_icon_check_mid);
            holder.checkView.setTag(GroupChkState.MIDDLE);
        }

    
        return convertView;
    }
    
  	/**
  	 * Selects every contact of the group when the drawn state is NONE, and clears them when it is
  	 * ALL or MIDDLE. Any other tag value, including null, passes false and clears them.
  	 */
  	void toggleGroupCheck(long groupId, GroupChkState state) {
  		
  		// The Context must implement PhoneBookSelector or this cast throws ClassCastException.
  		PhoneBookSelector selector = (PhoneBookSelector) mContext;
        selector.setAllSelected(childMap.get(groupId) , 
        		(state == GroupChkState.ALL || state == GroupChkState.MIDDLE) ? false
        				: state == GroupChkState.NONE ? true : false);
        
  	}
  	
    /**
     * Counts how many of the group's contacts appear in the selector's list, using contains and
     * therefore PhoneBookData equality. With 3 contacts of which 2 are selected, the result is
     * MIDDLE.
     */
    private GroupChkState getGroupCheckState(long groupId) {
  		
  		List<PhoneBookData> selected = ((PhoneBookSelector) mContext).getPhoneBooks();
        List<PhoneBookData> children = childMap.get(groupId);
        GroupChkState ret = GroupChkState.NONE;
        // A group with no map entry is reported as NONE.
        if(children != null) {
            int childChkCount = 0;
            for(int i = 0 ; i < children.size() ; i++) {
                if(selected.contains(children.get(i))) {
                    childChkCount++;
                }
            }
            // Size is compared first, so an empty contact list gives 0 == 0 and reports ALL.
            ret = childChkCount == children.size() ? GroupChkState.ALL 
            			: childChkCount == 0 ? GroupChkState.NONE : GroupChkState.MIDDLE;
        }
        return ret;
  	}
  	
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView  = inflater.inflate(R.layout.list_item_phonebook, parent, false);
            holder = new ChildViewHolder(this);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.pb_chk);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.faceView = (ImageView) convertView.findViewById(R.id.iv_face);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_contact_type);
            holder.initialView = (TextView) convertView.findViewById(R.id.tv_contact_initial);
            holder.typeIconView = (ImageView) convertView.findViewById(R.id.iv_type);
            convertView.setTag(holder);
        }else{
            holder = (ChildViewHolder) convertView.getTag();
        }

        PhoneBookData data = childMap.get(groups.get(groupPosition).getGroupId()).get(childPosition);

        // Section header and initial label are always hidden, because group rows already act as
        // headers here.
        holder.typeView.setVisibility(View.GONE);
        holder.initialView.setVisibility(View.GONE);
        holder.nameView.setText(data.getName());
        holder.phoneView.setText(PhoneNumberFormatter.formatNumber(data.getPhoneNumber()));
        
        // loadImages is only set at its declaration, so photos are always requested.
        if(loadImages) {
            GlobalApplication.contactImageLoader.displayContactPhoto(data.getPhoneNumber(), data.getContactId(), holder.faceView);
        }
        
        List<PhoneBookData> selectedPhoneBooks = ((PhoneBookSelector) mContext).getPhoneBooks();
        // Both branches are set because a recycled row keeps its previous checkbox state.
        if (!selectedPhoneBooks.contains(data)) {
            holder.checkBox.setChecked(false);

        }else {
        	holder.checkBox.setChecked(true);
        }

        float dimen;

        // Text size preference 0 to 3 picks small, normal, large or huge; any other value falls
        // back to normal.
        switch (AppPreferences.getTextViewSize()) {
            case 0:
                dimen = mContext.getResources().getDimension(R.dimen.font_scale_sample_small);
                break;
            case 1:
                dimen = mContext.getResources().getDimension(R.dimen.font_scale_sample_normal);
                break;
            case 2:
                dimen = mContext.getResources().getDimension(R.dimen.font_scale_sample_large);
                break;
            case 3:
                dimen = mContext.getResources().getDimension(R.dimen.font_scale_sample_huge);
                break;
            default:
                dimen = mContext.getResources().getDimension(R.dimen.font_scale_sample_normal);
        }
        // The icon side is half the font dimension, in pixels.
        holder.typeIconView.getLayoutParams().width = (int) (dimen * 0.5f);
        // The cast truncates, so a 31-pixel dimension gives 15 by 15.
        holder.typeIconView.getLayoutParams().height = (int) (dimen * 0.5f);

        holder.typeIconView.setImageResource(getPhoneTypeIcon(data.getPhoneType()));
        holder.typeIconView.setVisibility(View.VISIBLE);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Overridable so a subclass can supply its own phone-type icons.
     */
    protected int getPhoneTypeIcon(int type) {
        return ThemeUtils.getTypeIconDrawable(type);
    }

	private boolean loadImages = true;
	

}

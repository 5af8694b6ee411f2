/*
 * Loads contact groups off the main thread and shows them in the group fragment's expandable list.
 * The background step fetches the groups and resolves each group's contact ids to phone book
 * entries. It drops groups with no resolved entries and hands the rest to the adapter, with a map
 * from group id to contacts. The post step runs on the main thread: it hides the progress view,
 * then either shows the empty message or lets the fragment wire up the list. The fragment's
 * groupAdapter must exist before the task is executed.
 */
package net.ib.notification.phonebook;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ib.notification.R;
import net.ib.notification.data.PhoneBookData;
import net.ib.notification.data.PhoneBookGroupData;
import net.ib.notification.utils.ContactLookup;

public class GroupLoadTask extends AsyncTask<Void, Void, Void> {
    final PhoneBookGroupFragment fragment;

    protected GroupLoadTask(PhoneBookGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadGroups(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onGroupsLoaded(aVoid);
    }

    /**
     * Runs on the background thread and uses fragment.getActivity() for both lookups, so the
     * fragment must still be attached to its activity.
     */
    protected Void loadGroups(Void... params) {
        final List<PhoneBookGroupData> groups = ContactLookup.getGroups(fragment.getActivity());
        //연락처를 찾지 못한 그룹들은 삭제시켜 줄게요.
        List<PhoneBookGroupData> removes = new ArrayList<PhoneBookGroupData>();
        //그룹 id별 연락처 데이터
        Map<Long, List<PhoneBookData>> data = new HashMap<Long, List<PhoneBookData>>();
        for (int i = 0; i < groups.size(); i++) {
            final PhoneBookGroupData groupData = groups.get(i);
            // dataContacts stays null for a group with an empty id list, so that group skips the
            // lookup and falls into removes.
            List<PhoneBookData> dataContacts = null;
            if(groupData.getContactIds().size() > 0) {
                dataContacts = ContactLookup.getPhoneBookDataByIds(fragment.getActivity(), groupData.getContactIds());
            }
            // A null or empty lookup result counts as nothing found. For example, a group with ids
            // [3, 7] that both fail to resolve is removed.
            if(dataContacts != null && dataContacts.size() > 0) {
                data.put(groupData.getGroupId(), dataContacts);
            }else{
                //null이거나, 아예 데이터를 찾지 못한 그룹들
                removes.add(groupData);
            }
        }
        //우선 데이터를 지워주큥.
        for(PhoneBookGroupData removeData : removes){
            // Groups are removed in a second pass, after the index loop over groups, so the loop's
            // indices do not shift while it runs.
            groups.remove(removeData);
        }
        //어댑터에 데이터를 설정한다.
        fragment.groupAdapter.setData(groups, data);

        return null;
    }

    /**
     * Runs on the main thread after loadGroups. A group count of zero means no groups came back,
     * or every group was removed for having no contacts.
     */
    protected void onGroupsLoaded(Void aVoid) {
        final View view = fragment.getActivity().findViewById(R.id.pb_progress);
        view.setVisibility(View.GONE);
        if (fragment.groupAdapter.getGroupCount() == 0) {
            ExpandableListView list = (ExpandableListView) fragment.getActivity().findViewById(R.id.expList);
            TextView txtEmpty = (TextView) fragment.getActivity().findViewById(R.id.tv_empty_msg);
            list.setVisibility(View.GONE);
            txtEmpty.setVisibility(View.VISIBLE);
        } else
            //여기서 이제 그 뷰.
            fragment.setupExpandableList();
    }
}

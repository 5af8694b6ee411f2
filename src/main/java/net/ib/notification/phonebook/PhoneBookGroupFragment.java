/*
 * Shows contacts grouped by contact group in an expandable list. onActivityCreated creates the
 * adapter and a GroupLoadTask, then starts the task. The task fills the adapter in the background
 * and, back on the main thread, calls setupExpandableList to attach the adapter and the
 * child-click handler. Selection toggles go through ChildClickListener to the hosting activity.
 * Destroying the fragment cancels a running load.
 */
package net.ib.notification.phonebook;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import net.ib.notification.R;
import net.ib.notification.adapter.phonebook.PhoneBookGroupAdapter;
import net.ib.notification.listener.DataChangeListener;

/**
 *
 *
 * This is a fragment that will represent phone book .
 *
 */
public class PhoneBookGroupFragment extends Fragment implements DataChangeListener {

    /**
     * Filled by GroupLoadTask and read by ChildClickListener to find the tapped contact.
     */
    PhoneBookGroupAdapter groupAdapter;

    private GroupLoadTask loadTask = null;

    /**
     * Stores the given label under the key "label" in the fragment's arguments.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static PhoneBookGroupFragment newInstance(CharSequence label){
        PhoneBookGroupFragment fragment = new PhoneBookGroupFragment();
        Bundle args = new Bundle();
        args.putCharSequence("label",label);
        fragment.setArguments(args);
        return  fragment;
    }

    @Override
    public void notifyDataSetChanged() {
        // groupAdapter is assigned in onActivityCreated, so this must not be called before then.
        groupAdapter.notifyDataSetChanged();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_phonebook,container,false);
    }
    @Override
    public void onDestroy(){
        cancelLoadTask();
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // The adapter is created before the task, because the task's background step writes its
        // data straight into it.
        groupAdapter = new PhoneBookGroupAdapter(PhoneBookGroupFragment.this.getActivity());
        loadTask = new GroupLoadTask(this);

        //동시다발적 작업을 위해 스레드 작동
        startLoadTask();
    }
    ///////////////////////////////////////////////////////////GroupLoadTask//////////////////////////////////////
    final void setupExpandableList() {
        // Called by GroupLoadTask only when at least one group has contacts, so the adapter is
        // attached after its data is set. A null group indicator hides the default expand arrows.
        final ExpandableListView listView = (ExpandableListView) getActivity().findViewById(R.id.expList);
        listView.setGroupIndicator(null);
        listView.setAdapter(groupAdapter);
        listView.setOnChildClickListener(new ChildClickListener(this));
    }
    ///////////////////////////////////////////////////////private////////////////////////////////////////////////
    /**
     * 전화번호부 목록 로딩하는 스레드 작동시키기
     */
    private void startLoadTask() {
        // An AsyncTask can be executed only once, so only a PENDING task is started.
        if (loadTask == null || loadTask.getStatus() != AsyncTask.Status.PENDING)
            return;
        loadTask.execute();
    }
    //강제로 스레드 작업 중단
    private void cancelLoadTask() {
        if (loadTask != null) {
            // cancel(true) may interrupt the worker thread, and a cancelled task skips
            // onPostExecute, so no views are touched afterward.
            loadTask.cancel(true);
        }
    }

}

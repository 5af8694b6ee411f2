/*
 * Retained list fragment that shows payment conversations. reloadAdapter queries the payment
 * folder, wraps the cursor in a CreditCursorAdapter and closes the cursor it held before. A tap
 * opens PaymentMonthlyActivity for the row's conversation id. A long press opens a menu whose
 * ItemMenuListener calls back into showRenameDialog or showDeleteDialog, and their confirm
 * listeners write the change through ConversationDataHandler. Item listeners are attached in
 * onResume, after the list view exists.
 */
package net.ib.notification.refactor;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;

import app.log.Logger;
import net.ib.notification.R;
import net.ib.notification.adapter.CreditCursorAdapter;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;

public class PaymentListFragment  extends ListFragment
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{


	private final int threadType = FolderDataHandler.getTypePayment();

	private boolean loaded = false;
	private View loadingView = null;
	private View mEmptyView = null;
	private Cursor mCursor = null;

	public PaymentListFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and with it mCursor, across configuration changes.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params from the XML are not applied
		// against the container.
		View currentView = inflater.inflate(R.layout.fragment_home_payment, null);

		loadingView = currentView.findViewById(R.id.pbLoading);
		mEmptyView = currentView.findViewById(R.id.empty);

		return currentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		// Loading waits until the host activity exists and the views from onCreateView are in
		// place, so setEmptyView below can use mEmptyView.
		reloadAdapter();
	}

	@Override
	public void onResume(){
		super.onResume();
		// Runs on every resume; setting the listeners again replaces the earlier ones.
		if(this.getListView() != null){
			this.getListView().setOnItemClickListener(this);
			this.getListView().setOnItemLongClickListener(this);
		}
	}

	/**
	 * Update adapter
	 */
	public void reloadAdapter() {

		Logger.infoCaller("[IBN] PaymentListActivity.doUpdate() - Create new adapter.");

		// Each call runs a fresh query, and the returned cursor becomes the adapter's data.
		Cursor cursor = ConversationDataHandler.getConversationsByFolderId(getActivity(), FolderDataHandler.getTypePayment());
		ListAdapter adapter = new CreditCursorAdapter(getActivity(), cursor);
		setListAdapter(adapter);
		// The old cursor is closed only after the new adapter is set, so the list never points at
		// a closed cursor; the identity check keeps the cursor just handed to the adapter open.
		if (mCursor != null && mCursor != cursor) {
			mCursor.close();
		}
		mCursor = cursor;

		// loadingView stays null if this runs before onCreateView.
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}

		// Failures here are reported without undoing the reload, since the adapter is already set.
		try {
			if(getListView() != null){
				getListView().setVisibility(View.VISIBLE);
				getListView().setEmptyView(mEmptyView);
			}
		} catch (Exception e) {
			Logger.reportThrowable(e);
		}

	}

	//list view listener
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = (Cursor) getListAdapter().getItem(position);
		Intent intent = new Intent(getActivity(), PaymentMonthlyActivity.class);
		// The adapter's row id is the conversation id passed to the monthly screen; the result
		// comes back to the host activity's onActivityResult with request code 1002.
		intent.putExtra("extra_conversation_id", id);
		getActivity().startActivityForResult(intent, 1002);
	}

	// thread context menu long click listener
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Menu order must match the indexes handled in ItemMenuListener: 0 rename, 1 delete.
		String[] dialogItems = { getString(R.string.menu_item_rename_conversation), getString(R.string.delete)};

		try {
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.alram_credit)
					.setItems(dialogItems, new ItemMenuListener(this, id, position))
					.setCancelable(true)
					.show();
		} catch (WindowManager.BadTokenException e) {
			// show() can throw BadTokenException when the activity window is gone; it is logged
			// and the long press still counts as handled.
			Logger.logThrowable(e);
		}

		//intercept long click
		return true;
	}

	final void showDeleteDialog(long id){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.delete);
		builder.setMessage(R.string.delete_confirm_conversation);
		// Only the positive button acts; the null negative listener just closes the dialog.
		builder.setPositiveButton(R.string.delete, new DeleteConfirmListener(this, id));
		builder.setNegativeButton(R.string.cancel, null);

		AlertDialog alert = builder.create();
		alert.show();
	}

	final void showRenameDialog(long id, int position){

		// get current display name from cursor
		Cursor cursor = (Cursor) getListView().getAdapter().getItem(position);
		// The name comes from the adapter row at position, so the list must not have been reloaded
		// between the long press and this call.
		String displayName = cursor.getString(cursor.getColumnIndexOrThrow("thread_display_name"));

		// prepare editText for dialog
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_rename_conversation, null);
		EditText editText = (EditText)layout.findViewById(R.id.et_dlg_rename_conversation);
		editText.setText(displayName);
		try{
			// Selecting the whole text lets typing replace the old name; an error here is logged
			// and the dialog is still shown.
			editText.setSelection(0, editText.getText().length());
		}catch (Exception e){
			Logger.logThrowable(e);
		}

		//prepare dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.menu_item_rename_conversation);
		builder.setCancelable(true);
		// The listener keeps the EditText and reads its text only when the button is pressed.
		builder.setPositiveButton(R.string.dlg_positive_btn_rename_conversation,
				new RenameConfirmListener(this, id, editText));

		builder.setNegativeButton(R.string.cancel, null);
		builder.setView(layout);

		AlertDialog alert = builder.create();
		alert.show();

		Handler mHandler = new Handler();
		// The keyboard is requested 150 ms later, after show() has returned, through a Handler on
		// the calling thread's looper.
		mHandler.postDelayed(new ShowFragmentKeyboardRunnable(this, editText), 150);
	}

}

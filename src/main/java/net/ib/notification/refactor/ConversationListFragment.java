/*
 * Shows the normal-folder conversation list and handles actions on its rows. reloadList swaps in a
 * fresh cursor and adapter after closing the previous cursor, and onDestroy closes the last one. A
 * tap opens ConversationActivity for the row id. A long press opens a menu whose choices reach
 * showRenameDialog, moveConversationToUnknown or confirmDelete through ContextMenuClickListener.
 * Those methods hand their remaining work to small listener and runnable classes that keep a
 * reference back to this fragment.
 */
package net.ib.notification.refactor;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import app.log.Logger;
import net.ib.mms.util.MmsLog;
import net.ib.notification.R;
import net.ib.notification.adapter.CreditCursorAdapter;
import net.ib.notification.animation.ViewAnimationFactory;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.utils.BadgeUtils;

public class ConversationListFragment extends ListFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private final int conversationBoxType = FolderDataHandler.getTypeNormal();
	private boolean isLoading = false;
	private View loadingView = null;
	private View mEmptyView = null;
	
	/**
	 * The cursor behind the current list adapter. It is owned here and closed before each
	 * replacement and on destroy.
	 */
	private Cursor cursor = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Retaining the instance keeps the cursor field across activity recreation, so reloadList
		// can still close the earlier cursor.
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.fragment_home_info, container, false);
		
		// Both views are kept for reloadList, which hides the loading view and attaches the empty
		// view to the list.
		loadingView = rootview.findViewById(R.id.pbLoading);
		
		initSubtitle(rootview);
		
		mEmptyView = rootview.findViewById(R.id.empty);
		
		return rootview;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list is loaded here, after onCreateView, because reloadList needs getListView and
		// getActivity to be available.
		reloadList();
	}
	
	private void initSubtitle(View rootView) {
		TextView tvSub = (TextView)rootView.findViewById(R.id.tvSub);
			SpannableString content = new SpannableString(tvSub.getText());
			EmptyClickableSpan clickable = new EmptyClickableSpan(this);
	}
	
	/**
	 * The previous cursor is closed before the new query, so replacing the adapter does not leave
	 * it open.
	 */
	public void reloadList() {
    if (cursor != null) {
    	cursor.close();
    }
    
    cursor = ConversationDataHandler.getConversationsByFolderId(getActivity(), FolderDataHandler.getTypeNormal());
    setListAdapter(new CreditCursorAdapter(this.getActivity(), cursor));
    
    if (loadingView != null) {
   		loadingView.setVisibility(View.GONE);
    }
    
    // The empty view appears whenever the new adapter has no rows.
    if (getListView() != null) {
			getListView().setVisibility(View.VISIBLE);
			getListView().setEmptyView(mEmptyView);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (getListView() != null) {
			getListView().setOnItemClickListener(this);
			getListView().setOnItemLongClickListener(this);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (cursor!=null) {
			cursor.close();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(getActivity(), ConversationActivity.class);
		// arg3 is the adapter's row id, passed on as the conversation id. The activity is started
		// through the host activity, so the result for request code 1002 goes to that activity,
		// not to this fragment.
		intent.putExtra("extra_conversation_id", arg3);
		getActivity().startActivityForResult(intent, 1002);
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> listView, final View view, final int position, final long id) {
		// Without an adapter the press is not consumed.
		if (getListAdapter()==null) {
			MmsLog.error("MessageBoxFragment", "onItemLongClick() : nullpointerException : adapter is null");
			return false;
		}
		
		boolean ret = false;
		CreditCursorAdapter cursorAdapter = (CreditCursorAdapter) getListAdapter();
		
		String[] contextMenuList = null;
			// The order here must match the index switch in ContextMenuClickListener.onClick.
			contextMenuList = new String[] {
				getString(R.string.menu_item_rename_conversation),
				getString(R.string.menu_item_moveto_unknown),
				getString(R.string.menu_item_delete_conversation)
			};
		
		// show() can throw BadTokenException when the activity window is no longer valid. The
		// exception is logged, and the press is still reported as handled.
		try {
			new AlertDialog.Builder(getActivity())
				.setTitle(R.string.list_context_title)
				.setItems(contextMenuList, new ContextMenuClickListener(this, id, position, view))
				.show();
		} catch (WindowManager.BadTokenException e) {
			Logger.logThrowable(e);
		}
		
		ret = true; 
		return ret;
	}
	
	/**
	 * Clears the display name first, then moves the thread to the unknown folder. With a row view,
	 * the move waits for the 250 ms animation to end.
	 */
	final void moveConversationToUnknown(View view, long threadId) {
		ConversationDataHandler.updateConversationDisplayName(getActivity(), threadId, "");
		if (view != null) {
			ViewAnimationFactory va = new ViewAnimationFactory(getActivity(), 4100, view);
  		AnimationSet as = va.createAnimation(250);
  		as.setAnimationListener(new MoveToUnknownAnimationListener(this, threadId));
  		view.startAnimation(as);
		} else {
			// Without a row view the move and the badge broadcast happen at once, and the
			// tab-animation broadcast sent by MoveToUnknownAnimationListener is not sent.
			ConversationDataHandler.moveConversation(getActivity(), threadId, FolderDataHandler.getTypeUnknown());
  		BadgeUtils.sendCheckBadgeBroadcast(getActivity());
		}
	}
	
	final void confirmDelete(long threadId) {
		// The conversation is deleted only from the positive button, through
		// DeleteConversationClickListener; the negative button just dismisses the dialog.
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.delete);
    builder.setMessage(R.string.delete_confirm_conversation);
    builder.setPositiveButton(R.string.delete, new DeleteConversationClickListener(this, threadId));
    builder.setNegativeButton(R.string.cancel, null);
    builder.create().show();
	}
	
	final void showRenameDialog(long threadId, int position) {
		// The cast assumes the adapter's item at this position is a Cursor placed on that row,
		// which supplies the current display name.
		Cursor cur = (Cursor) getListView().getAdapter().getItem(position);
		
		String displayName = cur.getString(cur.getColumnIndexOrThrow("thread_display_name"));
		
		View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_rename_conversation, null);
		EditText input = (EditText)v.findViewById(R.id.et_dlg_rename_conversation);
		input.setText(displayName);
		
		try {
			// Selecting the whole text lets typing replace the old name. Any exception from
			// setSelection is logged, and the dialog still opens.
			input.setSelection(0, input.getText().length());
		} catch (Exception ex) {
			Logger.logThrowable(ex);
		}
		
		new AlertDialog.Builder(getActivity())
  		.setTitle(R.string.menu_item_rename_conversation)
  		.setCancelable(true)
  		.setPositiveButton(R.string.dlg_positive_btn_rename_conversation,	new RenameConversationClickListener(this, threadId, input))
  		.setNegativeButton(R.string.cancel, null)
  		.setView(v)
  		.create()
  		.show();
		
		// The soft keyboard is requested 150 ms later, which gives the dialog time to appear
		// first.
		new Handler().postDelayed(new ShowKeyboardRunnable(this, input), 150);
	}
}

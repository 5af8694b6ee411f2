/*
 * Loads the unknown folder's conversations from ConversationDataHandler into a CreditCursorAdapter
 * and routes the user's actions on them. A tap starts ConversationActivity. A long press opens a
 * four-item dialog whose ConversationMenuClickListener calls back into the package-private action
 * methods here. Those methods either animate the row and leave the data change to an animation
 * listener, or change the data at once when there is no row view. Each dialog gets a small
 * listener class holding this fragment and the conversation id.
 */
package net.ib.notification.refactor;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;

import app.log.Logger;
import net.ib.common.widget.CustomToast;
import net.ib.notification.R;
import net.ib.notification.adapter.CreditCursorAdapter;
import net.ib.notification.animation.ViewAnimationFactory;
import net.ib.notification.block.BlockedMessageReporter;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.utils.BadgeUtils;
import net.ib.notification.view.NGMTextView;

/**
 * Lists unknown-folder conversations. A tap opens the conversation; a long press offers rename,
 * move to the normal box, block and delete.
 */
public class ConversationListFragment2 extends ListFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	private final int conversationType = FolderDataHandler.getTypeUnknown();
	private boolean pendingRefresh = false;

	private View loadingView = null;
	private View mEmptyView = null;
	private Cursor cursor = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The instance is retained across configuration changes, so the cursor field survives; a
		// replaced cursor is closed on reload and the last one in onDestroy.
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.fragment_home_unknown, null);
		loadingView = v.findViewById(R.id.pbLoading);
		mEmptyView = v.findViewById(R.id.empty);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		loadConversations();
	}
	/**
	 * Replaces the cursor and adapter with a fresh query of the unknown folder, and can be called
	 * again to refresh. The new adapter is installed before the old cursor is closed, so the list
	 * is never left reading a closed cursor. Afterwards the loading indicator is hidden and the
	 * list is shown with its empty view.
	 */
	public void loadConversations()
	{
		// The adapter reads this cursor directly, so it must stay open until it is replaced or
		// onDestroy closes it.
		Cursor oldCursor = cursor;
		cursor = ConversationDataHandler.getConversationsByFolderId(getActivity(), FolderDataHandler.getTypeUnknown());
		CreditCursorAdapter adapter;
		adapter = new CreditCursorAdapter(getActivity(), cursor);
		setListAdapter(adapter);
		// The identity check skips the close when the query returned the same cursor object that
		// is now in use.
		if (oldCursor != null && oldCursor != cursor)
			oldCursor.close();
		if (loadingView != null) 
			loadingView.setVisibility(View.GONE);
		if (getListView() != null)
		{
			getListView().setVisibility(View.VISIBLE);
			getListView().setEmptyView(mEmptyView);
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The item listeners are attached on every resume; setting them again replaces the same
		// listener.
		if (getListView() != null)
		{
			getListView().setOnItemClickListener(this);
			getListView().setOnItemLongClickListener(this);
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Clearing the field after closing stops a later reload from closing the same cursor a
		// second time.
		if(cursor != null)
		{
			cursor.close();
			cursor = null;
		}
	}
	
	/**
	 * The list's row id is passed to ConversationActivity as the conversation id. The request is
	 * started on the hosting activity, so its onActivityResult, not this fragment's, receives the
	 * result for request code 1002.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		Intent intent = new Intent(this.getActivity(),
				ConversationActivity.class);
		intent.putExtra("extra_conversation_id", id);
		getActivity().startActivityForResult(intent,
				1002);
	}


	/**
	 * The items are built in a fixed order, and ConversationMenuClickListener maps indexes 0 to 3
	 * back to them, so the two must change together. A BadTokenException from showing on an
	 * invalid window is reported and swallowed. Returning true consumes the long press, so no
	 * click follows it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		String[] items = new String[] {
				getString(R.string.menu_item_rename_conversation),
				getString(R.string.menu_item_moveto_message_box),
				getString(R.string.menu_item_block),
				getString(R.string.delete),
			};

		try 
		{
			new AlertDialog.Builder(getActivity())
			.setTitle(R.string.list_context_title)
			.setItems(items, new ConversationMenuClickListener(
					this, id, position, view))
					.setCancelable(true)
					.show();
		}
		catch(WindowManager.BadTokenException e)
		{
			Logger.reportThrowable(e);
		}
		return true;
	}
	
	/*
	 * 대화를 일반함으로 이동한다.
	 */
	final void animateMoveToBox(final View v, final long id)
	{
		// With a row view, the row animates for 250 ms and MoveToBoxAnimationListener moves the
		// conversation when the animation ends. Without one, the move and badge check happen at
		// once. The listener also clears the display name and broadcasts a tab animation, which
		// this direct path does not do.
		if (v != null)
		{
			AnimationSet as = new ViewAnimationFactory(
					this.getActivity(),
					4099, v).createAnimation(250L);
			as.setAnimationListener(new MoveToBoxAnimationListener(this, id));
			v.startAnimation(as);
		}
		else
		{
			ConversationDataHandler.moveConversation(this.getActivity(), id,
					FolderDataHandler.getTypeNormal());
			BadgeUtils.sendCheckBadgeBroadcast(this.getActivity());
		}
	}
	
	/*
	 * 대화를 차단함에 넣고 신고한다.
	 */
	void animateBlockAndReport(final View view, final long id)
	{
		// Blocking follows the same animate-or-direct split as moving. The report step below runs
		// immediately in both cases, without waiting for the animation.
		if (view != null)
		{
			AnimationSet as;
			as = new ViewAnimationFactory(this.getActivity(),
					4101, view).createAnimation(400L);
			as.setAnimationListener(new BlockAnimationListener(this, id));
			view.startAnimation(as);
		}
		else
		{
			ConversationDataHandler.blockConversation(this.getActivity(), id);
			BadgeUtils.sendCheckBadgeBroadcast(this.getActivity());
			CustomToast.makeText(
					this.getActivity(),
					R.string.toast_msg_block_completed,
					0).show();
		}
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// A missing preference counts as true, so reporting is automatic unless the user has
		// turned it off.
		final boolean isAlways = pref.getBoolean("always_report_spam", true);
		if(isAlways)
		{
			Logger.errorCaller("isAlways: " + isAlways);
			BlockedMessageReporter.reportBlockedMessage(getActivity(),
					ConversationDataHandler.getConversationInfo(getActivity(), id));
		}
		else
		{
			// Otherwise a confirmation dialog is built with a checkbox that writes
			// always_report_spam back on each change. Tapping the text beside the box toggles it
			// too.
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View checkBoxView = inflater.inflate(R.layout.dlg_report_spam, null);
			CheckBox reportAlways = (CheckBox) checkBoxView.findViewById(R.id.checkbox);
			reportAlways.setOnCheckedChangeListener(new ReportSpamCheckedListener(this));
			reportAlways.setChecked(isAlways);
			NGMTextView title = (NGMTextView) checkBoxView.findViewById(R.id.tv_msg);
			title.setText(R.string.report_spam_dlg_msg);
			checkBoxView.findViewById(R.id.tv_check).setOnClickListener(new ReportSpamCheckToggleListener(this, reportAlways));

			// The report button hands the row view and id to ReportSpamConfirmListener. Cancel
			// only closes the dialog, leaving the conversation blocked but not reported.
			new AlertDialog.Builder(getActivity())
			.setTitle(R.string.report)
			.setView(checkBoxView)
			.setPositiveButton(R.string.report, new ReportSpamConfirmListener(this, view, id))
			.setNegativeButton(R.string.cancel, null)
			.create()
			.show();
		}
	}

	/*
	 * 대화를 삭제할 것인지 물어본다.
	 */
	final void confirmDelete(final long id)
	{
		// Deletion and the badge recount run only when the positive button is pressed, in
		// UnknownListDeleteConfirmListener. Cancel leaves the data untouched.
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.delete);
		builder.setMessage(R.string.delete_confirm_conversation);
		builder.setPositiveButton(R.string.delete, new UnknownListDeleteConfirmListener(this, id));
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}
	
	/*
	 * 대화 이름 변경 다이얼로그를 보여준다.
	 */
	void showRenameDialog(long id, int position)
	{
		// The cast expects the adapter item at this position to be a cursor on that row. This
		// local shadows the cursor field. getColumnIndexOrThrow throws if the query has no
		// thread_display_name column.
		Cursor cursor = (Cursor) getListView().getAdapter().getItem(position);
		String originalName = cursor.getString(cursor
				.getColumnIndexOrThrow("thread_display_name"));

		LayoutInflater inflater = this.getActivity().getLayoutInflater();
		View dlgView = inflater.inflate(R.layout.dialog_rename_conversation,
				null);
		EditText editText = (EditText) dlgView
				.findViewById(R.id.et_dlg_rename_conversation);
		editText.setText(originalName);
		try
		{
			// Selects the whole prefilled name so that typing replaces it. An exception here is
			// only logged, and the dialog still opens.
			editText.setSelection(0, editText.getText().length());
		} 
		catch (Exception e)
		{
			Logger.logThrowable(e);
		}

		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.menu_item_rename_conversation);
		builder.setCancelable(true);
		// The rename listener reads the EditText when the button is pressed, so it saves whatever
		// text the field holds at that moment.
		builder.setPositiveButton(
				R.string.dlg_positive_btn_rename_conversation, new UnknownListRenameConfirmListener(this, id, editText));
		builder.setNegativeButton(R.string.cancel, null);

		builder.setView(dlgView);

		builder.create().show();
		// The keyboard request is posted 150 ms after show(), so it runs once the dialog is up.
		// new Handler() binds to the calling thread's looper.
		new Handler().postDelayed(new ShowSoftInputRunnable(this, editText), 150);
	}

	/**
	 * Inflates the conversation-list context menu and makes the move-to-info item visible when the
	 * menu defines it.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo)
	{
		// Context menu 처리.
		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.context_menu_conversation_list, menu);
		final MenuItem item = menu.findItem(R.id.menu_item_move_to_info);
		if(item != null)
		{
			item.setVisible(true);
		}
	}

	
}

/*
 * Multi-select screen for the conversations in one folder. It reads a folder ID and a menu ID from
 * the starting intent and finishes at once if they are missing or invalid. Otherwise it builds a
 * cursor adapter chosen by folder type, labels the action button from the menu ID, and enables
 * that button only while at least one row is checked. The button either deletes the checked
 * conversations after a confirm dialog or blocks them directly, then sets RESULT_OK and finishes.
 */
package net.ib.notification.refactor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.ib.mms.util.MmsLog;
import net.ib.notification.R;
import net.ib.notification.activity.lock.ActivityTracker;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.utils.ThemeUtils;
import net.ib.notification.utils.ToastNotificationUtils;
import net.ib.notification.utils.TrackerUtil;

public class CheckableActivity extends Activity implements View.OnClickListener {

	/**
	 * -1 marks an unset value; readExtras accepts only a folder ID above 0 and a menu ID other
	 * than -1.
	 */
	private int folderId = -1;
	private int menuId = -1;
	
	View selectAllView = null;
	ListView listView = null;
	private TextView positiveButton = null;
	private TextView negativeButton = null;
	private Toast toast = null;
	/**
	 * Set by setupList and kept only so onDestroy can close it.
	 */
	private Cursor cursor = null;
	
	@Override
	public void finish() {
		super.finish();
		// Applies the floating close animation on every finish, including the early finish from
		// onCreate.
		overridePendingTransition(R.anim.floating_activity_close_enter, R.anim.floating_activity_close_exit);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// A window feature must be requested before setContentView adds content, so this runs
		// first.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		ThemeUtils.applyTheme(this);
		setContentView(R.layout.activity_payment_checkable);
		
		// With invalid extras the views are never set up, so listView and the buttons stay null
		// and the guarded methods below return early.
		if (!readExtras(getIntent())) {
			finish();
		} else {
			initViews();
		}
	}
	
	private boolean readExtras(Intent intent) {
		boolean isOk = false;
		// Both extras must be present. For example, folder 0 fails, and menu -1 fails; menu 0
		// passes here and later gets the default delete title.
		if (intent.hasExtra("extra_folder_id") && intent.hasExtra("extra_menu_id")) {
			folderId = intent.getIntExtra("extra_folder_id", -1);
			menuId = intent.getIntExtra("extra_menu_id", -1);
			// 유효하면 true 리턴
			if (folderId > 0 && menuId != -1) {
				isOk = true;
			}
			
		}
		return isOk;
	}
	
	private void initViews() {
		selectAllView = findViewById(R.id.ll_activity_checkable_select_all);
		negativeButton = (TextView) findViewById(R.id.tv_checkable_activity_action_negative);
		positiveButton = (TextView) findViewById(R.id.tv_checkable_activity_action_positive);
		
		// The button label comes from the menu ID, and unknown IDs fall back to the delete string.
		String buttonTxt = getTitleByMenuId(menuId);
		positiveButton.setText(buttonTxt);
		
		selectAllView.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
		positiveButton.setOnClickListener(this);
		// setupList must run before refreshPositiveButton, which needs listView; with nothing
		// checked yet, the button starts disabled.
		setupList();
		refreshPositiveButton();
		
		// GA 속성
		TrackerUtil.sendEvent(getString(R.string.net_ib_notification_refactor_CheckableActivity), "속성", "모드 : " + buttonTxt);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// GA 추적 설정
		TrackerUtil.sendScreen(getString(R.string.net_ib_notification_refactor_CheckableActivity));
	}
	
	@Override
	protected void onStop() {
		// Starting the lock timer when the screen leaves view pairs with the check in onResume,
		// where ActivityTracker decides whether a lock is due.
		ActivityTracker.startLockTimer(this);
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.checkLockOnScreenOff(this);
	}
	
	@Override
	protected void onDestroy() {
		// The null and closed checks cover the early-finish path, where no cursor was opened, and
		// a folder type without an adapter.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 전체선택
		case R.id.ll_activity_checkable_select_all:
			toggleSelectAll();
			break;
		// 실행
		case R.id.tv_checkable_activity_action_positive:
			onMenuAction(menuId);
			break;
		case R.id.tv_checkable_activity_action_negative:
			cancel();
			break;
		default:
			break;
		}
	}
    
	private void toggleSelectAll() {
		// null check
		if (selectAllView == null || listView == null || folderId <= 0) {
			MmsLog.warn("CheckableActivity", "toggleSelectAll() : nullpointerExceptioon");
			return;
		}
		
		// The select-all state flips first and every row copies it. For example, with 5 rows of
		// which 2 are checked, one tap checks all 5, and the next tap unchecks all 5.
		selectAllView.setSelected(!selectAllView.isSelected());
		boolean checked = selectAllView.isSelected();
		
		for (int i = 0, count = listView.getCount(); i < count; i++) {
			listView.setItemChecked(i, checked);
			
		}
		refreshPositiveButton();
	}
	
	/**
	 * 선택된 개수>0 ? enable : diabled 처리.
	 */
	final void refreshPositiveButton() {
		// null check
		if (positiveButton == null || listView == null) {
			MmsLog.error("CheckableActivity", "refreshPositiveButton() : nullpointerException");
			return;
		}

		// Counts the checked item IDs: 2 checked rows enable the button, and 0 disables it.
		int checkedItemCount = 0;
		if (listView.getCheckedItemIds() != null) {
			checkedItemCount = listView.getCheckedItemIds().length;
		}
		
		positiveButton.setEnabled(checkedItemCount > 0);
	}
	
	private void setupList() {
		// Each known folder type gets its own adapter class over the same folder query; any other
		// folder ID leaves the list with no adapter and no cursor.
		listView = (ListView) findViewById(R.id.lv_activity_checkable);

		// 선택된 list type(normal/payment/blocked)에 따라 Adapter 생성
		if (folderId == FolderDataHandler.getTypeNormal()) {
			// create Cursor
			Cursor c = ConversationDataHandler.getConversationsByFolderId(this, folderId);
			cursor = c;
			CheckableThreadAdapter adapter = new CheckableThreadAdapter(this, c, 0);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
		} else if (folderId == FolderDataHandler.getTypePayment()) {
			// create Cursor
			Cursor c = ConversationDataHandler.getConversationsByFolderId(this, folderId);
			cursor = c;
			ThreadCursorAdapter adapter = new ThreadCursorAdapter(this, c, 0);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
		} else if (folderId == FolderDataHandler.getTypeUnknown()) {
			// create Cursor
			Cursor c = ConversationDataHandler.getConversationsByFolderId(this, folderId);
			cursor = c;
			NgmThreadCursorAdapter adapter = new NgmThreadCursorAdapter(this, c, 0);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
		}
	}
	
	/**
	 * A field initializer runs during construction, before onCreate, so the listener already
	 * exists when setupList attaches it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new CheckableItemClickListener(this);
	
    private String getTitleByMenuId(int menuId) {
    	int titleResId = R.string.delete;
    	String title = "";
    	// A menu ID of 0 or below logs a warning and uses the delete string. IDs other than delete
    	// and block also keep the delete string.
    	if (menuId <= 0) {
			MmsLog.warn("CheckableActivity", "getTitleResIdByMenuId() : nullpointerException, listType is null");
			title = getString(titleResId);
    	} else {
    		switch (menuId) {
    		// 삭제
    		case R.id.menu_item_delete:
    			titleResId = R.string.menu_item_delete;
    			break;
    		// 받은 문자 차단
    		case R.id.menu_item_block:
    			titleResId = R.string.menu_item_block;
    			break;
    		default:
    			break;
    		}
    		title = getString(titleResId);
    	}
    	
    	return title;
    }
    
    /**
     * 선택 옵션에 따른 동작
     */
    private void onMenuAction(int menuId) {
    	// Unknown menu IDs make the button do nothing.
    	switch (menuId) {
    	case R.id.menu_item_delete:
    		confirmDelete();
    		break;
    	case R.id.menu_item_block:
    		blockItems();
    		break;
    	default:
    		break;
    	}
    }
    
    
    
    /**
     * 차단 동작
     */
    private void blockItems() {
    	blockCheckedItems();
    }
	
	/**
	 * 채팅 삭제 명시적 확인
	 */
	private void confirmDelete() {
		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so only its buttons close it. Delete hands off to
		// CheckableActivityClickListener, and cancel only dismisses the dialog.
		confirmDialog.setCancelable(false);
    	confirmDialog.setTitle(R.string.menu_item_delete);
    	confirmDialog.setMessage(R.string.delete_confirm_msg);
    	confirmDialog.setPositiveButton(R.string.delete, new CheckableActivityClickListener(this));
    	confirmDialog.setNegativeButton(R.string.cancel, null);
    	confirmDialog.create().show();
	}
    
    /**
     * 액티비티 종료.
     */
    private void cancel() {
    	finish();
    }
	
	/**
	 * 체크된 아이템들 일괄 차단
	 */
	private void blockCheckedItems() {
		// null check
		if (folderId <= 0 || listView == null || listView.getCount() <= 0) {
			// Returns without blocking when the folder is invalid or the list is empty, and the
			// activity stays open.
			MmsLog.warn("CheckableActivity", "blockCheckedItems() : nullpointerException");
			return;
		}
		
		// The checked IDs are copied to a list and each conversation is blocked with its own call;
		// then a toast is shown.
		List<Long> ids = new ArrayList<Long>();
		long[] checkedItemIds = listView.getCheckedItemIds();
		for (int i = 0; i < checkedItemIds.length; i++) {
			ids.add(checkedItemIds[i]);
		}
		
		if (folderId == FolderDataHandler.getTypeNormal() || folderId == FolderDataHandler.getTypePayment()) {
		} else if (folderId == FolderDataHandler.getTypeUnknown()) {
		}
		for (Long id : ids) {
			ConversationDataHandler.blockConversation(this, id);
		}
		// 차단 완료 토스트
		ToastNotificationUtils.showToast(CheckableActivity.this, toast, R.string.toast_msg_block_completed);
		// RESULT_OK is set before finish, so a caller that started this screen for a result
		// receives it.
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	/**
	 * 체크된 아이템 일괄 삭제 
	 */
	final void deleteCheckedItems() {
		// null check
		if (folderId <= 0 || listView == null || listView.getCount() <= 0) {
			// Returns without deleting when the folder is invalid or the list is empty. The method
			// is package-private, so other classes in this package can call it.
			MmsLog.error("CheckableActivity", "deleteCheckedItems() : nullpoinerException");
			return;
		}
		
		List<Long> ids = new ArrayList<Long>();
		long[] checkedItemIds = listView.getCheckedItemIds();
		for (int i = 0; i < checkedItemIds.length; i++) {
			ids.add(checkedItemIds[i]);
		}
		if (folderId == FolderDataHandler.getTypeNormal() || folderId == FolderDataHandler.getTypePayment()) {
		} else if (folderId == FolderDataHandler.getTypeUnknown()) {
		}
		// Unlike blocking, deletion passes all IDs in one call and shows no toast.
		ConversationDataHandler.deleteConversationsById(this, ids);
		setResult(Activity.RESULT_OK);
		finish();
	}
}

/*
 * Supplies the main options menu and sets each item's state from the list type the owner gives it.
 * onCreateOptionsMenu replaces any existing items with menu_fragment_main. onOptionsItemSelected
 * forwards the chosen item id to the registered listener. For INFO, PAYMENT and UNKNOWN,
 * onPrepareOptionsMenu enables Delete when that folder holds at least one conversation. Block is
 * enabled for UNKNOWN with conversations and for any other list type, and stays disabled for INFO
 * and PAYMENT.
 */
package net.ib.notification.refactor;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.utils.DeviceUtils;

public class ListMenuFragment extends Fragment {
	private IBNConstants.ListType listType = null;
	private OnMenuItemSelectedListener listener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without this flag the host would not call this fragment's menu callbacks.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first leaves only the items inflated here in the menu.
		menu.clear();
		
		inflater.inflate(R.menu.menu_fragment_main, menu);
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The listener is told first. The super result is then returned, so the item is not
		// reported as consumed here.
		if (listener!=null) {
			listener.onMenuItemSelected(item.getItemId());
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		boolean enableItem = false;
		// Block stays disabled for the info and payment boxes
		boolean enableBlockItem = false;
		
		if (menu==null || listType==null) {
			super.onPrepareOptionsMenu(menu);
		}
		
		MenuItem menuItemBlock = menu.findItem(R.id.menu_item_block);
		MenuItem menuItemDelete = menu.findItem(R.id.menu_item_delete);
		MenuItem menuItemFeedback = menu.findItem(R.id.menu_item_feedback);
		if (menuItemBlock==null || menuItemDelete==null) {
			super.onPrepareOptionsMenu(menu);
		}
		
		// Each folder-backed type queries its folder and closes the cursor right after counting; a
		// null cursor leaves both flags false. For example, an UNKNOWN folder with 2 conversations
		// enables Delete and Block, and with 0 it disables both.
		if (listType == IBNConstants.ListType.INFO) {
    	Cursor cursor = ConversationDataHandler.getConversationsByFolderId(getActivity(), FolderDataHandler.getTypeNormal());
    	
    	if (cursor != null) {
	    	if (cursor.getCount() > 0) {
	    		enableItem = true;
	    	} else {
	    		enableItem = false;
	    	}
	    	
	    	cursor.close();
    	}
		} else if (listType == IBNConstants.ListType.PAYMENT) {
    	Cursor cursor = ConversationDataHandler.getConversationsByFolderId(getActivity(), FolderDataHandler.getTypePayment());
    	
    	if (cursor != null) {
	    	if (cursor.getCount() > 0) {
	    		enableItem = true;
	    	} else {
	    		enableItem = false;
	    	}
	    	
	    	cursor.close();
    	}
		} else if(listType == IBNConstants.ListType.UNKNOWN) {
			Cursor cursor = ConversationDataHandler.getConversationsByFolderId(getActivity(), FolderDataHandler.getTypeUnknown());
			
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					enableItem = true;
				} else {
					enableItem = false;
				}
				
				cursor.close();
			}
			
			enableBlockItem = enableItem;
		} else {
			enableItem = true;
			enableBlockItem = true;
		}
		
		setItemEnabled(menuItemBlock, enableBlockItem);
		setItemEnabled(menuItemDelete, enableItem);
		
		// The feedback item is shown when DeviceUtils reports a non-numeric version suffix for the
		// host activity, and hidden otherwise.
		boolean forcedVisible = DeviceUtils.hasNonNumericVersionSuffix(getBaseContext());
		setItemVisible(menuItemFeedback, forcedVisible);
	}
	
	/**
	 * Returns the host activity, so it is null while the fragment is detached.
	 */
	public Context getBaseContext() {
		return getActivity();
	}
	
	/**
	 * These helpers accept null because findItem returns null for ids missing from the menu.
	 */
	protected void setItemEnabled(MenuItem item, boolean enabled) {
		if (item != null) {
			item.setEnabled(enabled);
		}
	}
	
	protected void setItemVisible(MenuItem item, boolean visible) {
		if (item != null) {
			item.setVisible(visible);
		}
	}

	public void setListType(IBNConstants.ListType listType) {
		this.listType = listType;
	}
	
	public void setOnMenuItemSelectedListener(OnMenuItemSelectedListener listener) {
		this.listener = listener;
	}
}

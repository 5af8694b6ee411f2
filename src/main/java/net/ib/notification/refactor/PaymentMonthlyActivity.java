/*
 * Shows one conversation's payment messages one calendar month at a time, along with totals for
 * card spending and for bank deposits and withdrawals. onCreate resolves the conversation's name,
 * number and logo, binds the views, reads the newest and oldest payment dates, picks the starting
 * month and fills the list, and each step reads fields the step before it set. The left and right
 * header views move the month back or forward, recompute the fromDate/toDate window and reload the
 * list, and every reload recomputes the totals from the adapter's cursor. Tapping a row shows the
 * full message, and the context menu offers delete, rename and DutchPaymentActivity actions.
 */
package net.ib.notification.refactor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Pattern;

import app.log.Logger;
import net.ib.notification.R;
import net.teltavo.activity.DutchPaymentActivity;
import net.ib.notification.activity.lock.ActivityTracker;
import net.ib.notification.activity.intro.MainActivity;
import net.ib.notification.adapter.InboxCursorAdapter;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.global.PathConstants;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.utils.BadgeUtils;
import net.ib.notification.utils.DeviceUtils;
import net.ib.notification.utils.IconLoader;
import net.ib.notification.utils.ImageUtils;
import net.ib.notification.utils.NotificationUtils;
import net.ib.notification.utils.PhoneNumberFormatter;
import net.ib.notification.utils.SuffixedStringUtils;
import net.ib.notification.utils.ThemeUtils;
import net.ib.notification.utils.ToastNotificationUtils;
import net.ib.notification.utils.TrackerUtil;

public class PaymentMonthlyActivity extends ActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PathConstants {

	/**
	 * Finds a won amount with an optional sign and optional comma grouping, such as "-12,500원" or
	 * "+300원"; updateTotals skips any row whose price has no such match.
	 */
	public static final Pattern PRICE_PATTERN = Pattern.compile("[+-]?([0-9]{1,3}\\,?)+원");
	
	Context mContext;
	
	private ListView listView;
	private LinearLayout callContainer;

	private String displayName, phoneNumber, logoPath;
	/**
	 * firstMessageDate holds the newest payment message's date and lastMessageDate the oldest,
	 * because loadDateRange reads them from a cursor sorted by date descending.
	 */
	private long conversationId, firstMessageDate, lastMessageDate;
	
	private Calendar calendar = Calendar.getInstance();
	/**
	 * year and month (month is 1-based) start at -1 so that the first initMonthRange call knows to
	 * derive them from the newest message.
	 */
	private int year = -1;
	private int month = -1;
	/**
	 * fromDate is the start of the shown month and toDate the start of the next one, in epoch
	 * milliseconds; they bound refreshList's query and are passed on to PaymentCheckableActivity.
	 */
	private long fromDate = -1;
	private long toDate = -1;
	private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM");
	
	InboxCursorAdapter adapter;
	
	private ImageView contactIcon;
	private TextView fromNameView;
	private TextView fromNumberView;
	private TextView centerInfoView;
	private LinearLayout leftInfoView;
	private LinearLayout rightInfoView;

	private LinearLayout cardTotalLayout;
	private LinearLayout incomingTotalLayout;
	private LinearLayout outcomingTotalLayout;

	private TextView cardTotalText;
	private TextView incomingText;
	private TextView outcomingText;
	
	private View incomingLine;
	private View outcomingLine;
	
	/**
	 * Read from the launching intent; when true, onDestroy may open MainActivity.
	 */
	private boolean fromNotification = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ThemeUtils.applyTheme(this);
        
        setContentView(R.layout.activity_payment_detail);
        mContext = this;
        
        if (getIntent() == null) {
        	Logger.errorCaller("[IBN] PaymentCalendarActivity.onCreate() - Intent bundle is null. Finish this activity.");
        	finish();
        } else {
        	// A missing id falls back to 0, and any id below 1 finishes the activity in the branch
        	// below.
        	conversationId = getIntent().getLongExtra("extra_conversation_id", 0L);
        	fromNotification = getIntent().getBooleanExtra("is_from_notification", false);
        	
        	if (conversationId < 1L) {
            	Logger.errorCaller("[IBN] PaymentCalendarActivity.onCreate() - Invalid param. Finish activity. - 1");
            	finish();
        	} else {
        		// The calls below must keep this order: bindViews shows displayName and
        		// phoneNumber, loadDateRange queries by phoneNumber, initMonthRange starts from
        		// firstMessageDate, and refreshList needs fromDate, toDate and the bound views.
        		loadConversationInfo();
        		
        		ToastNotificationUtils.cancelNotification(mContext, IBNConstants.ListType.PAYMENT, conversationId);
        		
        		bindViews();
        		loadDateRange();
            	initMonthRange();
            	
            	refreshList();
        	}
        }
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		TrackerUtil.sendScreen(getString(R.string.net_ib_notification_refactor_PaymentCalendarActivity));
	}
	
	@Override
	protected void onStop() {
		ActivityTracker.startLockTimer(mContext);
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (!TextUtils.isEmpty(phoneNumber)) {
			// Each time the screen leaves the foreground, the messages of this number, with "001"
			// appended, are marked read; nothing is marked while the number is empty.
			MessageDao.markAllRead(this, SuffixedStringUtils.appendSuffix(phoneNumber, "001"));
		}
	}
	
	private void loadConversationInfo() {
		Cursor cursor = null;
		
		try {
			cursor = ConversationDataHandler.loadConversationCursor(mContext, conversationId);
			
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Only the first row is read; its latest_message_id supplies the contact name, the
				// address and the logo path, which is taken from the message subject.
				long messageId = cursor.getLong(cursor.getColumnIndexOrThrow("latest_message_id"));
				
				if (messageId > 0) {
					MessageInfo msg = MessageDao.getMessageInfoById(this, messageId);
					displayName = msg.getContactName();
					phoneNumber = msg.getAddress();
					logoPath = msg.getSubject();
					
					Logger.infoAll("[IBN]PaymentCalendarActivity.initInfo() - number : ", phoneNumber, " / body : ", msg.getMessageBody(), " / conversation id : ", msg.getMsgId());
				} else {
					// No latest message yet: reorganize the conversation and load again
					Logger.errorAll("[IBN] PaymentCalendarActivity.onCreate() - Invalid param. Organize converation and recursive. / mConversationId = ", conversationId);
					String childNumber = cursor.getString(cursor.getColumnIndexOrThrow("child_number_no_hyphen"));
					ConversationDataHandler.organizeConversationByPhoneNumber(mContext, childNumber);
					// The retry runs inside this try block, so the outer cursor stays open during
					// the nested load and is closed only after it returns.
					loadConversationInfo();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	/**
	 * Moves forward only while calendar, which initMonthRange leaves at toDate, is still before
	 * the newest message; otherwise the month stays as it is. Month 12 rolls over to month 1 of
	 * the next year.
	 */
	private void moveToNextMonth() {
		if (calendar.getTimeInMillis() < firstMessageDate) {
			month++;
			if (month > 12) {
				month = 1;
				year++;
			}
		}
	}
	
	/**
	 * Moves back only while the shown month starts after the oldest message; month 1 rolls back to
	 * month 12 of the previous year.
	 */
	private void moveToPreviousMonth() {
		if (fromDate > lastMessageDate) {
			month--;
			if (month < 1) {
				month = 12;
				year--;
			}
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu_activity_payment, menu);
		menu.setHeaderTitle(R.string.alram_credit);

		Cursor cursor = (Cursor) adapter.getItem(info.position);
		String price = cursor.getString(cursor.getColumnIndexOrThrow("price"));
		if (!TextUtils.isEmpty(price)) {
			menu.findItem(R.id.menu_item_dutch_payment).setVisible(price.contains("원"));
		}
		menu.findItem(R.id.menu_item_dutch_payment).setVisible(false);

		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The position comes from the context menu info supplied for the list registered in
		// bindViews.
		int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		
		switch (item.getItemId()) {
			case R.id.menu_item_delete:
				confirmDelete(position);
				break;
			
			case R.id.menu_item_rename:
				Cursor cursor = (Cursor) adapter.getItem(position);
				long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
				String name = cursor.getString(cursor.getColumnIndexOrThrow("data1"));
				showRenameDialog(id, name);
				break;
			
			case R.id.menu_item_dutch_payment:
				openDutchPayment(position);
				break;
		}
		
		return super.onContextItemSelected(item);
	}
	
	protected void openDutchPayment(int position) {
		Cursor cursor = (Cursor) adapter.getItem(position);
		long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		String name = cursor.getString(cursor.getColumnIndexOrThrow("data1"));
		String price = cursor.getString(cursor.getColumnIndexOrThrow("price"));
		long sendDate = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
		
		try {
			// Strips the won sign and the commas before parsing, so "12,500원" becomes 12500. A
			// null price or any leftover text throws, and the exception is only logged, so no
			// screen opens.
			long p = Long.valueOf(price.replace("원", "").replace(",", ""));
			Logger.debugCaller("SPLIT_PAYMENT: " + name + ", " + price + ", " + p);
			
			Intent intent = new Intent(PaymentMonthlyActivity.this, DutchPaymentActivity.class);
			intent.putExtra("place", name);
			intent.putExtra("date", sendDate);
			intent.putExtra("price", p);
			startActivity(intent);
		} catch (Exception e) {
			Logger.logThrowable(e);
		}
	}
	
	private void showRenameDialog(final long id, String existingName) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.dialog_payment_modify, null);
        
        final EditText renameEdit = (EditText) linearLayout.findViewById(R.id.et_product);
		renameEdit.setText(existingName);
		// The cursor is placed at the end first, then the whole name is selected so that typing
		// replaces it; a failure to select is only logged.
		renameEdit.setSelection(existingName.length());
    	try {
    		renameEdit.setSelection(0, renameEdit.getText().length());
		} catch (Exception e) {
			Logger.logThrowable(e);
		}
		
        new AlertDialog.Builder(mContext)
	        .setCancelable(true)
	        .setTitle(R.string.menu_item_rename_product)
	        .setPositiveButton(R.string.modify_ok, new UsageConfirmListener(this, renameEdit, id))
	        .setNegativeButton(R.string.cancel, null)
	        .setView(linearLayout)
	        .show();
        
        // The keyboard request is posted 150 ms later, after show() has returned.
        new Handler().postDelayed(new ShowMonthlyKeyboardRunnable(this, renameEdit), 150);
	}
	
	private void loadDateRange() {
		Cursor cursor = null;
		
		try {
			// Sorted newest first, so the first row gives the newest date and the last row the
			// oldest.
			cursor = MessageDao.getPaymentMessages(mContext, phoneNumber, "date" + " DESC");
			if (cursor == null || cursor.getCount() < 1) {
				Logger.errorCaller("[IBN] PaymentCalendarActivity.orderPaymentInfo() - Not exist message. Finish activity.");
				// finish() does not stop onCreate. The two dates stay 0, so initMonthRange falls
				// back to the current month and both arrows stay hidden.
				finish();
			} else {
				cursor.moveToFirst();
				firstMessageDate = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
				
				cursor.moveToLast();
				lastMessageDate = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	private void updateNavigationVisibility() {
		// calendar sits at toDate after initMonthRange, so the right arrow shows only when some
		// message is newer than the end of the shown month. The left arrow shows only when some
		// message is older than its start.
		if (calendar.getTimeInMillis() < firstMessageDate) {
			rightInfoView.setVisibility(View.VISIBLE);
		} else {
			rightInfoView.setVisibility(View.INVISIBLE);
		}
		
		if (fromDate > lastMessageDate) {
			leftInfoView.setVisibility(View.VISIBLE);
		} else {
			leftInfoView.setVisibility(View.INVISIBLE);
		}
	}
	
	private void initMonthRange() {
		// Runs only on the first call; later calls keep the year and month that the arrow handlers
		// adjusted.
		if (year < 0) {
			if (firstMessageDate > 0) {
				calendar.setTimeInMillis(firstMessageDate);
			} else {
				calendar.setTimeInMillis(System.currentTimeMillis());
			}
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH) + 1;
		}
		
		try {
			// The year and month are joined without padding, so month 3 gives the year followed by
			// "3". With "yyyyMM" the year takes four digits and MM takes the rest, so one- and
			// two-digit months both parse to the first day of that month.
			calendar.setTime(monthFormat.parse(String.valueOf(year) + String.valueOf(month)));
			fromDate = calendar.getTimeInMillis();
			
			// month + 1 can be 13, and SimpleDateFormat's default lenient parsing turns that into
			// month 1 of the next year, so month 12's window still ends at the start of the next
			// month. This step leaves calendar at toDate, which updateNavigationVisibility and
			// moveToNextMonth rely on.
			calendar.setTime(monthFormat.parse(String.valueOf(year) + String.valueOf(month + 1)));
			toDate = calendar.getTimeInMillis();
		} catch (ParseException e) {
			// On a parse failure the previous fromDate and toDate stay in place.
			Logger.logThrowable(e);
		}
		
		updateNavigationVisibility();
	}
	
	private void bindViews() {

		callContainer = (LinearLayout) findViewById(R.id.ll_conversation_activity_call_container);
		callContainer.setOnClickListener(this);
		callContainer.setVisibility(View.VISIBLE);

		cardTotalLayout = (LinearLayout) findViewById(R.id.ll_payment_total_card);
		incomingTotalLayout = (LinearLayout) findViewById(R.id.ll_payment_total_incoming);
		outcomingTotalLayout = (LinearLayout) findViewById(R.id.ll_payment_total_outcoming);

		cardTotalText = (TextView) findViewById(R.id.tv_card_total);
		incomingText = (TextView) findViewById(R.id.tv_incoming);
		outcomingText = (TextView) findViewById(R.id.tv_outcoming);
		
		incomingLine = findViewById(R.id.iv_line_incoming_right);
		outcomingLine = findViewById(R.id.iv_line_outcoming_right);

		fromNameView = (TextView) findViewById(R.id.tv_conversation_activity_from_name);
		fromNumberView = (TextView) findViewById(R.id.tv_conversation_activity_from_number);
		fromNumberView.setVisibility(View.VISIBLE);
		fromNameView.setText(displayName);
		fromNumberView.setText(phoneNumber);
		
		// AppCompat's action bar has no android.R.id.home view: the logo goes in as its custom view.
		contactIcon = new ImageView(this);
		getSupportActionBar().setCustomView(contactIcon);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		IconLoader.setIcon(contactIcon, phoneNumber, logoPath);
		
		getSupportActionBar().setTitle(displayName);
		getSupportActionBar().setSubtitle(PhoneNumberFormatter.formatNumber(phoneNumber));
		
		leftInfoView = (LinearLayout) findViewById(R.id.left_info);
		rightInfoView = (LinearLayout) findViewById(R.id.right_info);
		
		centerInfoView = (TextView) findViewById(R.id.center_info);
		// The header views and the call container all route clicks to onClick, which tells them
		// apart by view id.
		leftInfoView.setOnClickListener(this);
		rightInfoView.setOnClickListener(this);
		
		listView = (ListView) findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
		// A long press on a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(listView);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onListItemClick(getListView(), view, position, id);
	}
	
	protected void onListItemClick(ListView l, View v, int position, long id) {
		InboxCursorAdapter adapter = null;
		// A list with header or footer views wraps its adapter in a HeaderViewListAdapter, so the
		// InboxCursorAdapter is unwrapped before the row's cursor is read.
		if (l.getAdapter() instanceof HeaderViewListAdapter) {  
        	adapter = (InboxCursorAdapter) ((HeaderViewListAdapter)l.getAdapter()).getWrappedAdapter();
        } else {
        	adapter = (InboxCursorAdapter) l.getAdapter();
        }
    	
        if (adapter != null) {
	        Cursor cursor = (Cursor) adapter.getItem(position);
	        String originMsg = cursor.getString(cursor.getColumnIndexOrThrow("origin_msg"));
	        long conversationId = cursor.getLong(cursor.getColumnIndexOrThrow("conversation_id"));
	        String title = ConversationDataHandler.getConversationDisplayName(this, conversationId);
	    	String priceStr = cursor.getString(cursor.getColumnIndexOrThrow("price"));
	    	
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle(title);
	        builder.setMessage(originMsg);
	        builder.setPositiveButton(android.R.string.ok, null);

	    	// The DutchPaymentActivity button is added only when DeviceUtils.isConfigEnabled()
	    	// passes and the price contains the localized currency_won string;
	    	// MonthlyDialogListener gets the row position.
	    	if (DeviceUtils.isConfigEnabled() && !TextUtils.isEmpty(priceStr) && priceStr.contains(getString(R.string.currency_won))) {
				
	    		builder.setNegativeButton(R.string.dutch_payment, new MonthlyDialogListener(this, position));
			}
	    	
	        String logoPath = ConversationDataHandler.getLogoPathById(this, conversationId);
	        
	        if (!TextUtils.isEmpty(logoPath)) {
	        	Bitmap circleLogo = IconLoader.loadBitmap(logoPath);
	        	if (circleLogo != null) {
		        	Bitmap logoBitmap = ImageUtils.cropCircleFull(circleLogo);
		        	@SuppressWarnings("unused")
					BitmapDrawable logoDrawable = new BitmapDrawable(getResources(), logoBitmap);
		        }
	        }
	        
	        builder.create().show();
		}
    }
	
	private void updateTitleDate() {
		// Fills the header from year and the 1-based month through the date_format string
		// resource.
		centerInfoView.setText(getString(R.string.date_format, year, month));
	}

	
	public void refreshList() {
		// Queries the rows from fromDate up to toDate, oldest first. The first call creates the
		// adapter, and later calls swap the new cursor into it.
		Cursor cursor = MessageDao.getMessagesByConversationAndDate(mContext, conversationId, fromDate, toDate, "date ASC");
		
		if (adapter == null) {
			Logger.infoCaller("[IBN] PaymentCalendarActivity.doUpdate - Create new adapter.");
			adapter = new InboxCursorAdapter(mContext, cursor);
			getListView().setAdapter(adapter);
		} else {
			adapter.changeCursor(cursor);
		}
		
		try {
			// Scrolls to the last row, which is the newest message of the month; any failure is
			// only logged.
			getListView().setSelection(getListView().getCount() - 1);
		} catch (Exception e) {
			Logger.logThrowable(e);
		}
		
		updateTitleDate();

		// Runs last because it reads the cursor that was just placed in the adapter.
		updateTotals();
	}
	
	/**
	 * InboxCursorAdapter calls this once a delete has requeried its rows, so the totals follow.
	 * setContentView calls it too, before there is an adapter.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		if (adapter != null) {
			updateTotals();
		}
	}
	
	private void requestCall(String tel) {
		if (tel != null && !tel.isEmpty()) {
			// Hyphens are removed from the number before the tel: URI is built; ACTION_CALL places
			// the call directly instead of opening the dialer.
			Uri uri = Uri.parse("tel:" + tel.replace("-", ""));
			Intent callTelIntent = new Intent(Intent.ACTION_CALL, uri);
			startActivity(callTelIntent);
		} else {
			Logger.errorCaller("requestCallSender() : nullpointerException");
		}
	}
	
	
	public void updateTotals() {
		// The texts are reset first so that an empty pass never leaves the previous month's
		// figures showing.
		cardTotalText.setText("0");
		incomingText.setText("0");
		outcomingText.setText("0");

		// Iterates the adapter's own cursor, so it moves that shared cursor's position.
		Cursor cursor = adapter.getCursor();
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			
			long card = 0;
			long incoming = 0;
			long outcoming = 0;
			
			// Card amounts are summed with sign; bank amounts are split into incoming (+) and outgoing (-)
			do {
				int msgType = cursor.getInt(cursor.getColumnIndexOrThrow("payment_type"));
				IBNConstants.MsgType type = IBNConstants.MsgType.get(msgType);
				
				String priceStr = cursor.getString(cursor.getColumnIndexOrThrow("price"));
				if (priceStr != null && PRICE_PATTERN.matcher(priceStr).find()) {
					// Removing the commas and the won sign leaves a signed digit string for
					// Long.valueOf.
					priceStr = priceStr.replace(",", "").replace("원", "");
					
					// Example: CARD rows "12,000원" and "-2,000원" give card 10000, BANK "+50,000원"
					// gives incoming 50000 and BANK "-30,000원" gives outcoming 30000. A bank
					// amount without a sign counts toward neither total, and other types are
					// ignored.
					switch (type) {
						case CARD:
							if (priceStr.contains("-")) {
								card -= Long.valueOf(priceStr.replace("-", ""));
							} else {
								card += Long.valueOf(priceStr.replace("+", ""));
							}
							break;
	
						case BANK:
							if (priceStr.contains("+")) {
								incoming += Long.valueOf(priceStr.replace("+", ""));
							} else if (priceStr.contains("-")) {
								outcoming += Long.valueOf(priceStr.replace("-", ""));
							}
							break;
	
						default:
							break;
					}
				}
			} while (cursor.moveToNext());
			
			// If bank amounts exist and card is positive, all three totals and both lines show.
			// With no bank movement, only the card total shows. Otherwise only the bank totals
			// show, so a card total of zero or less is hidden whenever bank amounts exist.
			if ((incoming > 0 || outcoming > 0) && card > 0) {
				cardTotalLayout.setVisibility(View.VISIBLE);
				incomingTotalLayout.setVisibility(View.VISIBLE);
				outcomingTotalLayout.setVisibility(View.VISIBLE);
				
				incomingLine.setVisibility(View.VISIBLE);
				outcomingLine.setVisibility(View.VISIBLE);
				
				cardTotalText.setText(formatAmount(card));
				incomingText.setText(formatAmount(incoming));
				outcomingText.setText(formatAmount(outcoming));
			} else {
				if (incoming == 0 && outcoming == 0) {
					cardTotalLayout.setVisibility(View.VISIBLE);
					incomingTotalLayout.setVisibility(View.GONE);
					outcomingTotalLayout.setVisibility(View.GONE);
					
					incomingLine.setVisibility(View.GONE);
					outcomingLine.setVisibility(View.GONE);
					
					cardTotalText.setText(formatAmount(card));
				} else {
					cardTotalLayout.setVisibility(View.GONE);
					incomingTotalLayout.setVisibility(View.VISIBLE);
					outcomingTotalLayout.setVisibility(View.VISIBLE);
					
					incomingLine.setVisibility(View.VISIBLE);
					outcomingLine.setVisibility(View.GONE);
					
					incomingText.setText(formatAmount(incoming));
					outcomingText.setText(formatAmount(outcoming));
				}
			}
		} else {
			// An empty month shows all three totals as 0.
			cardTotalLayout.setVisibility(View.VISIBLE);
			incomingTotalLayout.setVisibility(View.VISIBLE);
			outcomingTotalLayout.setVisibility(View.VISIBLE);
			
			incomingLine.setVisibility(View.VISIBLE);
			outcomingLine.setVisibility(View.VISIBLE);
			
			cardTotalText.setText("0");
			incomingText.setText("0");
			outcomingText.setText("0");
		}
	}
	
	private String formatAmount(long amount) {
		// Uses the default locale's number format, so 1234567 is shown with that locale's
		// grouping, for example "1,234,567"; the fraction limit has no effect on a long.
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(3);
		return nf.format(amount);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_conversation_activity_call_container:
				requestCall(phoneNumber);
				break;
				
			case R.id.left_info:
				moveToPreviousMonth();
				// initMonthRange recomputes the window from the adjusted year and month and
				// updates the arrows; refreshList then reloads the rows, the title and the totals.
				initMonthRange();
				
				refreshList();
				break;
				
			case R.id.right_info:
				moveToNextMonth();
				initMonthRange();
				
				refreshList();
				break;
		}
	}
	
	private void confirmDelete(int position) {
		// A BadTokenException, which is thrown when the activity's window is no longer valid, is
		// caught and logged, so no dialog appears.
		try {
			new AlertDialog.Builder(mContext)
				.setTitle(R.string.delete)
				.setMessage(getString(R.string.delete_ask_payment_detail))
				.setPositiveButton(R.string.confirm, new DeleteItemListener(this, position))
				.setNegativeButton(R.string.cancel, null)
				.show();
		} catch (WindowManager.BadTokenException e) {
			Logger.logThrowable(e);
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_conversation_payment, menu);
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		Intent intent = null;
		switch (item.getItemId()) {
		
			case R.id.menu_item_delete:
				// Opens PaymentCheckableActivity with the shown month's window, the conversation
				// details and the menu id.
				intent = new Intent(PaymentMonthlyActivity.this, PaymentCheckableActivity.class);
				intent.putExtra("extra_conversation_id", conversationId);
				intent.putExtra("extra_menu_id", item.getItemId());
				intent.putExtra("extra_optional_from_date", fromDate);
				intent.putExtra("extra_optional_to_date", toDate);
				intent.putExtra("extra_display_name", displayName);
				intent.putExtra("extra_phonenumber",  phoneNumber);
				intent.putExtra("extra_logo_path", logoPath);
				startActivity(intent);
				break;
				
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Checks the lock state on return, paired with the lock timer started in onStop.
		ActivityTracker.checkLockOnScreenOff(mContext);
		
		NotificationUtils.cancelNotificationIfCurrent(this, conversationId);
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Only for a screen opened from a notification, MainActivity is started when the total
		// badge count is above 0.
		if (fromNotification) {
			showMainIfNeeded();
		}
	}
	
	private void showMainIfNeeded() {
		int totalBadgeCount = BadgeUtils.getTotalBadgeCount(this);
		if (totalBadgeCount > 0) {
			startActivity(new Intent(this, MainActivity.class));
		}
	}
    
	protected ListView getListView() {
		return listView;
	}
}

/*
 * Splits a bill among recipients and sends each recipient their share by SMS or MMS. The launching
 * intent supplies the place, price and date, and the list adapter holds one row per recipient,
 * with item 0 treated as a header. Recipients come from the phone book picker, the autocomplete
 * box or a typed number. checkedContacts mirrors the recipient rows, except the self row, and is
 * used to reject duplicates. mState gates every edit: 0 allows changes and 1 means sending. Send
 * progress goes to progressHandler from sendAll, from SmsCallbackReceiver for SMS sends and from
 * MmsSendCallback for MMS sends.
 */
package net.teltavo.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import app.log.Logger;
import net.ib.mms.ui.MmsSender;
import net.ib.mms.ui.UriAttachment;
import net.ib.mms.util.ProxySettings;
import net.ib.mms.util.ProxyUtils;
import net.ib.notification.R;
import net.ib.notification.activity.lock.ActivityTracker;
import net.ib.notification.activity.phonebook.PhoneBookActivity;
import net.ib.notification.adapter.DutchPaymentAdapter;
import net.ib.notification.constant.ContactProjection;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.constant.IBNConstants.ImportType;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.conversation.SenderInfo;
import net.ib.notification.data.DutchPaymentData;
import net.ib.notification.data.PhoneBookData;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.global.PathConstants;
import net.ib.notification.new_sms.ContactSearchAdapter;
import net.ib.notification.provider.ConversationInfo;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.provider.PaymentInfo;
import net.ib.notification.utils.ByteLengthFilter;
import net.ib.notification.utils.ContactLookup;
import net.ib.notification.utils.DeviceUtils;
import net.ib.notification.utils.PhoneNumberFormatter;
import net.ib.notification.utils.PhoneNumberHelper;
import net.ib.notification.utils.StringUtils;
import net.ib.notification.utils.ThemeUtils;
import net.ib.notification.utils.TrackerUtil;
import net.ib.notification.view.NGMTextView;

public class DutchPaymentActivity extends ListActivity implements View.OnClickListener, ContactProjection, PathConstants {

    /**
     * Orders strings in descending order because it calls b.compareTo(a). For example, "b" sorts
     * before "a". Picked phone book keys are sorted with it before they are added.
     */
    protected static Comparator keyComparator = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            return b.compareTo(a);
        }
    };

    // UI 레이아웃
    protected DutchPaymentAdapter adapter;
    /**
     * Autocomplete box for names or numbers. setupContactSearch looks it up again and attaches the
     * contact adapter and listeners.
     */
    protected AutoCompleteTextView searchView;
    protected Button phonebookButton;
    protected Button addNumButton;
    protected Button sendButton;
    protected Button accountInfoButton;
    protected Button clearButton;
    /**
     * Holds whichever memo dialog was opened last: the account info dialog or the per-row message
     * dialog.
     */
    protected AlertDialog messageDialog;
    /**
     * Holds the amount dialog opened from a row tap. It is replaced each time the dialog opens.
     */
    protected AlertDialog modifyDialog;
    protected TextView builtinText;
    /**
     * Reassigned each time a memo dialog opens, so it always points at the text field of the
     * latest dialog.
     */
    protected EditText customMsgEdit;
    /**
     * Amount field of the latest amount dialog. The shared amount watcher and the quick-amount
     * listeners act on the activity, not on a fixed view.
     */
    protected EditText amountEdit;
    protected TextView amountText;

    // 넘겨받은 데이터 및 실행데이터
    protected long price = 0;
    /**
     * Taken from the intent's "date" extra, which defaults to the current time when the extra is
     * missing.
     */
    protected long date = 0;
    /**
     * Replaced by the intent's "place" extra in readIntentExtras and shown in the header text.
     */
    protected String place = "";

    // 현재 상태
    protected int mState = 0;

    // 변경 여부 (Dirty)
    protected boolean dirty = false;

    // 리스트 구성 자료
    protected HashSet<PhoneBookData> checkedContacts = new HashSet<PhoneBookData>();

    // 자동완성 연락처 구성 커서어댑터
    protected Cursor contactCursor = null;
    /**
     * Byte-length helper built for the KSC5601 charset.
     */
    protected ByteLengthFilter charsetHelper = new ByteLengthFilter("KSC5601");
    /**
     * MMS proxy settings, found in onCreate and passed to every MmsSender send. The field is null
     * until then.
     */
    private ProxySettings mmsSession = null;

    /**
     * The listeners below each receive this activity when the field is initialized, so they work
     * on its shared fields and state.
     */
    protected AdapterView.OnItemClickListener itemClickListener = new ContactItemClickListener(this);

    protected View.OnFocusChangeListener focusListener = new SearchFocusListener(this);

    protected TextWatcher searchTextWatcher = new SearchTextWatcher(this);

    /**
     * One watcher instance is added to the amount field of every amount dialog that opens.
     */
    protected TextWatcher amountTextWatcher = new AmountTextWatcher(this);

    /**
     * One click listener and one long-click listener are shared by all five quick-amount buttons
     * in bindAmountButtons.
     */
    protected View.OnClickListener quickAmountClickListener = new QuickAddClickListener(this);

    protected View.OnLongClickListener quickAmountLongClickListener = new QuickSubtractLongClickListener(this);

    protected ContactSearchAdapter contactAdapter;

    // 전송 진행 상태 핸들러
    protected Handler progressHandler = new ResultMessageHandler(this);

    /**
     * Registered in onCreate for the package name plus ".ACTION_DUTCH_SMS_SENT". This is the same
     * action sendSmsTo puts in its sent PendingIntents. It is unregistered in onDestroy.
     */
    private BroadcastReceiver smsSentReceiver = new SmsCallbackReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_dutch_payment);

        // The adapter must exist before setupViews, because setupViews reads its count to enable
        // the send button.
        adapter = new DutchPaymentAdapter(getBaseContext(), R.layout.list_item_dutch_payment, getIntent());
        setListAdapter(adapter);

        // Intent extras are read before setupViews, which shows place and price.
        readIntentExtras(getIntent());

        // setup custom view
        setupViews();

        // Must run after setupViews: addContact calls sendButton.setEnabled, and the button is
        // only assigned in setupViews.
        addSelfIfEmpty();

        // 계좌정보가 등록되어 있지 않다면...
        String message = AppPreferences.getDutchAccountInfoMsg();
        // With no stored account message, the account dialog opens so one can be entered.
        // Otherwise the stored text goes to the adapter.
        if (TextUtils.isEmpty(message)) {
            // 계좌정보에 대한 등록 된 메시지가 없다면 알람을 띄운다.
            showAccountInfoDialog(this);
        } else {
            adapter.setMessage(message);
        }

        mmsSession = ProxyUtils.findProxy(this);
        try {
            // If registration throws, the error is reported and the activity keeps running, but
            // SMS sent callbacks will not arrive.
            IntentFilter filter = new IntentFilter(getPackageName() + ".ACTION_DUTCH_SMS_SENT"); // SMS발송완료... Broadcast 리시버
            this.registerReceiver(smsSentReceiver, filter);
        } catch (Exception e) {
            Logger.reportThrowable(e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        TrackerUtil.sendScreen(getString(R.string.net_ib_notification_activity_DutchPaymentActivity));
    }
    
    @Override
    protected void onStop() {
        // The lock timer starts before super.onStop().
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
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example when registration failed in onCreate. The exception is
            // logged here.
            this.unregisterReceiver(smsSentReceiver);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        // The contact cursor backs the autocomplete adapter for the whole activity lifetime, so it
        // is closed only here.
        if (contactCursor != null) {
            contactCursor.close();
            contactCursor = null;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only RESULT_OK from request 258, the phone book picker started in onClick, is handled.
        switch (resultCode) {
        case RESULT_OK:
            switch (requestCode) {
            case 258:
                // Picked contacts are keyed by hashkey, so two entries with the same hashkey
                // collapse into one.
                HashMap<String, PhoneBookData> dataList = new HashMap<String, PhoneBookData>();
                for (PhoneBookData picked : (ArrayList<PhoneBookData>) data.getExtras().getSerializable("extra_phonebook_data")) {
                    dataList.put(picked.getHashkey(), picked);
                }
                // The keys are sorted in descending order, so new contacts are added in reverse
                // key order.
                Object[] keys = dataList.keySet().toArray();
                Arrays.sort(keys, keyComparator);
                // remove unchecked state
                for (int i = 1; i < adapter.getCount(); i++) {
                    // Rows from index 1 onward are compared with the picked set. Rows the picker
                    // no longer returns are removed from both the adapter and checkedContacts.
                    DutchPaymentData item = (DutchPaymentData) adapter.getItem(i);
                    if (!dataList.containsKey(item.getHashkey())) {
                        // Removal depends on PhoneBookData equality between the row copy and the
                        // stored contact.
                        checkedContacts.remove(new PhoneBookData(item));
                        adapter.removePayment(item);
                        dirty = true;
                        // 삭제 후 같은 위치를 다시 검사
                        i--;
                    }
                }
                // add checked state
                for (Object key : keys) {
                    String hashkey = (String) key;
                    // Only contacts not already listed are added, so rows that are kept also keep
                    // their amounts and memos.
                    if (!checkedContacts.contains(dataList.get(hashkey))) {
                        addContact(dataList.get(hashkey));
                        dirty = true;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        
        // Every click is blocked once mState leaves 0. The search box also routes clicks here; it
        // has no case below, so only this gate applies to it.
        if (mState != 0) {
            Toast.makeText(this, getErrorMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        
        switch (v.getId()) {
        case R.id.btn_phonebook:
            Intent phoneBookCheckIntent = new Intent(this, PhoneBookActivity.class);
            phoneBookCheckIntent.putExtra("extra_new_sms", true);
            // The current recipients are passed as the checklist extra. The result comes back in
            // onActivityResult under code 258.
            phoneBookCheckIntent.putExtra("extra_checklist_data", new ArrayList<PhoneBookData>(checkedContacts));
            startActivityForResult(phoneBookCheckIntent, 258);
            break;
        case R.id.btn_add_num:
            // Typed text is trimmed and resolved by addRecipient, first as a contact and then as a
            // raw number.
            addRecipient(searchView.getText().toString().trim());
            break;
        case R.id.btn_send:
            DeviceUtils.hideSoftKeyboard(DutchPaymentActivity.this);
            // Sending is allowed only when the adapter's fixed total equals the price. For
            // example, a price of 30000 with a fixed total of 25000 shows the mismatch toast and
            // sends nothing.
            if (price == adapter.getFixedTotal()) {
                sendAll();
            } else {
                Toast.makeText(this, R.string.dutch_payment_mismatch, Toast.LENGTH_LONG).show();
            }
            break;
        case R.id.btn_account_info:
            showAccountInfoDialog(this);
            break;
        }
    }

    private void sendAll() {
        int count = adapter.getCount(); // include header
        
        // The count includes item 0, so a count below 2 means there are no recipient rows.
        if (count < 2) {
            Toast.makeText(this, "수신자가 2명 이상인 경우만 더치페이 메시지 보내기가 가능합니다.", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        // Setting mState to 1 blocks every edit path. The header row gets state 2 and the list is
        // redrawn before any send starts.
        mState = 1;
        DutchPaymentData header = (DutchPaymentData) adapter.getItem(0);
        header.state = 2;
        adapter.notifyDataSetChanged();
        
        for (int i = 1; i < count; i++) {
            DutchPaymentData dutchData = (DutchPaymentData) adapter.getItem(i);
            String msg = adapter.getShareText(i);
            String phoneNum = StringUtils.removeHyphens(dutchData.getPhoneNumber());
            // Share text of 80 or more characters goes by MMS, and shorter text goes by SMS. For
            // example, a 79-character text goes by SMS and an 80-character text goes by MMS.
            boolean longmsg = (msg.length() >= 80);
            Message message;
            // Each row posts a progress message with what 0, arg1 1 and arg2 the row index before
            // the send call. arg1 2 comes later from SmsCallbackReceiver or MmsSendCallback.
            message = progressHandler.obtainMessage(0, 1, i); 
            progressHandler.sendMessage(message);
            // The row index travels with each send, so callbacks can report back against the
            // correct row.
            if (longmsg) {
                sendMmsTo(phoneNum, msg, i);
            } else {
                sendSmsTo(phoneNum, msg, i);
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        getMenuInflater().inflate(R.menu.context_menu_activity_dutchpayment, menu);
        menu.setHeaderTitle(R.string.dutch_payment);
        // 메모수정, 항목삭제
        menu.findItem(R.id.menu_item_delete).setEnabled(info.position > 0 && mState == 0);
        // Edit and delete are disabled for item 0 and whenever mState is not 0.
        menu.findItem(R.id.menu_item_edit).setEnabled(info.position > 0 && mState == 0);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // The state is checked again on selection, because sending may have started after the menu
        // opened.
        if (mState == 0) {
            int index = info.position;

            switch (item.getItemId()) {
            case R.id.menu_item_edit:
                showEditMessageDialog(this, index);
                break;
            case R.id.menu_item_delete:
                // Deletion goes through removeItem, which only removes rows found in
                // checkedContacts.
                removeItem((DutchPaymentData) adapter.getItem(index));
                break;
            }
        } else {
            Toast.makeText(this, getErrorMessage(), Toast.LENGTH_LONG).show();
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Any position, including 0, opens the amount dialog while mState is 0.
        if (mState == 0) {
            showModifyPaymentDialog(this, position);
        } else {
            Toast.makeText(this, getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with unsaved changes asks for confirmation, and the yes button hands off to
        // DutchPaymentFinishListener. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && dirty) {
            new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.quit)
                    .setMessage(R.string.alert_new_sms_msg_delete)
                    .setPositiveButton(android.R.string.yes, new DutchPaymentFinishListener(this))
                    .setNegativeButton(android.R.string.no, null).show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void setupViews() {
        ((TextView) findViewById(R.id.tv_place)).setText(place);
        ((TextView) findViewById(R.id.tv_price)).setText(String.format("%,d", price) + "원");
        
        getListView().setOnScrollListener(new ListScrollListener(this));
        
        phonebookButton = (Button) findViewById(R.id.btn_phonebook);
        addNumButton = (Button) findViewById(R.id.btn_add_num);
        sendButton = (Button) findViewById(R.id.btn_send);
        accountInfoButton = (Button) findViewById(R.id.btn_account_info);
        searchView = (AutoCompleteTextView) findViewById(R.id.auto_search);

        phonebookButton.setOnClickListener(this);
        addNumButton.setOnClickListener(this);
        accountInfoButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // The send button is enabled only when the adapter holds more than one item, meaning at
        // least one row besides item 0. addContact refreshes this.
        sendButton.setEnabled(adapter.getCount() > 1);

        setupContactSearch();

        registerForContextMenu(getListView());
    }

    protected void readIntentExtras(Intent intent) {
        // A null intent leaves the field defaults: price 0, date 0 and place "".
        if (intent != null) {
            place = intent.getStringExtra("place");
            price = intent.getLongExtra("price", 0);
            date = intent.getLongExtra("date", System.currentTimeMillis());
        }
    }

    protected void setupContactSearch() {
        getBaseContext().getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);

        // 주소록에 전화번호가 들어 있는 항목만 가져오는 쿼리.
        // 이름으로 정렬.
        Uri phonlookupuri = Phone.CONTENT_URI;
        
        // Loads every phone row with a non-null number, sorted by display name. The cursor stays
        // open for the autocomplete adapter and is closed in onDestroy.
        contactCursor = getContentResolver().query(phonlookupuri, contactColumns, Phone.NUMBER + " IS NOT NULL", null, Phone.DISPLAY_NAME  + " COLLATE LOCALIZED ASC");
        contactAdapter = new ContactSearchAdapter(this, contactCursor);

        searchView = (AutoCompleteTextView) findViewById(R.id.auto_search);
        searchView.setAdapter(contactAdapter);
        searchView.setOnClickListener(this);
        searchView.setOnItemClickListener(itemClickListener);
        searchView.setOnFocusChangeListener(focusListener);
        searchView.addTextChangedListener(searchTextWatcher);
        // The editor action listener is built with this activity.
        searchView.setOnEditorActionListener(new AmountDoneActionListener(this));
    }

    protected void addSelfIfEmpty() {
        // Adds a self row only when the adapter is empty. Its name and number are both the
        // localized "me" string.
        if (adapter.getCount() <= 0) {
            PhoneBookData item = new PhoneBookData();
            item.setName(getString(R.string.me));
            item.setPhoneNumber(getString(R.string.me));
            addContact(item);
        }
    }

    protected void removeItem(DutchPaymentData item) {
        if (item == null) {
            return;
        }

        // A row is removed only if its contact was in checkedContacts. The self row is never in
        // that set, so it stays.
        if (checkedContacts.remove(new PhoneBookData(item))) {
            adapter.removePayment(item);
            adapter.notifyDataSetChanged();
        }
    }

    protected void addContact(PhoneBookData item) {
        if (item == null) {
            return;
        }

        // A duplicate shows a toast naming the contact, or giving the number when the name is
        // empty.
        if (!checkedContacts.contains(item)) {
            // Looks up phone book entries for the number. The first entry whose non-empty name
            // equals the item's name supplies the contact id, photo id and phone type.
            ArrayList<PhoneBookData> list = ContactLookup.getPhoneBookData(this, item.getPhoneNumber());
            for (PhoneBookData phoneBookData : list) {
                if (TextUtils.isEmpty(phoneBookData.getName())) {
                    continue;
                }
                
                if (phoneBookData.getName().equals(item.getName())) {
                    item.setContactId(phoneBookData.getContactId());
                    item.setPhotoId(phoneBookData.getPhotoId());
                    item.setPhoneType(phoneBookData.getPhoneType());
                    break;
                }
            }
            
            // A fresh self item is built for comparison. The self row is added to the adapter but
            // not to checkedContacts, and it does not set dirty.
            PhoneBookData me = new PhoneBookData();
            me.setName(getString(R.string.me));
            me.setPhoneNumber(getString(R.string.me));
            if (!me.equals(item)) {
                checkedContacts.add(item);
                dirty = true;
            }
            // Both the self row and other contacts get an adapter row. The send button state is
            // then recomputed.
            adapter.addPayment(new DutchPaymentData(item));
            adapter.notifyDataSetChanged();
            sendButton.setEnabled(adapter.getCount() > 1);
        } else {
            Toast.makeText(getBaseContext(), getString(R.string.phonebook_already_added) + ": " 
                    + (TextUtils.isEmpty(item.getName()) ? item.getPhoneNumber() : item.getName()), 
                    Toast.LENGTH_SHORT).show();
        }
    }

    protected void addRecipient(String part) {
        // Empty input does nothing.
        if (!TextUtils.isEmpty(part)) {
            // A contact match by display name or by number wins over treating the input as a raw
            // number.
            PhoneBookData item = findContact(part);
            if (item != null) {
                if(!checkedContacts.contains(item)) {
                    searchView.setText("");
                    addContact(item);
                } else {
                    Toast.makeText(this, R.string.phonebook_already_added, Toast.LENGTH_SHORT).show();
                }
            } else {
                // With no contact match, hyphens are removed and the result must pass
                // DeviceUtils.isPhoneNumber.
                String phoneNum = part.replace("-", "");
                if (DeviceUtils.isPhoneNumber(phoneNum)) { // 폰번호를 조회 하였지만 등록된 수신자가 없는 경우
                    item = new PhoneBookData();
                    phoneNum = part.replace("-", "");
                    // A number with no contact gets its formatted number as the display name. The
                    // duplicate check below compares that name and the number with hyphens removed.
                    item.setName(PhoneNumberFormatter.formatNumber(phoneNum));
                    item.setPhoneNumber(phoneNum);
                    if(!checkedContacts.contains(item)) {
                        searchView.setText("");
                        addContact(item);
                    } else {
                        Toast.makeText(this, R.string.phonebook_already_added, Toast.LENGTH_SHORT).show();
                    }
                } else { // 연락처도 전화번호도 아닌 경우
                    // Input that matches no contact and is not a phone number only shows a toast.
                    Toast.makeText(this, R.string.phonebook_please_check_recipient, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    protected PhoneBookData findContact(String part) {
        PhoneBookData item = null;

        // Matches a display name case-insensitively or a number with hyphens removed. For example,
        // input "kim" is compared as "KIM" to UPPER(display name), and "010-1234" is compared as
        // "0101234" to the stored number without hyphens.
        StringBuilder where = new StringBuilder();
        where.append("UPPER(").append(Phone.DISPLAY_NAME).append(") = ?");
        where.append(" OR REPLACE(").append(Phone.NUMBER).append(",'-','') = ?");
        
        String[] whereParams = new String[]{(part.toUpperCase()), (part.replace("-", ""))};

        // The where builder is never null here, so the full clause is always passed.
        Cursor existingContact = getContentResolver().query(Phone.CONTENT_URI, contactColumns, where == null ? null : where.toString(), whereParams, Phone.DISPLAY_NAME  + " COLLATE LOCALIZED ASC");
        if (existingContact != null) {
            // Only the first row in display name order is used. Columns 1 and 2 of contactColumns
            // are read as name and number, with hyphens removed from the number.
            if (existingContact.getCount() > 0) {
                existingContact.moveToFirst();
                item = new PhoneBookData();
                item.setName(existingContact.getString(1));
                item.setPhoneNumber(existingContact.getString(2).replace("-", ""));
            }
            // The cursor is closed whether or not a row matched. A null cursor yields null.
            existingContact.close();
        }

        return item;
    }


    protected void showAccountInfoDialog(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_dutch_account_info, null);

        // 문자/바이트 수 표시해주는 뷰.
        final NGMTextView msgLengthView = (NGMTextView) layout.findViewById(R.id.tv_length);

        // 기 저장된 메시지를 가져온다.
        String message = AppPreferences.getDutchAccountInfoMsg();

        // The watcher is added before setText, so the initial text already updates the length
        // view.
        customMsgEdit = (EditText) layout.findViewById(R.id.et_custom_msg);
        customMsgEdit.addTextChangedListener(new SmsLengthTextWatcher(this, msgLengthView, layout));
        customMsgEdit.setText(message);
        // Places the cursor at the end of the stored message.
        customMsgEdit.setSelection(message.length());
        // OK goes to MemoConfirmListener and cancel goes to DialogCancelListener. Both are built
        // with this activity.
        messageDialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setTitle(R.string.account_info)
                .setIcon(R.drawable.tab_icon02_f)
                .setPositiveButton(context.getString(android.R.string.ok), new MemoConfirmListener(this))
                .setNegativeButton(context.getString(android.R.string.cancel), new DialogCancelListener(this)).create();
        messageDialog.setCancelable(true);
        // On dismiss, AdapterRefreshDismissListener runs for this activity.
        messageDialog.setOnDismissListener(new AdapterRefreshDismissListener(this));
        messageDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        messageDialog.show();
    }

    protected void showEditMessageDialog(final Context context, int index) { // 메시지 편집, 출력 윈시창...
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_dutch_item_edit_message, null);
        
        DutchPaymentData item = (DutchPaymentData) adapter.getItem(index);

        final NGMTextView msgLengthView = (NGMTextView) layout.findViewById(R.id.tv_length);

        AppPreferences.getDutchAccountInfoMsg();

        builtinText = (NGMTextView) layout.findViewById(R.id.tv_builtin_text);

        // Shows the generated share text for this row, trimmed, next to the editable memo.
        builtinText.setText(adapter.getShareText(index).trim());

        customMsgEdit = (EditText) layout.findViewById(R.id.et_custom_msg);
        // As in the account dialog, the watcher is attached before the memo text is set.
        customMsgEdit.addTextChangedListener(new BadgeTextWatcher(this, msgLengthView, layout));

        // A null or empty memo becomes "", so setSelection gets a length of 0.
        String memo = TextUtils.isEmpty(item.msg) ? "" : item.msg.trim();
        customMsgEdit.setText(memo);
        customMsgEdit.setSelection(memo.length());
        messageDialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setTitle(R.string.edit_message)
                .setIcon(R.drawable.tab_icon02_f)
                .setPositiveButton(context.getString(android.R.string.ok), new ItemMemoSaveListener(this, index))
                .setNegativeButton(context.getString(android.R.string.cancel), new MemoCancelListener(this)).create();
        messageDialog.setCancelable(true);
        messageDialog.setOnDismissListener(new MemoDismissRefreshListener(this));
        messageDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        messageDialog.show();
    }

    protected void showModifyPaymentDialog(final Context context, int position) { // 리스트 아이템 클릭시, 처리...(가격기입..)
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_dutch_item_modify_payment, null);

        DutchPaymentData item = (DutchPaymentData) adapter.getItem(position);

        // 금액 입력창.
        amountEdit = (EditText) layout.findViewById(R.id.et_amount);
        amountText = (TextView) layout.findViewById(R.id.tv_amount_string);
        clearButton = (Button) layout.findViewById(R.id.btn_clear);
        // The shared amount watcher is attached before the initial amount is set, so the prefilled
        // value also passes through it.
        amountEdit.addTextChangedListener(amountTextWatcher);
        amountEdit.setHint(R.string.dutch_hint_input_amount);
        amountEdit.requestFocus();
        // The editor action listener gets the row position, as the OK button listener does.
        amountEdit.setOnEditorActionListener(new AmountEditorActionListener(this, position));

        // The current amount is prefilled with the cursor at the end. For example, an amount of
        // 15000 becomes "15000" with the selection at 5.
        amountEdit.setText(String.valueOf(item.amount));
        amountEdit.setSelection(String.valueOf(item.amount).length());

        bindAmountButtons(layout);

        modifyDialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setTitle(R.string.modify_credit)
                .setIcon(R.drawable.tab_icon02_f)
                .setPositiveButton(context.getString(android.R.string.ok), new AmountConfirmListener(this, position))
                .setNegativeButton(context.getString(android.R.string.cancel), new AmountCancelListener(this)).create();
        modifyDialog.setCancelable(true);
        // On dismiss, ItemDismissRefreshListener runs for this activity.
        modifyDialog.setOnDismissListener(new ItemDismissRefreshListener(this));
        modifyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        modifyDialog.show();
    }

    protected void bindAmountButtons(View layout) {
        // 초기화, 분할값 버튼 바인딩
        layout.findViewById(R.id.btn_clear).setOnClickListener(new ClearAmountClickListener(this));
        // All five denomination buttons share the same click listener and, below, the same
        // long-click listener.
        layout.findViewById(R.id.btn_100thousand).setOnClickListener(quickAmountClickListener);
        layout.findViewById(R.id.btn_50thousand).setOnClickListener(quickAmountClickListener);
        layout.findViewById(R.id.btn_10thousand).setOnClickListener(quickAmountClickListener);
        layout.findViewById(R.id.btn_5thousand).setOnClickListener(quickAmountClickListener);
        layout.findViewById(R.id.btn_1thousand).setOnClickListener(quickAmountClickListener);

        // 분할값 롱클릭 바인딩
        layout.findViewById(R.id.btn_100thousand).setOnLongClickListener(quickAmountLongClickListener);
        layout.findViewById(R.id.btn_50thousand).setOnLongClickListener(quickAmountLongClickListener);
        layout.findViewById(R.id.btn_10thousand).setOnLongClickListener(quickAmountLongClickListener);
        layout.findViewById(R.id.btn_5thousand).setOnLongClickListener(quickAmountLongClickListener);
        layout.findViewById(R.id.btn_1thousand).setOnLongClickListener(quickAmountLongClickListener);
    }

    protected String getErrorMessage() {
        // Any state other than 1 or 2, including 0, falls back to the generic error message.
        String msgToToast = getString(R.string.dutch_err_msg_other);
        switch (mState) {
        case 1:
            msgToToast = getString(R.string.dutch_err_msg_sending);
            break;
        case 2:
            msgToToast = getString(R.string.dutch_err_msg_done);
            break;
        }
        return msgToToast;
    }

    public void sendMmsTo(String msisdn, String msg, int position) {
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // A value of 0 or less means no conversation exists yet for this number.
        long msgId = ConversationDataHandler.getConversationIdByPhoneNumber(this, msisdn);

        // MessageInfo 셋팅
        MessageInfo msgInfo = new MessageInfo();
        msgInfo.setThreadId(-1);
        msgInfo.setMsgId(msgId);
        msgInfo.setDate(System.currentTimeMillis());
        String formatterPhoneNum = SenderInfo.getSenderName(this, msisdn);
        if (formatterPhoneNum == null) {
            formatterPhoneNum = ContactLookup.getNameOrNumber(this, msisdn);
        }
        msgInfo.setContactName(formatterPhoneNum);
        msgInfo.setSubject(null);
        msgInfo.setAddress(msisdn);
        msgInfo.setMessageBody(msg);
        msgInfo.setSourceInfo("MMS_ATTATCH");
        msgInfo.setAttachments(new ArrayList<UriAttachment>());
        msgInfo.setPayment((PaymentInfo) null);
        // MMS is stored as in progress. MmsSendCallback later receives the row position and the
        // stored message id.
        msgInfo.setTransferType(IBNConstants.TransferType.SEND_ING);

        // DB에 삽입
        Uri uri = MessageDao.insertMessage2(this, msgInfo, true);

        // The id of the inserted message row is linked to the conversation below.
        long messageId = ContentUris.parseId(uri);

        // A new conversation is created in the normal folder with this message. Otherwise the
        // existing conversation is updated with it.
        if (msgId <= 0) {
            String titleName = formatterPhoneNum != null ? formatterPhoneNum : msisdn;
            ConversationInfo convInfo = new ConversationInfo(msisdn, titleName, messageId, msgInfo);
            // 저장
            convInfo.setRowId(FolderDataHandler.getTypeNormal());
            uri = ConversationDataHandler.createConversation(this, convInfo, IBNConstants.ImportType.USER);
            ContentUris.parseId(uri);
        } else {
            // 이미 만들어진 대화가 있는 경우
            ConversationDataHandler.updateConversation(this, messageId, msgInfo);
        }

        ArrayList<String> sendTo = new ArrayList<String>();
        sendTo.add(msisdn);
        MmsSender sender = new MmsSender(this, new MmsSendCallback(this, position, messageId));
        String remotePhoneNum = StringUtils.removeHyphens(PhoneNumberHelper.getPhoneNumber(this));
        // A fixed fallback sender string is used when the device reports no phone number.
        String senderNum = remotePhoneNum.length() < 1 ? "15000000" : remotePhoneNum;
        // The send runs asynchronously with the proxy settings found in onCreate.
        sender.sendAsynchronously(mmsSession, senderNum, sendTo, msg, null);

    }

    public void sendSmsTo(String msisdn, String msg, int position) {
        ArrayList<PendingIntent> sentIntentList = new ArrayList<PendingIntent>();

        // Hyphens are removed for the lookup. The number from sendAll is already stripped.
        long msgId = ConversationDataHandler.getConversationIdByPhoneNumber(this, StringUtils.removeHyphens(msisdn));

        MessageInfo msgInfo = new MessageInfo();
        msgInfo.setThreadId(-1);
        msgInfo.setMsgId(msgId);
        msgInfo.setDate(System.currentTimeMillis());
        msgInfo.setSourceInfo(null);
        // 여기에 수신자 이름 셋팅.
        String formatterPhoneNum = SenderInfo.getSenderName(this, msisdn);
        if (formatterPhoneNum == null) {
            formatterPhoneNum = ContactLookup.getNameOrNumber(this, msisdn);
        }
        msgInfo.setContactName(formatterPhoneNum);
        msgInfo.setSubject(null);
        msgInfo.setAddress(msisdn);
        msgInfo.setMessageBody(msg);
        msgInfo.setAttachments((ArrayList<UriAttachment>) null);
        msgInfo.setPayment((PaymentInfo) null);
        // SMS is stored as sent before the send is attempted. A send that throws below marks it
        // failed.
        msgInfo.setTransferType(IBNConstants.TransferType.SEND_SUCCESS);

        // DB에 삽입
        Uri uri = MessageDao.insertMessage2(DutchPaymentActivity.this, msgInfo, true);
        
        long messageId = ContentUris.parseId(uri);

        if (msgId <= 0) {
            String titleName = formatterPhoneNum != null ? formatterPhoneNum : msisdn;
            ConversationInfo convInfo = new ConversationInfo(msisdn, titleName, messageId, msgInfo);
            // 저장
            convInfo.setRowId(FolderDataHandler.getTypeNormal());
            uri = ConversationDataHandler.createConversation(this, convInfo, IBNConstants.ImportType.USER);
            ContentUris.parseId(uri);
        } else {
            // 이미 만들어진 대화가 있는 경우
            ConversationDataHandler.updateConversation(this, messageId, msgInfo);
        }

        // Must match the action registered for smsSentReceiver in onCreate, or the sent callback
        // is never delivered.
        String action = getPackageName() + "." + "ACTION_DUTCH_SMS_SENT";
        Intent intent = new Intent(action);
        // The row index rides along so the receiver can report against the correct row.
        intent.putExtra("extra_sms_callback_current_pos", position);
        // PendingIntent matching ignores extras, so the row index is also used as the request code
        // to keep one intent per row. FLAG_CANCEL_CURRENT replaces an older intent for the same
        // row.
        PendingIntent sentIntent = PendingIntent.getBroadcast(this, position, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        
        // 애플리케이션 실행 중 SMS 전송에 관한 Exception이 발생할 경우
        try {
            SmsManager smsManager = SmsManager.getDefault();


            // The message is split into SMS-sized parts before the multipart send.
            ArrayList<String> msgList = smsManager.divideMessage(msg);
            sentIntentList.add(sentIntent);
            smsManager.sendMultipartTextMessage(msisdn, null, msgList, sentIntentList, null);
            Logger.verboseCaller("sendSMS() : request send SMS, messageId : " + messageId);
        } catch (Exception e) {
            Logger.logThrowable(e);
            // A throwing send marks the stored message as failed and posts a progress message with
            // arg1 0 for this row.
            MessageDao.updateMessageTransferType(this, messageId, IBNConstants.TransferType.SEND_SMS_FAIL);
            progressHandler.sendMessage(progressHandler.obtainMessage(0, 0, position));
        }
    }
}

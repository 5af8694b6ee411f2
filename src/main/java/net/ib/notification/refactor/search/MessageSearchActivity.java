package net.ib.notification.refactor.search;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.ib.mms.util.MmsLog;
import net.ib.notification.R;
import net.ib.notification.activity.lock.ActivityTracker;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.provider.MessagesColumns;
import net.ib.notification.refactor.ConversationActivity;
import net.ib.notification.utils.ThemeUtils;
import net.ib.notification.utils.TrackerUtil;

/*
 *  Extends Activity directly and is shown as a small floating window.
 */
public class MessageSearchActivity extends Activity implements TextWatcher, AdapterView.OnItemClickListener {

    /**
     * Holds the user's query; every text change triggers a search.
     */
    EditText searchInput = null;
    LinearLayout emptyView = null;
    ListView resultList = null;
    private TextView resultCountView = null;

    /**
     * Created in the field initializer, which runs on the main thread, so search results are
     * delivered and applied on the UI thread even though the query runs elsewhere.
     */
    private Handler handler = new Handler(new SearchResultHandler(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_message_search);
        initViews();
        setupListView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        TrackerUtil.sendScreen(getString(R.string.net_ib_notification_refactor_search_MessageSearchActivity));
    }

    @Override
    protected void onStop() {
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
    }

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.et_search_message);
        searchInput.addTextChangedListener(this);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty_view_message_search);
        resultCountView = (TextView) findViewById(R.id.tv_search_result_count);
        // Starts the counter at zero before any search has run.
        displaySearchResultCount(0);
        showKeyboard();
    }

    /**
     * Tolerates a missing counter view by logging instead of throwing.
     */
    final void displaySearchResultCount(int count) {
        if ( resultCountView == null ) {
            MmsLog.error("MessageSearchActivity", "displaySearchResultCnt() : nullpointerException");
        } else {
            resultCountView.setText(String.format(getString(R.string.search_result_count), count));
        }
    }

    private void setupListView() {
        resultList = (ListView) findViewById(R.id.lv_message_search);
        resultList.setOnItemClickListener(this);
        // The empty view shows until a search returns rows.
        emptyView.setVisibility(View.VISIBLE);
        resultList.setOnScrollListener(new SearchScrollListener(this));
    }

    private void showKeyboard() {
        if (searchInput != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    final void hideKeyboard() {
        if (searchInput != null && searchInput.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    /**
     * Any non-empty text starts a new search thread, one per change. Clearing the field hides the
     * listed hits and shows the empty view with a zero count, unless the empty view already shows.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null && editable.length() > 0) {
            startSearch(editable.toString());
        } else {
            if ( emptyView != null && emptyView.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.GONE);
                displaySearchResultCount(0);
            }
        }
    }

    private void startSearch(String q) {
        new Thread(new SearchTask(this, q)).start();
    }

    /**
     * Runs on a worker thread and hands the cursor, possibly null, to the UI handler. The query is
     * a substring match: "abc" becomes "%abc%". Messages whose import type is BLOCK are excluded.
     * Rows are sorted newest first.
     */
    final void searchMessages(String q) {
        Uri unifiedContentUri = MessagesColumns.CONTENT_URI;
        ContentResolver contentResolver = getContentResolver();
        String selst = "origin_msg LIKE ?"
                + " AND import_type != " + IBNConstants.ImportType.BLOCK.getNumber();
        String[] selectionArgs = new String[]{"%" + q + "%"};
        String sortOrder = "date DESC";
        Cursor result = contentResolver.query(unifiedContentUri, null, selst, selectionArgs, sortOrder);
        Message handlerMessage = new Message();
        handlerMessage.obj = result;
        handlerMessage.getData().putString("query", q);
        handler.sendMessage(handlerMessage);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Callback method to be invoked when an item in this AdapterView has
     * been clicked.
     * <p/>
     * Implementers can call getItemAtPosition(position) if they need
     * to access the data associated with the selected item.
     *
     * @param parent   The AdapterView where the click happened.
     * @param view     The view within the AdapterView that was clicked (this
     *                 will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id       The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id is the cursor row id, which is used as the message id to find the conversation
        // and the message to scroll to.
        long conversationId = MessageDao.getConversationIdByMessageId(this, id);
        Intent intent = new Intent(this, ConversationActivity.class);
        intent.putExtra("extra_conversation_id", conversationId);
        intent.putExtra("extra_to_view_message_id", id);
        startActivity(intent);
        // Closes the search window once the conversation is opened.
        finish();
    }

    @Override
    public void finish() {
        // The transition must be overridden after finishing so the floating close animation is
        // used.
        super.finish();
        overridePendingTransition(R.anim.floating_activity_close_enter, R.anim.floating_activity_close_exit);
    }
}

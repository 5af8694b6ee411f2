/*
 * Shows a list of blocked conversations with per-row and select-all checkboxes and lets the user
 * unblock the chosen ones. onCreate applies the theme and layout; initViews then wires the buttons
 * and starts a background thread running BlockedListCursorLoader. Select-all checks or clears
 * every row and enables the unblock button to match. Unblocking reads each checked row's _id from
 * the adapter's cursor and passes it to ConversationDataHandler. Both unblock and close finish by
 * sending message 0 to actionHandler, whose BlockedListFinishCallback handles it.
 */
package net.teltavo.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ib.notification.R;
import net.ib.notification.activity.lock.ActivityTracker;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.refactor.NgmThreadCursorAdapter;
import net.ib.notification.utils.ThemeUtils;
import net.ib.notification.utils.TrackerUtil;
import app.log.Logger;

public class BlockedListActivity extends Activity implements View.OnClickListener {

    private TextView titleView = null;

    private LinearLayout unblockButton = null;
    private LinearLayout closeButton = null;
    private TextView bottomLeftText = null;
    private TextView bottomRightText = null;
    private LinearLayout selectAllLayout;

    ListView blockedListView = null;

    private CheckBox selectAllCheckBox = null;

    /**
     * The handler is created during construction on the UI thread, so it runs its callback on the
     * main looper.
     */
    private Handler actionHandler = new Handler(new BlockedListFinishCallback(this));

    Handler loadHandler = new Handler(new BlockedListCursorCallback(this));



    AdapterView.OnItemClickListener itemClickListener = new BlockedListItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because the window rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // 레이아웃 테마 적용
        ThemeUtils.applyTheme(this);

        setContentView(R.layout.activity_blocked_list);



        // Runs after setContentView because every findViewById in initViews needs the inflated
        // layout.
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reports the screen each time the activity becomes visible.
        TrackerUtil.sendScreen(getString(R.string.net_ib_notification_activity_BlockedListActivity));
    }

    @Override
    protected void onStop() {
        ActivityTracker.startLockTimer(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.checkLockOnScreenOff(this);
    }

    private void initViews() {
        // 타이틀
        titleView = (TextView)findViewById(R.id.tvTitle);

        // 하단 버튼 글씨
        bottomLeftText = (TextView)findViewById(R.id.tv_base_bottom_left);
        bottomRightText = (TextView)findViewById(R.id.tv_base_bottom_right);

        // 언블럭 버튼
        unblockButton = (LinearLayout)findViewById(R.id.btnDelete);

        // 종료 버튼
        closeButton = (LinearLayout)findViewById(R.id.btnClose);

        // 차단 번호 리스트
        blockedListView = (ListView)findViewById(R.id.lv_blocked_number);

        // 전체 선택 체크 박스
        selectAllCheckBox = (CheckBox)findViewById(R.id.cbAll);

        // 전체 선택 버튼
        selectAllLayout = (LinearLayout)findViewById(R.id.ll_cbAll);

        // 타이틀 설정
        titleView.setText(R.string.activity_title_blocked_list);
        // 전체 선택 버튼
        selectAllLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.ivIconBox).setVisibility(View.GONE);

        // 버튼 클릭 리스너 설정
        closeButton.setOnClickListener(this);
        unblockButton.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);

        // 하단 글씨 설정
        updateBottomText();
        // 언블럭 버튼 enable 여부 설정(기본적인 버튼의 시작은 비활성화)
        setUnblockEnabled(false);

        loadBlockedNumbers();

        blockedListView.setOnItemClickListener(null);
    }

    private void loadBlockedNumbers() {
        // Each call starts a new thread running BlockedListCursorLoader with this activity,
        // keeping the load off the UI thread.
        new Thread( new BlockedListCursorLoader(this)).start();
    }


    /**
     * Sets the left label to unblock and the right label to cancel. If either view is missing, it
     * only logs and changes neither.
     */
    private void updateBottomText() {
        if(bottomRightText != null && bottomLeftText != null) {
            bottomLeftText.setText(R.string.activity_button_blocked_list_unblock);
            bottomRightText.setText(R.string.activity_button_blocked_list_cancel);
        } else {
            Logger.errorCaller("BlockedListActivity - changeBottomText() : nullpointerException");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tap lands on the surrounding row, so the checkbox is passed in and toggled by
            // code rather than by its own click.
            case R.id.ll_cbAll:
                toggleSelectAll(selectAllCheckBox);
                break;

            case R.id.btnClose:
                notifyFinish();
                break;

            case R.id.btnDelete:
                unblockSelected();
                break;

            default:
                break;
        }
    }


    /**
     * Reads the box state before changing it. If it was checked, all row choices are cleared and
     * redrawn; otherwise rows 0 to getCount()-1 are checked. For example, an unchecked box with 5
     * rows gives 5 checked rows, a checked box and an enabled unblock button. The cast requires
     * the adapter to be an NgmThreadCursorAdapter.
     */
    private void toggleSelectAll(View view) {
        if(view == null || blockedListView == null || blockedListView.getAdapter() == null) {
            Logger.errorCaller("BlockedListActivity -  toggleSelectAll() : nullpointerException");
        } else {
            NgmThreadCursorAdapter selectAllAdapter = (NgmThreadCursorAdapter) blockedListView.getAdapter();

            CheckBox selectAllView = (CheckBox) view;

            boolean wasChecked = selectAllView.isChecked();

            if (wasChecked) {
                blockedListView.clearChoices();    // clearChoices() 로 CheckBoxes 말고 데이터상에 Checked 된 정보를 모두 지운다.
                blockedListView.invalidateViews();  // invalidate 로 UI상 UnCheck(CheckBoxes 말고)
            } else {
                for (int i = 0; i < blockedListView.getCount(); i++) {
                    blockedListView.setItemChecked(i, true);
                }

                selectAllView.setChecked(true);
            }

            // The flip is based on the state read at the start, so the earlier setChecked(true)
            // leaves the same result.
            selectAllView.setChecked(!wasChecked);
            setUnblockEnabled(selectAllView.isChecked());
        }
    }

    public void setUnblockEnabled(boolean enable) {
        // Logs instead of failing if called before initViews has found the button.
        if(unblockButton == null) {
            Logger.errorCaller("BlockedListActivity - setUnBlockBtnEnabled() : nullpointerException");
        } else {
            unblockButton.setEnabled(enable);
        }
    }

    public void setSelectAllChecked(boolean isChecked) {
        if(selectAllCheckBox != null) {
            selectAllCheckBox.setChecked(isChecked);
        }
    }

    /**
     * Ids are gathered before any unblock call, so every cursor position is read before the data
     * behind it changes. Positions missing from the checked array read as false. If the list or
     * adapter is missing, the method only logs and sends no message.
     */
    private void unblockSelected() {
        if(blockedListView == null || blockedListView.getAdapter() == null ) {
            Logger.errorCaller("BlockedListActivity - onUnBlockClicked() : nullpointerException");
        } else {
            NgmThreadCursorAdapter checkedAdapter = (NgmThreadCursorAdapter) blockedListView.getAdapter();

            SparseBooleanArray checked = blockedListView.getCheckedItemPositions();

            List<Long> unblockIds = new ArrayList<Long>();


            for (int i = 0; i < checkedAdapter.getCount(); i++) {
                if (checked.get(i)) {
                    Cursor cursor = (Cursor)checkedAdapter.getItem(i);
                    // getColumnIndexOrThrow throws if the cursor lacks an _id column instead of
                    // returning -1.
                    unblockIds.add(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                }
            }

            for (Long id : unblockIds) {
                // Makes one call per id on the UI thread. An empty selection makes no calls but
                // still sends message 0.
                ConversationDataHandler.unblockConversation(this, id);
            }

            // Clears the row choices so old positions do not stay checked after the list changes.
            blockedListView.clearChoices();

            actionHandler.sendEmptyMessage(0);
        }

    }

    /**
     * Ends the screen the same way as a finished unblock, by sending message 0 to actionHandler.
     */
    private void notifyFinish() {
        actionHandler.sendEmptyMessage(0);
    }
}

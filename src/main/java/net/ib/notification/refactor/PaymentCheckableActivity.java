/*
 * Shows a multiple-choice list of items for one conversation and runs one bulk action, delete or
 * block, on the checked rows. The action is picked by the menu id in the launching intent.
 * onCreate validates the intent extras and closes the screen if they are invalid. Otherwise it
 * sets up the action bar from intent extras and starts a PaymentCursorLoader on a background
 * thread. The list's checked state drives the positive button's enabled state and which select-all
 * or clear-all menu items are visible. Both actions end with RESULT_OK and finish().
 */
package net.ib.notification.refactor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;
import net.ib.notification.R;
import net.ib.notification.activity.lock.ActivityTracker;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.utils.IconLoader;
import net.ib.notification.utils.PhoneNumberFormatter;
import net.ib.notification.utils.ThemeUtils;
import net.ib.notification.utils.TrackerUtil;

public class PaymentCheckableActivity extends ActionBarActivity implements View.OnClickListener {
    /**
     * Must be greater than zero for the extras to count as valid, and the action and select
     * helpers refuse to run when it is zero or less.
     */
    long conversationId = -1;
    /**
     * Chooses both the positive button's label and the action it performs; -1 means the extra was
     * missing.
     */
    private int menuId = -1;

    View selectAllView = null;
    ListView listView = null;
    private TextView positiveButton = null;
    private TextView negativeButton = null;

    /**
     * fromDate and toDate stay -1 unless the intent carries both optional date extras.
     */
    long fromDate = -1;
    long toDate = -1;

    /**
     * Built during field initialisation, so it is bound to the looper of the thread that creates
     * the activity, and its callback is handed this activity.
     */
    Handler handler = new Handler(new CursorResultHandler(this));
    AdapterView.OnItemClickListener itemClickListener = new PaymentItemClickListener(this);

    /**
     * Every exit goes through here, including the early exit from onCreate and the negative
     * button, so the close animation is always applied.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(
                R.anim.floating_activity_close_enter,
                R.anim.floating_activity_close_exit
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);

        setContentView(R.layout.activity_payment_checkable);
        // On invalid extras initViews is skipped, so the view fields stay null.
        if (!readIntentExtras(getIntent())) {
            finish();
        } else {
            initViews();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        TrackerUtil.sendScreen(getString(R.string.net_ib_notification_refactor_MessageCheckableActivity));
    }

    @Override
    protected void onStop() {
        // The lock timer is started before the superclass stops the activity.
        ActivityTracker.startLockTimer(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.checkLockOnScreenOff(this);
    }

    /**
     * Returns true only if both required extras exist, the conversation id is above zero and the
     * menu id is not -1; for example, a conversation id of 0 gives false. A single date extra on
     * its own is ignored.
     */
    private boolean readIntentExtras(Intent arguments) {
        boolean success = false;

        if (arguments.hasExtra("extra_conversation_id")
                && arguments.hasExtra("extra_menu_id")) {
            this.conversationId = arguments.getLongExtra("extra_conversation_id", -1);
            this.menuId = arguments.getIntExtra("extra_menu_id", -1);

            success = (this.conversationId > 0) && (menuId != -1);

            if (arguments.hasExtra("extra_optional_from_date")
                    && arguments.hasExtra("extra_optional_to_date")) {
                this.fromDate = arguments.getLongExtra("extra_optional_from_date", -1);
                this.toDate = arguments.getLongExtra("extra_optional_to_date", -1);
            }
        }

        return success;
    }

    private void initViews() {
        this.selectAllView = findViewById(R.id.ll_activity_checkable_select_all);
        this.negativeButton = (TextView) findViewById(R.id.tv_checkable_activity_action_negative);
        this.positiveButton = (TextView) findViewById(R.id.tv_checkable_activity_action_positive);
        this.positiveButton.setText(getTitleResIdByMenuId(this.menuId));

        this.selectAllView.setOnClickListener(this);
        this.negativeButton.setOnClickListener(this);
        this.positiveButton.setOnClickListener(this);

        // AppCompat's action bar has no android.R.id.home view: the logo goes in as its custom view.
        ImageView logoImageView = new ImageView(this);
        getSupportActionBar().setCustomView(logoImageView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // getStringExtra yields null for any of these extras that the intent does not carry.
        String phoneNumber = getIntent().getStringExtra("extra_phonenumber");
        String displayName = getIntent().getStringExtra("extra_display_name");
        String logoPath = getIntent().getStringExtra("extra_logo_path");
        IconLoader.setIcon(logoImageView, phoneNumber, logoPath);
        this.getSupportActionBar().setTitle(displayName);
        this.getSupportActionBar().setSubtitle(PhoneNumberFormatter.formatNumber(phoneNumber));

        // The list must exist before refreshPositiveButton runs, or that method only logs and
        // returns. With nothing checked yet, the button starts disabled.
        setupListView();
        refreshPositiveButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_conversation_checkmode, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_select_all:
                selectAll(true);
                break;

            case R.id.menu_item_clear_all:
                selectAll(false);
                break;
        }
        // Both handled items still fall through to the superclass, which supplies the return
        // value.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Counts fall back to 0 when there is no adapter or no checked ids. With 5 rows and 5
        // checked, select-all is hidden and clear-all is shown. With 0 rows, 0 equals 0, so both
        // are hidden.
        int itemCount =
                getListView().getAdapter() != null ? getListView().getAdapter().getCount() : 0;
        int checkedItemCount =
                getListView().getCheckedItemIds() == null? 0 : getListView().getCheckedItemIds().length;
        boolean selectAllState = checkedItemCount == itemCount;

        if (menu.findItem(R.id.menu_item_select_all) != null) {
            menu.findItem(R.id.menu_item_select_all).setVisible(!selectAllState);
        }

        if (menu.findItem(R.id.menu_item_clear_all) != null) {
            menu.findItem(R.id.menu_item_clear_all).setVisible(checkedItemCount > 0);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_activity_checkable_select_all:
                toggleSelectAll();
                break;
            case R.id.tv_checkable_activity_action_positive:
                performMenuAction(menuId);
                break;
            case R.id.tv_checkable_activity_action_negative:
                onNegativeAction();
                break;
        }
    }

    /**
     * Flips the header's selected flag, then selectAll applies the new state to every row.
     */
    private void toggleSelectAll() {
        if (this.selectAllView == null || listView == null || this.conversationId <= 0) {
            Logger.errorTagged("CheckableActivity", "toggleSelectAll() : nullpointerExceptioon");
            return;
        }

        this.selectAllView.setSelected(!this.selectAllView.isSelected());
        selectAll(this.selectAllView.isSelected());
    }

    /**
     * Checks or unchecks every position from 0 to getCount() - 1, then refreshes the positive
     * button so it matches the new selection.
     */
    private void selectAll(boolean isSelected) {
        if (this.selectAllView == null || listView == null || this.conversationId <= 0) {
            Logger.errorTagged("CheckableActivity", "toggleSelectAll() : nullpointerExceptioon");
            return;
        }

        this.selectAllView.setSelected(isSelected);

        for (int index = 0; index < listView.getCount(); index++) {
            listView.setItemChecked(index, isSelected);
        }
        refreshPositiveButton();
    }

    /**
     * The button is enabled only when at least one row id is checked.
     */
    final void refreshPositiveButton() {
        boolean enabled = false;

        if (this.positiveButton == null || listView == null) {
            Logger.errorTagged("CheckableActivity", "refreshPositiveButton() : nullpointerException");
            return;
        }

        if (listView != null) {
            int checkedItemCount = listView.getCheckedItemIds() == null? 0 : listView.getCheckedItemIds().length;
            enabled = checkedItemCount > 0;
        }

        this.positiveButton.setEnabled(enabled);
    }

    private void setupListView() {
        listView = (ListView) findViewById(R.id.lv_activity_checkable);
        // Multiple choice mode lets setItemChecked and getCheckedItemIds track several rows at
        // once.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // Each call starts a new plain thread, and no reference to that thread is kept.
        new Thread(new PaymentCursorLoader(PaymentCheckableActivity.this)).start();
    }

    /**
     * Falls back to R.string.delete when the menu id is zero or less, or matches neither known
     * item.
     */
    private int getTitleResIdByMenuId(int menuId) {
        int resId = R.string.delete;
        if (menuId <= 0) {
            Logger.warnTagged("CheckableActivity", "getTitleResIdByMenuId() : nullpointerException, listType is null");
        } else {
            switch (menuId) {
                case R.id.menu_item_delete:
                    resId = R.string.menu_item_delete;
                    break;
                case R.id.menu_item_block:
                    resId = R.string.menu_item_block;
                    break;
            }
        }
        return resId;
    }

    /**
     * An unrecognised menu id does nothing, and the activity stays open.
     */
    private void performMenuAction(int menuId) {
        switch (menuId) {
            case R.id.menu_item_delete:
                deleteCheckedItems();
                break;

            case R.id.menu_item_block:
                blockCheckedItems();
                break;
        }
    }

    private void onNegativeAction() {
        finish();
    }

    /**
     * Only validates that the list has rows, then reports RESULT_OK and closes. The checked ids
     * are not read here.
     */
    private void blockCheckedItems() {
        if (this.conversationId <= 0 || listView == null || listView.getCount() <= 0) {
            Logger.warnTagged("CheckableActivity", "blockCheckedItems() : nullpointerException");
            return;
        }

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Copies the checked ids into a list, then deletes each one through MessageDao on the calling
     * thread; for example, checked ids 12 and 15 give two delete calls. An empty list only logs,
     * and the screen stays open.
     */
    private void deleteCheckedItems() {
        if (this.conversationId <= 0 || listView == null || listView.getCount() <= 0) {
            Logger.errorTagged("CheckableActivity", "deleteCheckedItems() : nullpoinerException");
            return;
        }

        List<Long> idList = new ArrayList<Long>();
        long[] checkedIds = listView.getCheckedItemIds();
        for (int i = 0; i < checkedIds.length; i++) {
            idList.add(checkedIds[i]);
        }
        for (Long token : idList) {
            MessageDao.deleteMessageById(this, token);
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Used by onPrepareOptionsMenu.
     */
    protected ListView getListView() {
        return this.listView;
    }
}

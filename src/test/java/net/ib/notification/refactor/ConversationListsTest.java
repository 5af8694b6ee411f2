package net.ib.notification.refactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;

import net.ib.notification.R;
import net.ib.notification.activity.intro.MainActivity;
import net.ib.notification.constant.IBNConstants.ImportType;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.provider.ConversationInfo;
import net.ib.notification.provider.Conversations;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.provider.PaymentInfo;
import net.ib.notification.stubs.DeviceProviders;
import net.ib.notification.utils.BadgeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The three conversation lists of the main screen, the multi-select screens and the payment month
 * view, on a store filled through MessageDao and ConversationDataHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListsTest {

    private static final long DAY = 24L * 3600 * 1000;

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DeviceProviders.register();
        AppPreferences.setAgreeTerms(true);
        AppPreferences.setInitSyncRef(true);
    }

    /** Stores a message as the receive path does and returns its conversation. */
    private long store(String number, String body, long date, int folder, boolean unread, PaymentInfo payment) {
        MessageInfo info = new MessageInfo();
        String key = payment == null ? number : number + "##001";
        long conv = ConversationDataHandler.getConversationIdByPhoneNumber(context, key);
        info.setThreadId(-1);
        info.setMsgId(conv);
        info.setDate(date);
        info.setContactName(number);
        info.setAddress(number);
        info.setMessageBody(body);
        info.setPayment(payment);
        TransferType type = unread ? TransferType.RECEIVED_NEW : TransferType.RECEIVED_READ;
        info.setTransferType(type);
        long messageId = ContentUris.parseId(MessageDao.insertMessage2(context, info, !unread));
        if (conv <= 0) {
            ConversationInfo ci = new ConversationInfo(number, number, messageId, info);
            ci.setRowId(folder);
            conv = ContentUris.parseId(ConversationDataHandler.createConversation(context, ci, ImportType.USER));
        } else {
            ConversationDataHandler.updateConversation(context, messageId, info);
        }
        return conv;
    }

    private static PaymentInfo payment(int kind, String price, String product) {
        PaymentInfo p = new PaymentInfo();
        p.setKind(kind);
        p.setTransactionId(price);
        p.setAmount(product);
        return p;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the row animations run to their end. */
    private static void animate() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(MainActivity main, int position, Class<T> type) {
        ((ViewPager) main.findViewById(R.id.pager_main_activity)).setCurrentItem(position);
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static ListView list(Fragment f) {
        idle();
        return layout((ListView) f.getView().findViewById(android.R.id.list));
    }

    private static ListView layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String name(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.app_name)).getText().toString();
    }

    private static void longPress(ListView list, int position, int menuItem) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, list.getItemIdAtPosition(position));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(menuItem);
        idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void rename(ListView list, int position, String name) {
        longPress(list, position, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dlg_rename_conversation)).setText(name);
        confirm();
    }

    private int folderOf(long conv) {
        Cursor c = context.getContentResolver().query(Conversations.CONTENT_URI, null, "_id = ?", new String[] {String.valueOf(conv)}, null);
        try {
            return c != null && c.moveToFirst() ? c.getInt(c.getColumnIndexOrThrow("folder_id")) : -1;
        } finally {
            if (c != null) c.close();
        }
    }

    @Test
    public void normalListShowsNewestFirstWithBadgesAndTapOpensTheConversation() {
        long now = System.currentTimeMillis();
        store("01011110000", "old", now - DAY, FolderDataHandler.getTypeNormal(), false, null);
        long newer = store("01022220000", "new", now, FolderDataHandler.getTypeNormal(), true, null);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = list(page(main, 0, ConversationListFragment.class));

        assertEquals(2, list.getAdapter().getCount());
        assertEquals(newer, list.getItemIdAtPosition(0));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("new", ((TextView) first.findViewById(R.id.last_msg)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.badge)).getText().toString());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.badge).getVisibility());

        list.performItemClick(list.getChildAt(0), 0, newer);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(newer, open.getLongExtra("extra_conversation_id", 0));
    }

    @Test
    public void aSenderWithoutDigitsIsListedByItsName() {
        store("Samsung Card", "approved", System.currentTimeMillis(), FolderDataHandler.getTypeNormal(), false, null);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Samsung Card", name(list(page(main, 0, ConversationListFragment.class)), 0));
    }

    @Test
    public void normalListLongPressRenamesMovesToUnknownAndDeletes() {
        long now = System.currentTimeMillis();
        long a = store("01011110000", "a", now - 2 * DAY, FolderDataHandler.getTypeNormal(), false, null);
        long b = store("01022220000", "b", now - DAY, FolderDataHandler.getTypeNormal(), false, null);
        store("01033330000", "c", now, FolderDataHandler.getTypeNormal(), false, null);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = list(page(main, 0, ConversationListFragment.class));

        rename(list, 0, "Mom");
        assertEquals("Mom", name(list, 0));

        longPress(list, 1, 1);
        animate();
        assertEquals(FolderDataHandler.getTypeUnknown(), folderOf(b));
        assertEquals(2, list(page(main, 0, ConversationListFragment.class)).getAdapter().getCount());

        longPress(list, 1, 2);
        confirm();
        assertEquals(-1, folderOf(a));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void paymentListRenamesDeletesAndOpensTheMonthView() {
        long now = System.currentTimeMillis();
        long card = store("15881688", "card", now - DAY, FolderDataHandler.getTypePayment(), false, payment(1, "12,500원", "cafe"));
        long bank = store("15882100", "bank", now, FolderDataHandler.getTypePayment(), false, payment(2, "+50,000원", "pay"));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = list(page(main, 1, PaymentListFragment.class));
        assertEquals(bank, list.getItemIdAtPosition(0));

        rename(list, 1, "My card");
        assertEquals("My card", name(list, 1));

        longPress(list, 0, 1);
        confirm();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(-1, folderOf(bank));

        list.performItemClick(list.getChildAt(0), 0, card);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PaymentMonthlyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(card, open.getLongExtra("extra_conversation_id", 0));
    }

    @Test
    public void unknownListMovesToBoxAndBlocks() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("always_report_spam", false).commit();
        long now = System.currentTimeMillis();
        long spam = store("0801234567", "spam", now - DAY, FolderDataHandler.getTypeUnknown(), false, null);
        long friend = store("01044440000", "hi", now, FolderDataHandler.getTypeUnknown(), false, null);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = list(page(main, 2, ConversationListFragment2.class));

        longPress(list, 0, 1);
        animate();
        assertEquals(FolderDataHandler.getTypeNormal(), folderOf(friend));

        list = list(page(main, 2, ConversationListFragment2.class));
        longPress(list, 0, 2);
        animate();
        // Not set to report always: the screen asks before reporting.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list.getAdapter().getCount());
        Cursor blocked = ConversationDataHandler.getBlockedConversations(context);
        assertTrue(blocked.moveToFirst());
        assertEquals(spam, blocked.getLong(0));
        blocked.close();
    }

    @Test
    public void checkableActivityDeletesOrBlocksTheCheckedConversations() {
        long now = System.currentTimeMillis();
        long a = store("01011110000", "a", now - DAY, FolderDataHandler.getTypeNormal(), false, null);
        long b = store("01022220000", "b", now, FolderDataHandler.getTypeNormal(), false, null);

        CheckableActivity delete = Robolectric.buildActivity(CheckableActivity.class, new Intent(context, CheckableActivity.class)
                .putExtra("extra_folder_id", FolderDataHandler.getTypeNormal())
                .putExtra("extra_menu_id", R.id.menu_item_delete)).setup().get();
        View positive = delete.findViewById(R.id.tv_checkable_activity_action_positive);
        assertFalse(positive.isEnabled());
        ListView list = (ListView) delete.findViewById(R.id.lv_activity_checkable);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, b);
        assertTrue(positive.isEnabled());
        positive.performClick();
        confirm();
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        assertTrue(delete.isFinishing());
        assertEquals(-1, folderOf(b));

        CheckableActivity block = Robolectric.buildActivity(CheckableActivity.class, new Intent(context, CheckableActivity.class)
                .putExtra("extra_folder_id", FolderDataHandler.getTypeNormal())
                .putExtra("extra_menu_id", R.id.menu_item_block)).setup().get();
        block.findViewById(R.id.ll_activity_checkable_select_all).performClick();
        block.findViewById(R.id.tv_checkable_activity_action_positive).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(block).getResultCode());
        Cursor blocked = ConversationDataHandler.getBlockedConversations(context);
        assertTrue(blocked.moveToFirst());
        assertEquals(a, blocked.getLong(0));
        blocked.close();
    }
    private static long monthStart(int monthsBack) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MONTH, -monthsBack);
        return c.getTimeInMillis();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A payment sender with two card rows and a deposit this month and one card row last month. */
    private long paymentSender() {
        String number = "15881688";
        long month = monthStart(0);
        store(number, "last month", monthStart(1) + DAY, FolderDataHandler.getTypePayment(), false, payment(1, "7,000원", "taxi"));
        store(number, "card", month + 60000, FolderDataHandler.getTypePayment(), false, payment(1, "12,500원", "cafe"));
        store(number, "cancel", month + 120000, FolderDataHandler.getTypePayment(), false, payment(1, "-3,000원", "cafe(취소)"));
        return store(number, "deposit", month + 180000, FolderDataHandler.getTypePayment(), true, payment(2, "+50,000원", "salary"));
    }

    private static ActivityController<PaymentMonthlyActivity> openMonth(Context context, long conv) {
        ActivityController<PaymentMonthlyActivity> a = Robolectric.buildActivity(PaymentMonthlyActivity.class,
                new Intent(context, PaymentMonthlyActivity.class).putExtra("extra_conversation_id", conv)).setup();
        idle();
        return a;
    }

    /** Long-presses a row of the month list and picks an entry of its context menu (0 delete, 1 rename). */
    private static void contextItem(ListView list, int position, int entry) {
        assertTrue(list.showContextMenuForChild(layout(list).getChildAt(position)));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(entry);
        idle();
    }

    @Test
    public void paymentMonthShowsCardAndBankTotalsAndMovesBetweenMonths() {
        long conv = paymentSender();
        ActivityController<PaymentMonthlyActivity> screen = openMonth(context, conv);
        PaymentMonthlyActivity a = screen.get();
        Calendar now = Calendar.getInstance();

        assertEquals(a.getString(R.string.date_format, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), text(a, R.id.center_info));
        assertNotNull(((ImageView) a.getSupportActionBar().getCustomView()).getDrawable());
        assertEquals(3, a.getListView().getAdapter().getCount());
        assertEquals("9,500", text(a, R.id.tv_card_total));
        assertEquals("50,000", text(a, R.id.tv_incoming));
        assertEquals("0", text(a, R.id.tv_outcoming));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.right_info).getVisibility());

        a.findViewById(R.id.left_info).performClick();
        assertEquals(1, a.getListView().getAdapter().getCount());
        assertEquals("7,000", text(a, R.id.tv_card_total));
        assertEquals(View.GONE, a.findViewById(R.id.ll_payment_total_incoming).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.left_info).getVisibility());

        a.findViewById(R.id.right_info).performClick();
        assertEquals(3, a.getListView().getAdapter().getCount());

        a.findViewById(R.id.ll_conversation_activity_call_container).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:15881688", call.getDataString());

        // Leaving the screen marks the sender's payments read.
        assertEquals(1, BadgeUtils.getBadgeCountByFolder(context, FolderDataHandler.getTypePayment()));
        screen.pause();
        assertEquals(0, BadgeUtils.getBadgeCountByFolder(context, FolderDataHandler.getTypePayment()));
    }

    @Test
    public void paymentMonthRenamesUsageAndDeletesRows() {
        PaymentMonthlyActivity a = openMonth(context, paymentSender()).get();
        ListView list = a.getListView();

        contextItem(list, 0, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_product)).setText("lunch");
        confirm();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("lunch", ((TextView) row.findViewById(R.id.subject_name)).getText().toString());

        contextItem(list, 2, 0);
        confirm();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void paymentCheckableDeletesTheCheckedRowsOfTheMonth() {
        long conv = paymentSender();
        PaymentMonthlyActivity month = openMonth(context, conv).get();
        shadowOf(month).clickMenuItem(R.id.menu_item_delete);
        Intent intent = shadowOf(month).getNextStartedActivity();

        PaymentCheckableActivity a = Robolectric.buildActivity(PaymentCheckableActivity.class, intent).setup().get();
        idle();
        ListView list = a.getListView();
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        a.findViewById(R.id.tv_checkable_activity_action_positive).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(3, MessageDao.getPaymentMessages(context, "15881688", null).getCount());
    }

    @Test
    public void paymentMonthTotalsFollowARowDeleteAndTheMultiDelete() {
        PaymentMonthlyActivity month = openMonth(context, paymentSender()).get();
        contextItem(month.getListView(), 2, 0); // the +50,000원 deposit
        confirm();
        assertEquals("0", text(month, R.id.tv_incoming));

        shadowOf(month).clickMenuItem(R.id.menu_item_delete);
        PaymentCheckableActivity a = Robolectric.buildActivity(PaymentCheckableActivity.class,
                shadowOf(month).getNextStartedActivity()).setup().get();
        idle();
        ListView list = a.getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        a.findViewById(R.id.tv_checkable_activity_action_positive).performClick();
        idle();
        assertEquals("-3,000", text(month, R.id.tv_card_total));
    }
}

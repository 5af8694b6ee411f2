package net.teltavo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import net.ib.notification.R;
import net.ib.notification.activity.phonebook.PhoneBookActivity;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.data.PhoneBookData;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.data.DutchPaymentData;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.stubs.DeviceProviders;
import net.ib.notification.stubs.MmscServer;
import net.ib.notification.stubs.ShadowMmsConnectivityManager;
import net.ib.notification.stubs.ShadowRadioSmsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowRadioSmsManager.class, ShadowMmsConnectivityManager.class})
@SuppressWarnings("unchecked")
public class DutchPaymentActivityTest {

    private DutchPaymentActivity a;

    @Before
    public void startWithAThreePeopleSplit() {
        DeviceProviders.register();
        AppPreferences.setDutchAccountInfoMsg("KB 123-45-678 Hong");
        Intent payment = new Intent(RuntimeEnvironment.getApplication(), DutchPaymentActivity.class)
                .putExtra("price", 30000L).putExtra("place", "Cafe").putExtra("date", 0L);
        a = Robolectric.buildActivity(DutchPaymentActivity.class, payment).setup().get();
        add("010-1111-2222");
        add("01033334444");
    }

    private void add(String number) {
        a.searchView.setText(number);
        a.findViewById(R.id.btn_add_num).performClick();
    }

    private long amount(int row) {
        return ((DutchPaymentData) a.adapter.getItem(row)).amount;
    }

    @Test
    public void thePaymentIsSplitEvenlyAndTheSameNumberIsRefused() {
        assertEquals(3, a.adapter.getCount());
        assertEquals(10000, amount(0));
        assertEquals(10000, amount(1));
        assertEquals(10000, amount(2));

        add("01011112222");
        assertEquals(3, a.adapter.getCount());
        assertEquals(a.getString(R.string.phonebook_already_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAdjustedShareSplitsTheRestAmongTheOthers() {
        a.getListView().performItemClick(null, 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_amount)).setText("4000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(13000, amount(0));
        assertEquals(4000, amount(1));
        assertEquals(13000, amount(2));
    }

    @Test
    public void anAmountEnteredWithTheDoneKeyIsAnUnsavedChange() {
        a.dirty = false; // as once every row has been sent
        a.getListView().performItemClick(null, 1, 1);
        EditText entry = (EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_amount);
        entry.setText("4000");
        entry.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4000, amount(1));

        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(a.getString(R.string.quit),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void sendingSendsOneSmsPerPersonAndMarksEachRowSent() throws Exception {
        a.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        assertEquals("01033334444", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        String text = sms.getLastSentMultipartTextMessageParams().getParts().get(0);
        assertTrue(text, text.startsWith("KB 123-45-678 Hong\n10,000원"));
        for (String number : new String[] {"01011112222", "01033334444"}) {
            Cursor c = MessageDao.getMessageListByPhoneNumber(a, number, false);
            assertEquals(1, c.getCount());
            c.close();
        }
        assertEquals(1, ((DutchPaymentData) a.adapter.getItem(1)).state);

        // The radio reports each part sent through the row's own PendingIntent.
        for (int row = 1; row <= 2; row++) {
            PendingIntent.getBroadcast(a, row, new Intent(a.getPackageName() + ".ACTION_DUTCH_SMS_SENT"),
                    PendingIntent.FLAG_NO_CREATE).send();
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (int row = 0; row < 3; row++) {
            assertEquals(DutchPaymentData.STATE_DONE, ((DutchPaymentData) a.adapter.getItem(row)).state);
        }
        a.findViewById(R.id.btn_send).performClick();
        assertEquals(a.getString(R.string.dutch_err_msg_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePhoneBookGetsAndGivesListsAndDeleteRemovesARow() {
        a.findViewById(R.id.btn_phonebook).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(PhoneBookActivity.class.getName(), pick.getComponent().getClassName());
        List<PhoneBookData> checked = (List<PhoneBookData>) pick.getSerializableExtra("extra_checklist_data");
        assertEquals(2, checked.size());

        // The user keeps 010-1111-2222, drops 010-3333-4444 and adds Mom.
        ArrayList<PhoneBookData> selected = new ArrayList<PhoneBookData>();
        for (PhoneBookData p : checked) {
            if (p.getPhoneNumber().equals("01011112222")) selected.add(p);
        }
        PhoneBookData mom = new PhoneBookData();
        mom.setName("Mom");
        mom.setPhoneNumber("010-5555-6666");
        selected.add(mom);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extra_phonebook_data", selected));

        assertEquals(3, a.adapter.getCount());
        assertEquals("Mom", ((DutchPaymentData) a.adapter.getItem(2)).getName());
        a.removeItem((DutchPaymentData) a.adapter.getItem(2));
        assertEquals(2, a.adapter.getCount());
        assertEquals(15000, amount(1));
        add("01055556666");
        assertEquals(3, a.adapter.getCount());
    }

    @Test
    public void aLongShareGoesByMmsAndAFailedOneIsStoredOnceAsFailedAndNotShownSent() throws Exception {
        AppPreferences.setDutchAccountInfoMsg("Please send your share to KB Bank 123-45-678-90123 (Hong Gildong) by Friday, thanks!");
        a.adapter.setMessage(AppPreferences.getDutchAccountInfoMsg());
        a.findViewById(R.id.btn_send).performClick();
        int state = -1;
        for (int i = 0; i < 250 && state != TransferType.SEND_MMS_FAIL.getNumber(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Cursor c = MessageDao.getMessageListByPhoneNumber(a, "01033334444", false);
            assertEquals(1, c.getCount());
            c.moveToFirst();
            state = c.getInt(c.getColumnIndexOrThrow("transfer_state"));
            c.close();
        }

        // No MMSC is known for this phone (no operator), so MmsSender reports a failure.
        assertEquals(TransferType.SEND_MMS_FAIL.getNumber(), state);
        assertEquals(DutchPaymentData.STATE_NONE, ((DutchPaymentData) a.adapter.getItem(2)).state);
    }

    @Test
    public void thirtySevenThousandEightHundredAmongFourGoesOutAndAFailedMmsRowCanBeSentAgain() throws Exception {
        AppPreferences.setDutchAccountInfoMsg("Please send your share to KB Bank 123-45-678-90123 (Hong Gildong) by Friday, thanks!");
        a = Robolectric.buildActivity(DutchPaymentActivity.class, a.getIntent().putExtra("price", 37800L)).setup().get();
        add("01011112222");
        add("01033334444");
        add("01055556666");
        a.findViewById(R.id.btn_send).performClick();
        // No MMSC is known for this phone (no operator), so every share fails.
        for (int i = 0; i < 250 && a.mState != 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        a.findViewById(R.id.btn_send).performClick();
        Cursor c = MessageDao.getMessageListByPhoneNumber(a, "01055556666", false);
        assertEquals(2, c.getCount());
        c.close();
    }

    @Test
    public void aLongShareSentByMmsIsStoredOnceAsSentAndMarkedSent() throws Exception {
        MmscServer mmsc = new MmscServer().start();
        try {
            shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("45008");
            ((WifiManager) a.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
            AppPreferences.setDutchAccountInfoMsg("Please send your share to KB Bank 123-45-678-90123 (Hong Gildong) by Friday, thanks!");
            a = Robolectric.buildActivity(DutchPaymentActivity.class, a.getIntent()).setup().get();
            add("01033334444");
            a.findViewById(R.id.btn_send).performClick();
            for (int i = 0; i < 500 && ((DutchPaymentData) a.adapter.getItem(1)).state != DutchPaymentData.STATE_DONE; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(DutchPaymentData.STATE_DONE, ((DutchPaymentData) a.adapter.getItem(1)).state);
            assertEquals(1, mmsc.requests.size());
            Cursor c = MessageDao.getMessageListByPhoneNumber(a, "01033334444", false);
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(TransferType.SEND_SUCCESS.getNumber(), c.getInt(c.getColumnIndexOrThrow("transfer_state")));
            c.close();
        } finally {
            mmsc.stop();
        }
    }
}

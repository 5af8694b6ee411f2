package net.teltavo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;

import net.ib.notification.R;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.data.DutchPaymentData;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.stubs.DeviceProviders;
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
@Config(shadows = ShadowRadioSmsManager.class)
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
    public void sendingSendsOneSmsPerPersonAndMarksEachRowSent() throws Exception {
        a.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        assertEquals("01033334444", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        String text = sms.getLastSentMultipartTextMessageParams().getParts().get(0);
        assertTrue(text, text.startsWith("KB 123-45-678 Hong\n10,000원"));
        for (String number : new String[] {"01011112222", "01033334444"}) {
            Cursor c = MessageDao.getMessageListByPhoneNumber2(a, number, false);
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
}

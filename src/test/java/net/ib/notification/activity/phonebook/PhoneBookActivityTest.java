package net.ib.notification.activity.phonebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.ib.notification.R;
import net.ib.notification.data.PhoneBookData;
import net.ib.notification.new_sms.SendSMSActivity;
import net.ib.notification.stubs.DeviceProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone book picker as the composer opens it: contacts checked in the list come back to the
 * composer as recipients, and no more than 100 can be picked.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookActivityTest {

    private static void contact(Context context, long id, String name, String number) {
        ContentValues v = new ContentValues();
        v.put("contact_id", id);
        v.put("display_name", name);
        v.put("data1", number);
        v.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        context.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, v);
    }

    @Test
    public void twoContactsPickedComeBackAsRecipients() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DeviceProviders.register();
        contact(context, 1, "강감찬", "010-1000-2000");
        contact(context, 2, "이순신", "010-3000-4000");
        contact(context, 3, "홍길동", "010-5000-6000");
        SendSMSActivity composer = Robolectric.buildActivity(SendSMSActivity.class, new Intent(context, SendSMSActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        composer.findViewById(R.id.btn_send_list).performClick();
        Intent pick = shadowOf(composer).getNextStartedActivity();
        PhoneBookActivity book = Robolectric.buildActivity(PhoneBookActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) book.findViewById(R.id.list);
        for (long end = System.currentTimeMillis() + 10000; (list.getAdapter() == null || list.getAdapter().getCount() - list.getHeaderViewsCount() < 3)
                && System.currentTimeMillis() < end;) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first, 0);
        list.performItemClick(null, first + 2, 0);
        book.findViewById(R.id.btn_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        shadowOf(composer).receiveResult(pick, Activity.RESULT_OK, shadowOf(book).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = composer.getSupportFragmentManager().findFragmentById(R.id.fragment);
        List<String> numbers = new ArrayList<String>();
        for (PhoneBookData data : book.getPhoneBooks()) {
            numbers.add(data.getName() + " " + data.getPhoneNumber());
        }
        assertEquals("[강감찬 01010002000, 홍길동 01050006000]", numbers.toString());
        assertEquals(2, ((android.widget.LinearLayout) ((android.widget.LinearLayout) fragment.getView().findViewById(R.id.ll_sendList)).getChildAt(0)).getChildCount());
    }

    @Test
    public void moreThanHundredAreRefused() {
        Context context = RuntimeEnvironment.getApplication();
        PhoneBookActivity book = Robolectric.buildActivity(PhoneBookActivity.class, new Intent(context, PhoneBookActivity.class)).setup().get();
        List<PhoneBookData> many = new ArrayList<PhoneBookData>();
        for (int i = 0; i < 101; i++) {
            PhoneBookData data = new PhoneBookData();
            data.setName("n" + i);
            data.setPhoneNumber("0101234" + (1000 + i));
            many.add(data);
        }
        book.setAllSelected(many, true);

        assertEquals(100, book.getPhoneBooks().size());
        assertEquals(String.format(context.getString(R.string.phonebook_toast_max_recipient), 100), ShadowToast.getTextOfLatestToast());
    }
}

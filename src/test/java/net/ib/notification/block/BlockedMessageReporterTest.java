package net.ib.notification.block;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Date;

import net.ib.notification.provider.MessageInfo;
import net.ib.notification.stubs.ParseStandIn;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Spam reports on the Parse backend (parse-server from stubs/parse, which keeps its rows between runs, so
 * every test uses a sender and text of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class BlockedMessageReporterTest {

    private Context context;
    private final String sender = "010" + (System.nanoTime() % 100000000L);

    @BeforeClass
    public static void startParse() throws Exception {
        ParseStandIn.start();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "this-device");
    }

    @Test
    public void secondReportWithinTenMinutesIsNotSaved() throws Exception {
        long now = System.currentTimeMillis();
        BlockedMessageReporter.reportBlockedMessage(context, message("＋loan ０１０ " + sender, now));
        assertEquals(1, awaitReports(1));

        BlockedMessageReporter.reportBlockedMessage(context, message("＋loan ０１０ " + sender, now + 9 * 60000));
        idleFor(3000);
        assertEquals(1, reports());

        BlockedMessageReporter.reportBlockedMessage(context, message("＋loan ０１０ " + sender, now + 11 * 60000));
        assertEquals(2, awaitReports(2));
    }

    @Test
    public void countReportsCountsOtherDevicesOnly() throws Exception {
        save("other-device");
        save("this-device");

        assertEquals(1, BlockedMessageReporter.countReports(context, message("spam", 0)));
    }

    private MessageInfo message(String body, long date) {
        MessageInfo info = new MessageInfo();
        info.setAddress(sender);
        info.setMessageBody(body);
        info.setDate(date);
        return info;
    }

    private void save(String deviceId) throws ParseException {
        ParseObject report = new ParseObject("BlockedMessageLog");
        report.put("callback", message("spam", 0).getAddress());
        report.put("timestamp", new Date());
        report.put("deviceId", deviceId);
        report.save();
    }

    private int reports() throws ParseException {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("BlockedMessageLog");
        query.whereEqualTo("callback", message("spam", 0).getAddress());
        return query.count();
    }

    private int awaitReports(int expected) throws Exception {
        for (int i = 0; i < 200 && reports() < expected; i++) {
            idleFor(100);
        }
        return reports();
    }

    /** The SDK answers its callbacks on the main looper. */
    private static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }
}

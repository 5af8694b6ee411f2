package net.ib.notification.report;

import static net.ib.notification.network.IbnHttpClientTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.provider.MessagesColumns;
import net.ib.notification.stubs.ShadowSchemeRegistryFactory;
import net.ib.notification.stubs.WebFormServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * ReportSender against the log-report stand-in (https://logreport.example).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSchemeRegistryFactory.class)
public class ReportSenderTest {

    private static void reportMessage(Context context, String boardId, String number) {
        ContentValues v = new ContentValues();
        v.put("data1", boardId);
        v.put("from_number_no_hyphen", number);
        context.getContentResolver().insert(MessagesColumns.CONTENT_URI, v);
    }

    @Test
    public void logsAreUploadedAndDeletedThenTheReportMessagesGo() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = new File(IBNConstants.logDirectory);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "app.log"))) {
            out.write("line 1\n\0line 2\n".getBytes(StandardCharsets.UTF_8));
        }
        reportMessage(app, "77", "15550100");
        reportMessage(app, "78", "15550100");
        final List<Boolean> results = new ArrayList<Boolean>();
        WebFormServer server = new WebFormServer().start();
        try {
            new ReportSender(app, "77", results::add).send();
            waitUntil(() -> !results.isEmpty());
        } finally {
            server.stop();
        }

        assertEquals(Arrays.asList(true), results);
        assertEquals(Arrays.asList("line 1\n\0line 2\n"), server.reports.get("77"));
        assertFalse(new File(dir, "app.log").exists());
        try (Cursor c = app.getContentResolver().query(MessagesColumns.CONTENT_URI, new String[] {"data1"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("78", c.getString(0));
        }
        assertEquals(app.getString(R.string.send_report_result_success), ShadowToast.getTextOfLatestToast());
    }
}

package net.ib.notification.refactor.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.Collections;

import net.ib.notification.conversation.SenderInfo;
import net.ib.notification.stubs.ParseStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sender-list sync's Parse fallback, against parse-server from stubs/parse. */
@RunWith(RobolectricTestRunner.class)
public class CallbackSyncTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final String[] result = new String[1];
    private final SyncCallback callback = new SyncCallback() {
        @Override
        public void onComplete(int stage, Object r) {
            result[0] = "complete";
        }

        @Override
        public void onFailure(int stage, String error) {
            result[0] = "failure";
        }
    };

    @BeforeClass
    public static void startParse() throws Exception {
        ParseStandIn.start();
    }

    @Test
    public void emptyServerAnswerReadsTheSendersFromParse() throws Exception {
        String number = "1588" + (System.nanoTime() % 10000000L);
        ParseObject sender = new ParseObject("Callback");
        sender.put("sender_name", "Card " + number);
        sender.put("sender_number", number);
        sender.put("attribute", "2");
        sender.save();

        new CallbackResponseListener(new CallbackSync(context, callback)).handleResponse(null);
        for (int i = 0; i < 300 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        assertEquals("complete", result[0]);
        assertEquals("Card " + number, SenderInfo.getSenderName(context, number));
    }

    @Test
    public void aSenderRemovedSinceTheCountEndsTheSync() {
        CallbackSync sync = new CallbackSync(context, callback);
        new ParseCallbackPageListener(sync, 1, 0).done(Collections.<ParseObject>emptyList(), null);

        assertEquals("complete", result[0]);
    }

    @Test
    public void failedCountEndsTheSync() {
        CallbackSync sync = new CallbackSync(context, callback);
        new ParseCountListener(new CallbackResponseListener(sync)).done(-1, new ParseException(ParseException.CONNECTION_FAILED, "down"));

        assertEquals("failure", result[0]);
    }
}

package net.ib.kitkatmessagetong.transaction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;

import net.ib.mms.ui.UriAttachment;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.global.GlobalApplication;
import net.ib.notification.provider.MessagesColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

    private static Uri message(Context context, int transferState) {
        ContentValues v = new ContentValues();
        v.put("from_number", "01012345678");
        v.put("transfer_state", transferState);
        return context.getContentResolver().insert(MessagesColumns.CONTENT_URI, v);
    }

    private static int state(Context context, Uri uri) {
        Cursor c = context.getContentResolver().query(MessagesColumns.CONTENT_URI, new String[] { "transfer_state" },
                "_id = ?", new String[] { uri.getLastPathSegment() }, null);
        c.moveToFirst();
        int state = c.getInt(0);
        c.close();
        return state;
    }

    @Test
    public void startMarksMessagesLeftSendingAsFailed() {
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        Uri sms = message(app, 3);
        Uri mms = message(app, 3);
        Uri sent = message(app, 5);
        // The composer stores an MMS's picture as an attachment row of the message.
        ArrayList<UriAttachment> picture = new ArrayList<UriAttachment>();
        picture.add(new UriAttachment(8193, Uri.parse("file:///sdcard/photo.jpeg")));
        MessageDao.insertAttachments(app, ContentUris.parseId(mms), picture);

        // The broadcast GlobalApplication.onCreate sends.
        app.sendBroadcast(new Intent(SmsReceiver.ACTION_SEND_INACTIVE_MESSAGE, null, app, SmsReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, state(app, sms));
        assertEquals(6, state(app, mms));
        assertEquals(5, state(app, sent));
    }
}

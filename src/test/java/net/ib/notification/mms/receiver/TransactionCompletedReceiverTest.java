package net.ib.notification.mms.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import java.io.OutputStream;

import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.sender.thumbnail.ThumbnailDb;
import net.ib.notification.service.AppService;
import net.ib.notification.stubs.DeviceProviders;
import net.ib.notification.stubs.ParseStandIn;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * An MMS arriving (the transaction-completed broadcast, through AppService into the store) and the
 * thumbnails of MMS image parts, on the phone's MMS store (device stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransactionCompletedReceiverTest {

    private Context context;

    @BeforeClass
    public static void startParse() throws Exception {
        // the notification asks the Parse backend how often the sender was reported
        ParseStandIn.start();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DeviceProviders.register();
        AppPreferences.setAgreeTerms(true);
    }

    @Test
    public void arrivingMmsBecomesANewMessageInItsConversationWithItsImage() throws Exception {
        long id = mms("01066667777", "사진 보냄");
        long imagePart = imagePart(id, 600, 400);

        Intent completed = new Intent("android.intent.action.TRANSACTION_COMPLETED_ACTION");
        completed.putExtra("state", 0);
        completed.putExtra("uri", ContentUris.withAppendedId(Uri.parse("content://mms"), id));
        context.sendBroadcast(completed);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !"net.ib.notification.MMS_RECEIVED".equals(started.getAction()));
        assertEquals(context.getPackageName(), started.getPackage());
        Robolectric.buildService(AppService.class).create().get().onStartCommand(started, 0, 1);
        Cursor message = null;
        for (int i = 0; i < 300; i++) {
            // stored, then joined to its (new) conversation
            shadowOf(Looper.getMainLooper()).idle();
            message = context.getContentResolver().query(Uri.parse("content://net.ib.notification.ref/messages"), null,
                    "from_number_no_hyphen='01066667777' AND conversation_id>0", null, null);
            if (message.getCount() > 0) break;
            message.close();
            Thread.sleep(20);
        }

        assertTrue(message.moveToFirst());
        assertEquals("사진 보냄", message.getString(message.getColumnIndexOrThrow("origin_msg")));
        assertEquals(1, message.getInt(message.getColumnIndexOrThrow("transfer_state")));
        long conversation = ConversationDataHandler.getConversationIdByPhoneNumber(context, "01066667777");
        assertTrue(conversation > 0);
        assertEquals(conversation, message.getLong(message.getColumnIndexOrThrow("conversation_id")));
        assertEquals("content://mms/part/" + imagePart,
                MessageDao.getAttachmentsByMessageId(context, message.getLong(0)).get(0).getUri().toString());
        message.close();
    }

    @Test
    public void partBitmapDecodesToAThumbnailAndAMissingPartGivesNull() throws Exception {
        long part = imagePart(mms("01066667777", ""), 960, 640);
        ContentValues attach = new ContentValues();
        attach.put("info_msg_id", 1);
        attach.put("origin_image_id", String.valueOf(part));
        attach.put("origin_image_index", 0);
        context.getContentResolver().insert(Uri.parse("content://net.ib.notification.ref/attach"), attach);

        Bitmap thumb = TransactionCompletedReceiver.loadPartBitmap(context.getContentResolver(), String.valueOf(part));

        assertNotNull(thumb);
        assertTrue(thumb.getWidth() < 960);
        assertEquals(1, ThumbnailDb.saveThumbnail(context, thumb, String.valueOf(part)));
        assertEquals(thumb.getWidth(), ThumbnailDb.getThumbnail(context, String.valueOf(part)).getWidth());
        assertNull(TransactionCompletedReceiver.getPartBitmap(context.getContentResolver(), "9999"));
    }

    /** An MMS in the phone's inbox from the number with a text part; its id. */
    private long mms(String from, String text) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues pdu = new ContentValues();
        pdu.put("date", System.currentTimeMillis() / 1000);
        long id = ContentUris.parseId(resolver.insert(Uri.parse("content://mms/inbox"), pdu));
        ContentValues addr = new ContentValues();
        addr.put("address", from);
        addr.put("type", 137);
        resolver.insert(Uri.parse("content://mms/" + id + "/addr"), addr);
        ContentValues textPart = new ContentValues();
        textPart.put("ct", "text/plain");
        textPart.put("text", text);
        resolver.insert(Uri.parse("content://mms/" + id + "/part"), textPart);
        return id;
    }

    /** A JPEG of the given size as a part of the MMS; the part's id. */
    private long imagePart(long mmsId, int width, int height) throws Exception {
        ContentValues values = new ContentValues();
        values.put("ct", "image/jpeg");
        Uri part = context.getContentResolver().insert(Uri.parse("content://mms/" + mmsId + "/part"), values);
        OutputStream out = context.getContentResolver().openOutputStream(part);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        return ContentUris.parseId(part);
    }
}

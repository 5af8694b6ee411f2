package net.ib.notification.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.ListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import net.ib.notification.R;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.mms.viewer.AttachPart;
import net.ib.notification.new_sms.SendSMSActivity;
import net.ib.notification.provider.MessagesColumns;
import net.ib.notification.refactor.ConversationActivity;
import net.ib.notification.stubs.DeviceMediaProvider;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

/**
 * Writing a new message: SendSMSActivity with its ComposerFragment, recipients, sending as SMS to
 * one or several and as MMS, on the app's store and the device stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowRadioSmsManager.class)
public class ComposerFragmentTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DeviceProviders.register();
    }

    private ComposerFragment open(Intent intent) {
        SendSMSActivity activity = Robolectric.buildActivity(SendSMSActivity.class, intent).setup().get();
        idle();
        return (ComposerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private void contact(long id, String name, String number) {
        ContentValues v = new ContentValues();
        v.put("contact_id", id);
        v.put("display_name", name);
        v.put("data1", number);
        v.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        context.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, v);
    }

    private int[] states(String number) {
        Cursor c = context.getContentResolver().query(MessagesColumns.CONTENT_URI, new String[] { "transfer_state" },
                "from_number_no_hyphen = ?", new String[] { number }, "_id");
        int[] states = new int[c.getCount()];
        for (int i = 0; c.moveToNext(); i++) {
            states[i] = c.getInt(0);
        }
        c.close();
        return states;
    }

    private long messageId(String number) {
        Cursor c = context.getContentResolver().query(MessagesColumns.CONTENT_URI, new String[] { "_id" },
                "from_number_no_hyphen = ?", new String[] { number }, null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }

    private static void send(ComposerFragment composer, String text) {
        composer.messageInput.setText(text);
        composer.getView().findViewById(R.id.btn_send).performClick();
        idle();
    }

    @Test
    public void typingInitialConsonantsOffersMatchingContacts() {
        contact(1, "홍길동", "010-1111-2222");
        contact(2, "김철수", "010-3333-4444");
        ComposerFragment composer = open(new Intent(context, SendSMSActivity.class));

        composer.searchField.setText("ㅎㄱ");
        idle();
        ListAdapter offers = composer.searchField.getAdapter();
        assertEquals(1, offers.getCount());
        assertEquals("홍길동", ((Cursor) offers.getItem(0)).getString(1));

        // An initial consonant followed by a whole syllable.
        composer.searchField.setText("ㄱ철");
        idle();
        assertEquals(1, composer.searchField.getAdapter().getCount());
        assertEquals("김철수", ((Cursor) composer.searchField.getAdapter().getItem(0)).getString(1));
    }

    @Test
    public void sendToWithBodyOpensTheComposerFilledIn() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:010-5555-6666"), context, SendSMSActivity.class);
        intent.putExtra("sms_body", "see you at 7");
        ComposerFragment composer = open(intent);

        assertEquals("see you at 7", composer.messageInput.getText().toString());
        assertEquals(1, composer.selectedRecipients.size());
        assertEquals("01055556666", composer.selectedRecipients.get(0).getPhoneNumber());
    }

    @Test
    public void sendToAnInternationalNumberKeepsItsPlus() {
        ComposerFragment composer = open(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+821055556666"), context, SendSMSActivity.class));

        assertEquals("+821055556666", composer.selectedRecipients.get(0).getPhoneNumber());
    }

    @Test
    public void turningThePhoneKeepsTheRecipientShown() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:010-5555-6666"), context, SendSMSActivity.class);
        ActivityController<SendSMSActivity> controller = Robolectric.buildActivity(SendSMSActivity.class, intent).setup();
        idle();
        Configuration turned = new Configuration(context.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        idle();

        ComposerFragment composer = (ComposerFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertEquals(1, composer.selectedRecipients.size());
        assertEquals(1, composer.sendListLayout.getChildCount());
    }

    @Test
    public void aTextToOneRecipientIsStoredAndItsConversationOpened() {
        ComposerFragment composer = open(new Intent(context, SendSMSActivity.class));
        composer.addRecipient("010-7777-8888");
        send(composer, "hello");

        assertEquals(3, states("01077778888")[0]);
        Intent next = shadowOf(composer.getActivity()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ConversationDataHandler.getConversationIdByPhoneNumber(context, "01077778888"),
                next.getLongExtra("extra_conversation_id", -1));
        assertEquals(messageId("01077778888"), next.getLongExtra("extra_message_id_to_send", -1));
        assertTrue(composer.getActivity().isFinishing());
    }

    @Test
    public void aTextToTwoGoesThroughTheBatchSenderAndAFailureIsMarked() throws Exception {
        ComposerFragment composer = open(new Intent(context, SendSMSActivity.class));
        composer.addRecipient("010-1212-3434");
        composer.addRecipient("010-5656-7878");
        send(composer, "meeting moved");
        assertTrue(composer.progressDialog.isShowing());
        waitFor(() -> states("01056567878").length == 1 && shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams() != null
                && "01056567878".equals(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress()));

        assertEquals("meeting moved", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts().get(0));
        assertTrue(ConversationDataHandler.getConversationIdByPhoneNumber(context, "01012123434") > 0);
        assertTrue(ConversationDataHandler.getConversationIdByPhoneNumber(context, "01056567878") > 0);

        // What the radio does: each recipient's sent PendingIntent fires with its result.
        result(messageId("01012123434"), Activity.RESULT_OK);
        assertTrue(composer.progressDialog.isShowing());
        result(messageId("01056567878"), SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));

        assertEquals(5, states("01012123434")[0]);
        assertEquals(4, states("01056567878")[0]);
        assertFalse(composer.progressDialog.isShowing());
        assertTrue(composer.getActivity().isFinishing());
    }

    private void result(long messageId, int resultCode) {
        PendingIntent sent = PendingIntent.getBroadcast(context, (int) messageId,
                new Intent("net.ib.notification.ACTION_RESPONSE_SEND_SMS"), PendingIntent.FLAG_NO_CREATE);
        assertNotNull(sent);
        context.sendOrderedBroadcast(shadowOf(sent).getSavedIntent(), null, null, null, resultCode, null, null);
        idle();
    }

    @Test
    @Config(shadows = ShadowMmsConnectivityManager.class)
    public void withAnImageAttachedItGoesAsMmsAndEndsSent() throws Exception {
        MmscServer mmsc = new MmscServer().start();
        try {
            shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("45008");
            ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
            ShadowTelephony.ShadowSms.setDefaultSmsPackage(context.getPackageName());
            Robolectric.setupContentProvider(DeviceMediaProvider.class, "media");
            ComposerFragment composer = open(new Intent(context, SendSMSActivity.class));

            // The camera writes its picture where the composer asked (the platform hands it the
            // file through the media provider) and answers OK.
            composer.getView().findViewById(R.id.btn_attach_capture).performClick();
            Intent camera = shadowOf(composer.getActivity()).getNextStartedActivity();
            Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
            new Canvas(photo).drawColor(Color.BLUE);
            OutputStream out = context.getContentResolver().openOutputStream(output);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            shadowOf(composer.getActivity()).receiveResult(camera, Activity.RESULT_OK, null);
            idle();
            assertEquals(1, composer.attachItemLayout.getChildCount());
            composer.addRecipient("010-9999-0000");
            send(composer, "a photo");

            assertEquals(ConversationActivity.class.getName(),
                    shadowOf(composer.getActivity()).getNextStartedActivity().getComponent().getClassName());
            waitFor(() -> states("01099990000").length == 1 && states("01099990000")[0] != 3);
            assertEquals(5, states("01099990000")[0]);
            Intent result = null;
            for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("net.ib.notification.ACTION_RESPONSE_SEND_MMS".equals(broadcast.getAction())) {
                    result = broadcast;
                }
            }
            assertEquals(messageId("01099990000"), result.getLongExtra("message_id", -1));
            assertEquals(1, mmsc.requests.size());
            assertEquals("image/jpeg", mmsc.requests.get(0).parts.get(1).contentType);
        } finally {
            mmsc.stop();
        }
    }

    @Test
    public void aForwardedMessagesImageComesBackAsAnAttachment() throws Exception {
        File picture = new File(context.getCacheDir(), "forwarded.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        AttachPart part = new AttachPart();
        part.source = picture.getPath();
        part.mimeType = "image";
        java.util.ArrayList<AttachPart> parts = new java.util.ArrayList<AttachPart>();
        parts.add(part);

        ComposerFragment composer = open(new Intent(context, SendSMSActivity.class)
                .putParcelableArrayListExtra("extra_attach_file_list", parts)
                .putExtra("extra_type_of_original_attachement", 5)); // a message this phone sent

        assertEquals(1, composer.attachItemLayout.getChildCount());
        assertTrue(composer.hasMmsAttachment);
    }

    @Test
    public void noRecipientEmptyTextOrTheSameRecipientTwiceIsRefused() {
        ComposerFragment composer = open(new Intent(context, SendSMSActivity.class));
        send(composer, "hello");
        assertEquals(context.getString(R.string.phonebook_please_select_recipient), ShadowToast.getTextOfLatestToast());

        composer.addRecipient("010-4444-1111");
        composer.addRecipient("01044441111");
        assertEquals(context.getString(R.string.phonebook_already_added), ShadowToast.getTextOfLatestToast());
        assertEquals(1, composer.selectedRecipients.size());
        send(composer, "   ");
        assertEquals(0, states("01044441111").length);
        assertFalse(composer.getActivity().isFinishing());
    }
}

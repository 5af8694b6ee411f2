/*
 * Builds and posts the app's message notification and an optional popup. postNotification either
 * trusts the caller's isNoti flag or runs shouldShowNotification (block state, folder alert
 * setting, currently open conversation), then posts a NotificationPostTask to a Handler on the
 * calling thread. That task fills the MessageInfo and calls showNotification, which picks title,
 * text, icon, style, actions, sound, vibration and LED from the message and stored settings. It
 * always posts under id 1, so each message replaces the previous one. The popup is a delayed
 * activity when the screen is off, or a custom toast on the main thread when it is on.
 */
package net.ib.notification.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import net.ib.notification.R;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.global.GlobalApplication;
import net.ib.notification.provider.Conversations;
import net.ib.notification.provider.FolderList;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.refactor.ConversationActivity;
import net.ib.notification.refactor.ConversationSelection;
import net.ib.notification.refactor.PaymentMonthlyActivity;
import net.ib.notification.service.AppService;
import app.log.Logger;

/**
 * 메시지 데이터를 참조하여, 노티피케이션을 생성 처리
 */
public class NotificationUtils {

    /**
     * threadId is not used; a null context or message skips the popup without logging.
     */
    static void requestPopupNotification(Context context, long threadId, long messageId, MessageInfo messageInfo) {
        if (context == null || messageInfo == null) return;

        showPopupNotification(context, messageId, messageInfo);
    }

    /**
     * Screen off: the popup activity is started from a one-shot Timer thread 500 ms later. Screen
     * on: the toast is posted to the main looper so its view is built and shown on the UI thread.
     */
    private static void showPopupNotification(Context context, long messageId, MessageInfo messageInfo) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Checked once at call time; if the screen turns on during the 500 ms delay, the activity
        // is still started.
        boolean isPowerOn = powerManager.isScreenOn();
        if (isPowerOn == false) {
            // 스크린이 off 되어 있는 상태로 들어올 경우
            final TimerTask timerTask = new PopupMessageTimerTask(messageId, messageInfo);
            final Timer timer = new Timer("showNotiPopup");
            // Each call makes its own Timer thread; cancelling it in finally ends that thread
            // after the single run, even if the task throws.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        timerTask.run();
                    } finally {
                        timer.cancel();
                    }
                }
            }, 500);

        } else {
            // 스크린이 켜져있는 코드에서 작동하는 코드
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ToastPopupRunnable(context, messageInfo));
        }
    }

    /**
     * A null view shows nothing. The empty text is only a placeholder, because setView replaces
     * the default content; the toast sits top-centre, offset 60 px down.
     */
    private static void showToast(Context context, View v) {
        if (v == null) return;

        Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        toast.setView(v);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 60);
        toast.show();
    }

    // 롤리팝 이상의 Nexus 기기에서는 토스트 팝업을 띄우지 않음
    static void showToastPopup(Context context, MessageInfo messageInfo) {
        // The negated OR is true only for SDK at or above Lollipop on a model starting with
        // "Nexus". For example, SDK 21 on a Nexus model returns here, while SDK 19 on the same
        // model, or SDK 21 on another model, goes on.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                || !Build.MODEL.startsWith("Nexus")) == false) return;

        View view = createToastView(context, messageInfo);
        showToast(context, view);
    }

    /**
     * Fills the toast_popup layout with a thumbnail, contact name, address and a preview limited
     * to 140 characters.
     */
    private static View createToastView(Context context, MessageInfo messageInfo) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so root layout params in the XML are ignored.
        View layout = layoutInflater.inflate(R.layout.toast_popup, null);

        ImageView iv = (ImageView) layout.findViewById(R.id.iv_toast_popup_thumbnail);
        TextView name = (TextView) layout.findViewById(R.id.tv_toast_popup_name);
        TextView number = (TextView) layout.findViewById(R.id.tv_toast_popup_number);
        TextView text = (TextView) layout.findViewById(R.id.tv_toast_popup_message_body);

        // set thumbnail
        if (StringUtils.isEmpty(messageInfo.getSubject()) == true) {
            // Without a subject, the thumbnail depends on a saved contact: its photo through the
            // shared contact image loader, or else themed drawable 5. With a subject, IconLoader
            // picks the icon from address and subject.
            boolean b = ContactLookup.hasContact(context, messageInfo.getAddress());
            if (b == true) {
                GlobalApplication.contactImageLoader.displayContactPhoto(messageInfo.getAddress(), -1L, iv);
            } else {
                iv.setImageResource(ThemeUtils.getThemedDrawable(5));
            }
        } else {
            IconLoader.setIcon(iv, messageInfo.getAddress(), messageInfo.getSubject());
        }

        number.setText(messageInfo.getAddress());
        name.setText(messageInfo.getContactName());

        // message text
        String messageText;
        // With preview off, the placeholder string replaces the body.
        if (AppPreferences.isNotiSettingPreviewMsg()) {
            messageText = messageInfo.getMessageBody();
        } else {
            messageText = context.getString(R.string.setting_noti_preview_text);
        }

        // Longer texts are cut to 140 chars plus "...", e.g. 200 chars become 143.
        if (messageText.length() > 140) {
            messageText = messageText.substring(0, 140);
            messageText += "...";
        }
        text.setText(messageText);

        return layout;
    }

    /**
     * Logs and returns when context or message is null or threadId is 0 or less. The text rules
     * below apply in order: preview choice, ticker, then the blocked-folder override.
     */
    static void showNotification(Context context, long threadId, MessageInfo messageInfo) {
        if (context == null || messageInfo == null || threadId <= 0) {
            Logger.errorCaller("requestShowNotification() : nullpointerException");
            return;
        }

        // Both preferences are read once; isHiddenFunc later gates quiet-mode silencing.
        final boolean isHiddenFunc = AppPreferences.isHiddenFunc();
        final boolean isLongText = AppPreferences.isNotiSettingPreviewMsg();
        // Used for the number and the summary, both shown as numMessages - 1.
        final int numMessages = BadgeUtils.getTotalBadgeCount(context);

        String messageText;
        if (isLongText) {
            messageText = messageInfo.getMessageBody();
        } else {
            messageText = context.getString(R.string.setting_noti_preview_text);
        }

        // The ticker is the body cut to 30 chars plus "...." when preview is on and the body is
        // longer than 30, e.g. 45 chars become 34. It is the full body at 30 or fewer, and the
        // placeholder when preview is off.
        String unscrolledText = messageInfo.getMessageBody();
        if (unscrolledText.length() > 30 && isLongText) {
            unscrolledText = messageText.substring(0, 30) + "....";
        } else if (isLongText == false) {
            unscrolledText = context.getString(R.string.setting_noti_preview_text);
        }

        // The status field carries the block report count and the row id carries the folder id
        // (postNotification's threadId); both are set before this runs.
        final int count = messageInfo.getStatus();
        // Texts are replaced only for the unknown folder with more than 10 reports. The ticker
        // becomes the formatted blocked notice. The content becomes that notice, a newline, and in
        // parentheses the first 25 chars with line breaks turned to spaces. With 12 reports and a
        // 40-char body, the content ends in 25 chars plus "...)".
        if ((messageInfo.getRowId() == FolderDataHandler.getTypeUnknown())) {
            // 차단폴더
            messageInfo.setStatus(count);
            if (count > 10) {
                String temptext = String.format(context.getString(R.string.noti_blocked_msg_fmt), count);
                unscrolledText = temptext;
                if (messageText.length() > 25) {
                    messageText = messageText.substring(0, 25);
                }

                messageText = unscrolledText + "\n(" + messageText.replaceAll("[\r\n]", " ").trim() + "...)";
            }
        }

        // 노티 선택시
        Intent startIntent;
        // The target activity depends only on whether a payment is attached; the extras are the
        // same either way.
        if (messageInfo.getPayment() == null) {
            startIntent = new Intent(context, ConversationActivity.class);
            startIntent.putExtra("extra_conversation_id", threadId);
        } else {
            startIntent = new Intent(context, PaymentMonthlyActivity.class);
            startIntent.putExtra("extra_conversation_id", threadId);
        }

        startIntent.putExtra("is_from_notification", true);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent per target activity and
        // replaces its extras each time, matching the single notification id.
        PendingIntent notiIntent = PendingIntent.getActivity(
                context,
                0,
                startIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        String from = messageInfo.getContactName();
        String subject = messageInfo.getSubject();
        String address = messageInfo.getAddress();

        // The title falls back from the contact name to the nationally formatted address, then to
        // the empty-callback string when the address is empty too.
        if (StringUtils.isEmpty(from)) {
            if (StringUtils.isEmpty(address)) {
                from = context.getString(R.string.empty_callback);
            } else {
                from = PhoneNumberFormatter.formatNumber(address);
            }
        }

        Bitmap largeSizeIcon = null;
        // Large icon: with no subject, the saved contact's photo if any; with a subject,
        // IconLoader's bitmap. A null result becomes the person drawable in the builder.
        if ((subject == null) || (subject.isEmpty() == true)) {
            boolean b = ContactLookup.hasContact(context, address);
            if (b == true) {
                long contactId = ContactLookup.findContactId(context, address);
                // A contact id of 0 or less skips the photo and leaves the fallback icon.
                if (contactId > 0) {
                    final ContentResolver cr = context.getContentResolver();
                    final Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                    InputStream in = null;
                    FullSkipInputStream fullSkipInputStream = null;
                    try {

                        in = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
                        if (in != null) {
                            fullSkipInputStream = new FullSkipInputStream(in);
                            largeSizeIcon = BitmapFactory.decodeStream(fullSkipInputStream);
                        }
                    } finally {
                        // The two streams are closed in separate try blocks so a failure on one
                        // does not skip the other. IOExceptions are only reported, and only once
                        // Crashlytics is initialized.
                        try {
                            if (in != null) {
                                in.close();
                            }
                        } catch (IOException e) {
                            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                                com.crashlytics.android.Crashlytics.logException(e);
                            }
                        }

                        try {
                            if (fullSkipInputStream != null) {
                                fullSkipInputStream.close();
                            }
                        } catch (IOException e) {
                            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                                com.crashlytics.android.Crashlytics.logException(e);
                            }
                        }
                    }
                }
            }
        } else {
            // The subject alone selects the bitmap here; no contact lookup is made.
            largeSizeIcon = IconLoader.loadBitmap(messageInfo.getSubject());
        }

        NotificationCompat.Builder mBuilder;
        // Auto-cancel removes the notification when tapped; the timestamp is the build time, not
        // the message date.
        mBuilder = new NotificationCompat.Builder(context)
                .setLargeIcon(
                        largeSizeIcon == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_action_person) :
                                largeSizeIcon)
                .setSmallIcon(R.drawable.msgbox_launcher_small)
                .setAutoCancel(true)
                .setTicker(unscrolledText)
                .setContentTitle(from)
                .setContentText(messageText)
                .setContentIntent(notiIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setWhen(System.currentTimeMillis());

        // Shown only when the total is above 1, e.g. a total of 4 shows 3.
        if (numMessages > 1) {
            mBuilder.setNumber(numMessages - 1);
        }

        int contentLength = messageText.length();

        // Attachments always get the expanded big-text style plus an attachment subtext. Without
        // them, the style is used only with preview on and content over 20 chars. The summary
        // count is numMessages - 1, which can be 0.
        if (messageInfo.getAttachments() != null && messageInfo.getAttachments().size() > 0) {
            NotificationCompat.BigTextStyle inboxStyle = new NotificationCompat.BigTextStyle(mBuilder);
            inboxStyle.setBigContentTitle(from);
            inboxStyle.bigText(messageText);
            inboxStyle.setSummaryText(String.format(context.getString(R.string.you_have_additional_unread_messages), numMessages - 1));
            mBuilder.setStyle(inboxStyle);
            mBuilder.setSubText(context.getString(R.string.list_item_attached));
        } else if (isLongText && contentLength > 20) {
            NotificationCompat.BigTextStyle inboxStyle = new NotificationCompat.BigTextStyle(mBuilder);
            inboxStyle.setBigContentTitle(from);
            inboxStyle.bigText(messageText);
            inboxStyle.setSummaryText(String.format(context.getString(R.string.you_have_additional_unread_messages), numMessages - 1));
            mBuilder.setStyle(inboxStyle);
        }

        // Actions depend on the folder looked up from the database, not on the MessageInfo row id.
        addNotificationActions(context, mBuilder, threadId, messageInfo);

        // Silencing only applies when the hidden function is on and sleep mode is above 0. Sound
        // is then dropped during hours 0 to 8 of the local day for the unknown folder, and at any
        // hour when the report count is above 0.
        boolean ignoreSound = false;
        int hiddenMode = AppPreferences.getNotiSleepMode();
        if (isHiddenFunc == true && hiddenMode > 0) {

            Calendar now = new GregorianCalendar(TimeZone.getDefault());
            now.setTime(new Date());

            boolean isHiddenTime = false;
            // Hours 0 to 8 inclusive, so 08:59 counts as quiet and 09:00 does not.
            if ((now.get(Calendar.HOUR_OF_DAY) >= 0 && now.get(Calendar.HOUR_OF_DAY) <= 8)) {
                isHiddenTime = true;
            }

            // Outside quiet hours the unknown folder also falls through to the report-count check,
            // so a count of 0 there still plays sound.
            long folderId = ConversationDataHandler.getFolderIdByConversationId(context, threadId);
            if (isHiddenTime == true && folderId == FolderDataHandler.getTypeUnknown()) {
                ignoreSound = true;
            } else {
                if (count > 0) { // 차단 리포트 수 , 1개 이상부터 시작
                    ignoreSound = true;
                }
            }
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean bIsRingrModeNormal = (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) ?
                true : false;

        String ringtoneSettings = null;
        boolean anySoundSet = false;
        ringtoneSettings = AppPreferences.getNotiSound();

        // Sound needs a normal ringer, no silencing, a stored sound URI and the alert-sound
        // setting; the stored string is parsed as the URI as given.
        if (bIsRingrModeNormal && ignoreSound == false &&
                ringtoneSettings != null && AppPreferences.isAlertSound() == true) {
            anySoundSet = true;
            mBuilder.setSound(Uri.parse(ringtoneSettings));
        }

        // 사일런트/진동/소리 모드 체크
        if (((AppPreferences.isAlertVibrate() == true &&
                audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) ||
                (anySoundSet == true && audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)) &&
                ignoreSound == false) {
            // Vibration is skipped whenever sound was silenced above. Otherwise it needs the
            // vibrate setting with a non-silent ringer, or a sound set while in vibrate mode. The
            // pattern comes from the stored pattern id.
            mBuilder.setVibrate(NotificationUtils.getVibrationPattern());
        }

        if (AppPreferences.isAlertLed() == true) {
            // Opaque light blue by default; the stored colour replaces it only when custom LED
            // colour is enabled.
            int color = Color.argb(255, 80, 184, 255);

            int onTime = 1000;  // Set the number of milliseconds for the LED to remain on
            int offTime = 300;  // Set the number of milliseconds for the LED to turn off

            if (AppPreferences.isLedColorEnabled() == true) {
                color = AppPreferences.getLedColor();
            }

            mBuilder.setLights(color, onTime, offTime);
        }

        // The address_date hash is only stored as the last message id; the notification itself
        // always uses id 1.
        int id = (messageInfo.getAddress() + "_" + messageInfo.getDate()).hashCode();
        AppPreferences.setNotiLastMsgId(id);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Build the notification and show it
        mNotificationManager.cancel(1);
        // Id 1 is also the one cancelNotificationIfCurrent removes.
        mNotificationManager.notify(1, mBuilder.build());
    }

    /**
     * Mark-as-read is always added first. The unknown folder gets a block-sender action; other
     * folders get reply, but only for non-payment messages. The service intents differ by action,
     * so their PendingIntents stay distinct even though all use request code 0.
     */
    private static void addNotificationActions(Context context,
                                               NotificationCompat.Builder mBuilder,
                                               long threadId,
                                               MessageInfo messageInfo) {

        // Same guard as showNotification; a null builder also adds nothing.
        if (mBuilder == null || messageInfo == null || threadId <= 0) {
            return;
        }

        boolean isMsgReply;
        // Reply is offered only when no payment is attached.
        isMsgReply = messageInfo.getPayment() == null ? true : false;

        // 읽음 처리 액션 추가
        final int markasReadId = R.string.mark_as_read;
        final CharSequence mAkcion = context.getString(markasReadId);
        Intent markAsReadService = new Intent(context, AppService.class);
        markAsReadService.setAction("net.ib.notification.MARK_AS_READ");
        // The whole MessageInfo travels in the service intent, so it must be parcelable or
        // serializable.
        markAsReadService.putExtra("message_info", messageInfo);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                markAsReadService, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.addAction(R.drawable.contract_icon_check_p, mAkcion, pendingIntent);


        // 차단함 발신자, 일반에서는 보이지 않음
        long folderId = ConversationDataHandler.getFolderIdByConversationId(context, threadId);
        if (folderId == FolderDataHandler.getTypeUnknown()) {
            final CharSequence action2 = context.getString(R.string.block_sender);

            Intent blockIntent = new Intent(context, AppService.class);
            blockIntent.setAction("net.ib.notification.BLOCK_MESSAGE");
            // Block sends both the conversation id and the message, while mark-as-read sends only
            // the message.
            blockIntent.putExtra("extra_conversation_id", threadId);
            blockIntent.putExtra("message_info", messageInfo);
            PendingIntent blockPendingIntent = PendingIntent.getService(context, 0,
                    blockIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.addAction(R.drawable.ic_action_bad, action2, blockPendingIntent);

        } else {
            if (isMsgReply == true) {
                final CharSequence replyAction = context.getString(R.string.reply_message);
                // Opens the conversation screen with the same extras as tapping the notification
                // body.
                Intent replyIntent = new Intent(context, ConversationActivity.class);
                replyIntent.putExtra("extra_conversation_id", threadId);
                replyIntent.putExtra("is_from_notification", true);
                PendingIntent pendingIntentReply = PendingIntent.getActivity(context, 0,
                        replyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.addAction(R.drawable.ic_action_reply, replyAction, pendingIntentReply);
            }
        }
    }

    public static long[] getVibrationPattern() {
        // Read on each call, so a changed pattern applies to the next notification.
        final int vibPatternId = AppPreferences.getVibPatternId();
        return getVibrationPatternById(vibPatternId);
    }

    public static long[] getVibrationPatternById(int id) {
        return DeviceUtils.getVibrationPattern(id);
    }

    /**
     * Returns true only if the Conversations row with _ID threadId exists and is not
     * BLOCK-imported, conversationId is positive, that folder's alerts are on, and threadId is not
     * the selected conversation. A null context or a threadId of 0 or less gives false.
     */
    private static boolean shouldShowNotification(Context context, long threadId, long conversationId) {
        boolean bRequest = false;

        if (context == null || threadId <= 0) {
            return false;
        }

        // Thread_id = CONVERSATION_ID

        // 1. 차단 목록에 있는지 처리 (대화 정보를 찾지 못한 경우도 차단으로 처리)
        ContentResolver cr = context.getContentResolver();

        String selection = BaseColumns._ID + " = " + threadId;
        Cursor cursor = cr.query(Conversations.CONTENT_URI, null, selection, null, null);
        boolean isBlocked = true;
        if (cursor != null) {
            if (cursor.moveToFirst() == true ) {
                int fieldIndex = cursor.getColumnIndexOrThrow("thread_import_type");

                IBNConstants.ImportType importType = IBNConstants.ImportType.get(cursor.getInt(fieldIndex));
                // Only the BLOCK type counts as blocked; any other type lets the folder checks
                // run.
                isBlocked = importType == IBNConstants.ImportType.BLOCK;
            }
            cursor.close();
        }

        if (isBlocked == false) {
            bRequest = true;
        } else {
            bRequest = false;
        }

        if (bRequest == true) {
            // 차단하지 않는다.
            bRequest = false;

            // 2. 폴더의 알림 설정과 현재 선택된 대화인지 처리
            if (conversationId > 0) {
                boolean isNotiEnabled = FolderDataHandler.isNotiEnabled(context, conversationId);

                if (ConversationSelection.getInstance().isSelectedId(threadId) == false) {
                    bRequest = isNotiEnabled;
                }
            }
        }

        return bRequest;
    }

    /**
     * Reads notify_type of the FolderList row with _ID threadId. Returns -1 for a null context or
     * an id of 0 or less, and 1 when the query gives no cursor or no row. isNotifiable accepts
     * only 0.
     */
    public static int getNotifyType(Context context, long threadId) {
        int notiType = -1;
        if (context == null || threadId <= 0)
            return notiType;

        ContentResolver cr = context.getContentResolver();

        String where = BaseColumns._ID + " = " + threadId;
        Cursor cursor = cr.query(FolderList.CONTENT_URI, null, where, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst() == true) {
                int fieldIndex = cursor.getColumnIndexOrThrow("notify_type");
                notiType = cursor.getInt(fieldIndex);
            } else {
                notiType = 1;
            }

            cursor.close();
        } else {
            notiType = 1;
        }
        return notiType;
    }

    /**
     * isNoti true skips every check. new Handler() binds to the calling thread's looper, so this
     * must run on a looper thread, and the task runs later on that thread, not inline.
     */
    public static void postNotification(final Context context, final long threadId, final long conversationId,
                                        final long id, MessageInfo messageInfo, boolean isNoti) {
        boolean noti = false;
        if (isNoti == true) {
            noti = true;
        } else {
            noti = shouldShowNotification(context, conversationId, threadId);
        }

        if (noti == true) {
            Handler handler1 = new Handler();
            handler1.post(new NotificationPostTask(context, messageInfo, threadId, conversationId, id));
        }
    }

    //1 이면 안됨
    static boolean isNotifiable(Context context, long threadId) {
        // Negative ids return false here; 0 passes through, but getNotifyType returns -1 for it,
        // so it is still not notifiable.
        return threadId < 0 ? false : getNotifyType(context, threadId) == 0;
    }

    public static void setNotifiedConversation(Context context, long conversationId) {
        // The context is not used; the id is kept in preferences for cancelNotificationIfCurrent.
        AppPreferences.setConversationIdLatestReceived(conversationId);
    }

    public static void cancelNotificationIfCurrent(Context context, long id) {
        // Removes notification 1 only when id matches the last conversation stored by
        // setNotifiedConversation.
        if (AppPreferences.getConversationIdLatestReceived() == id) {
            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(1);
        }
    }
}

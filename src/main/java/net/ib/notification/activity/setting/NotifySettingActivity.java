/*
 * Builds a notification settings screen with three per-category rows and a set of global controls.
 * Each row's on/off switch and display mode (notify type 0 or 1) are read from and written to
 * FolderDataHandler, keyed by the row's title string. The global sound, vibrate, LED, ringtone,
 * sleep-mode and message-preview controls are backed by AppPreferences. onCreate builds everything
 * through initViews, then may expand one row chosen by the "extra_list_type" intent extra. View
 * clicks all go through onClick, which uses each view's integer tag to find its row; one
 * MediaPlayer field holds the current sound preview and is released before each new preview and in
 * onDestroy.
 */
package net.ib.notification.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import java.io.IOException;

import net.ib.notification.R;
import net.ib.notification.activity.lock.ActivityTracker;
import net.ib.notification.animation.AnimationHelper;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.utils.NotificationUtils;
import net.ib.notification.utils.ThemeUtils;
import net.ib.notification.utils.TrackerUtil;

public class NotifySettingActivity extends Activity implements View.OnClickListener, View.OnLongClickListener {

    private Context mContext;
    /**
     * Category number from the launching intent; -1 when the extra is absent, which leaves every
     * row collapsed.
     */
    private int listType;
    /**
     * Row labels in display order; each label is also the key passed to FolderDataHandler, and its
     * index matches itemHolders and the tags set in createItemHolder.
     */
    private String[] titles;
    /**
     * Parallel to titles: holder i belongs to the row whose views carry tag i.
     */
    NotifySettingViewHolder[] itemHolders;
    private LinearLayout container;
    private int spareIntA = 0;
    private int spareIntB = 0;
    private View pendingView = null;
    private Handler mHandler = new Handler();
    /**
     * Player for the current sound preview, or null when none is held.
     */
    private MediaPlayer mediaPlayer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so this call stays
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout is inflated after the theme call.
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_setting_notify);
        mContext = this;
        // initViews runs before the intent is read, so the holders exist when a row is clicked
        // below; the early return only skips that auto-expand.
        initViews();

        if (getIntent() != null) {
            listType = getIntent().getIntExtra("extra_list_type", -1);
        } else {
            return;
        }

        // Maps the list type to a row index: INFO to 0, PAYMENT to 1 and UNKNOWN to 2, matching
        // the order of titles; any other number leaves holder null and nothing is clicked.
        if (listType != -1) {
            NotifySettingViewHolder holder = null;
            try {
                if (listType == IBNConstants.ListType.INFO.getNumber()) {
                    holder = itemHolders[0];
                } else if (listType == IBNConstants.ListType.PAYMENT.getNumber()) {
                    holder = itemHolders[1];
                } else if (listType == IBNConstants.ListType.UNKNOWN.getNumber()) {
                    holder = itemHolders[2];
                }

                if (holder != null) {
                    // performClick goes through onClick's llTop case, which expands this row,
                    // collapses the others and marks the tutorial done.
                    holder.vibrationLayout.performClick();
                }
            } catch (Exception e) {
                // Failures are reported to Crashlytics only when it is initialized; otherwise they
                // are dropped and the screen stays open.
                if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                    com.crashlytics.android.Crashlytics.logException(e);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // Paired with checkLockOnScreenOff in onResume: the timer starts each time the activity
        // stops being visible.
        ActivityTracker.startLockTimer(mContext);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.checkLockOnScreenOff(mContext);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TrackerUtil.sendScreen(getString(R.string.net_ib_notification_activity_setting_NotifySettingActivity));
    }

    @Override
    protected void onDestroy() {
        // Releases the preview player before the activity goes away so playback does not outlive
        // the screen.
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Redraws one row: the header formats the title into a string resource, the switch takes the
     * stored enabled flag, and updateModeIcons sets icons and summary. Since updateStatusText
     * sends a tracking event, each refresh sends one, three in total while initViews runs.
     */
    private void refreshItem(int position) {
        NotifySettingViewHolder holder = itemHolders[position];
        holder.titleText.setText(mContext.getString(R.string.setting_popup_list_text, titles[position]));
        boolean isEnabled = FolderDataHandler.isNotiEnabledByFolder(mContext, titles[position]);
        holder.divider.setSelected(isEnabled);
        updateModeIcons(titles[position], holder, isEnabled, FolderDataHandler.getNotifyType(mContext, titles[position]));
    }

    private void initViews() {
        container = (LinearLayout) findViewById(R.id.llContainter);

        // Order here fixes each row's index, and onCreate's list-type mapping relies on it.
        titles = new String[]{mContext.getString(R.string.alram_info), mContext.getString(R.string.alram_credit), mContext.getString(R.string.alram_unknown)};
        itemHolders = new NotifySettingViewHolder[titles.length];

        for (int i = 0; i < titles.length; i++) {
            // Inflated without a parent and attached only once the holder is set up.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_item_setting_notify, null);
            itemHolders[i] = createItemHolder(i, itemView);
            // refreshItem reads itemHolders[i], so it must follow the assignment above.
            refreshItem(i);
            container.addView(itemView);
        }

        // Chooses whether to run the LED tutorial. With no stored timestamp (below 1) it always
        // runs. If more than a week has passed since the last showing, Math.random()*10 falls in
        // [0,10) and the check "<= 3" selects about 30% of visits. Within a week of a showing it
        // never runs.
        if (!AppPreferences.isNotiSettingTutorialDone()) {
            boolean isTutorialTarget = false;
            long timestamp = System.currentTimeMillis();
            long tutorialTimestamp = AppPreferences.getNotiSettingTutorialTimestamp();
            long weekTime = DateUtils.WEEK_IN_MILLIS;
            long diff = timestamp - tutorialTimestamp;
            if (diff > weekTime && tutorialTimestamp >= 1) {
                double random = Math.random() * 10;
                if (random <= 3) {
                    isTutorialTarget = true;
                }
            } else if (AppPreferences.getNotiSettingTutorialTimestamp() < 1) {
                isTutorialTarget = true;
            }

            if (isTutorialTarget) {
                // Starts after a 400 ms delay, while the timestamp is saved at once, so the
                // one-week window starts from this visit.
                new Handler().postDelayed(new LedBlinkStartRunnable(this), 400);
                AppPreferences.updateNotiSettingTutorialTimestamp();
            }
        }

        TextView tvRingTone = (TextView) findViewById(R.id.tvRingtone);
        String notiSoundStr = AppPreferences.getNotiSound();
        // Checks that the stored sound URI still resolves. If the query returns nothing, the
        // preference is cleared and the label falls back to the silence string. onActivityResult
        // repeats this logic, so the two copies must change together.
        if (notiSoundStr != null) {
            Cursor cursor = mContext.getContentResolver().query(Uri.parse(notiSoundStr), null, null, null, null);
            if (cursor == null || cursor.getCount() < 1) {
                AppPreferences.setNotiSound(null);
                tvRingTone.setTextColor(Color.BLACK);
                tvRingTone.setText(R.string.silence);
            } else {
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws if the provider row has no TITLE column.
                    int colIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE);
                    String title = cursor.getString(colIndex);
                    tvRingTone.setText(title);
                }
            }

            // The cursor is closed on both branches whenever the query returned one.
            if (cursor != null) {
                cursor.close();
            }
        } else {
            tvRingTone.setTextColor(Color.BLACK);
            tvRingTone.setText(R.string.silence);
        }

        findViewById(R.id.rlSound).setOnClickListener(this);
        findViewById(R.id.rlVibrate).setOnClickListener(this);
        findViewById(R.id.rlLed).setOnClickListener(this);
        // Vibrate and LED take both a click (toggle) and a long click (options dialog); sound
        // takes only the click.
        findViewById(R.id.rlVibrate).setOnLongClickListener(this);
        findViewById(R.id.rlLed).setOnLongClickListener(this);

        boolean isSound = AppPreferences.isAlertSound();
        boolean isVibrate = AppPreferences.isAlertVibrate();
        boolean isLed = AppPreferences.isAlertLed();
        findViewById(R.id.iv_sound).setSelected(isSound);
        findViewById(R.id.iv_vibrate).setSelected(isVibrate);
        // With a custom LED color the colored dot replaces the default icon, and iv_led's selected
        // state is left untouched on that branch.
        if (AppPreferences.isLedColorEnabled()) {
            setLedIndicatorVisible(true);
            setLedCustomColor(AppPreferences.getLedColor());
        } else {
            setLedIndicatorVisible(false);
            findViewById(R.id.iv_led).setSelected(isLed);
        }
        ((TextView) findViewById(R.id.tv_led)).setTextColor(isLed ? 0xFF3AAFFF : 0xFFB0B0B0);
        ((TextView) findViewById(R.id.tv_sound)).setTextColor(isSound ? 0xFF3AAFFF : 0xFFB0B0B0);
        ((TextView) findViewById(R.id.tv_vibrate)).setTextColor(isVibrate ? 0xFF3AAFFF : 0xFFB0B0B0);

        // The ringtone row shows only while sound alerts are on; toggleSound expands or collapses
        // it afterwards.
        findViewById(R.id.layout_select_ringtone).setVisibility(isSound ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_select_ringtone).setOnClickListener(this);

        boolean enabledHiddenFunc = AppPreferences.isHiddenFunc();
        findViewById(R.id.layout_sleep_mode).setVisibility(enabledHiddenFunc ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_sleep_mode).setOnClickListener(this);

        int nSleepMode = AppPreferences.getNotiSleepMode();
        // Indexed directly by the stored sleep mode, so that value must be 0 or 1, in the same
        // order as the items in showSleepModeDialog.
        int[] stringIds = new int[]{
                R.string.setting_noti_sleep_mode_none, R.string.setting_noti_sleep_mode_8am};
        ((TextView) findViewById(R.id.tvSleepMode)).setText(stringIds[nSleepMode]);

        boolean isPreview = AppPreferences.isNotiSettingPreviewMsg();
        RelativeLayout viewPreview = (RelativeLayout) findViewById(R.id.layout_preview);
        viewPreview.setOnClickListener(this);
        viewPreview.findViewById(R.id.viewSwitch).setSelected(isPreview);
        // Tag -1 marks the preview switch, which shares the viewSwitch id with the row switches;
        // onClick tells them apart by the negative position.
        viewPreview.findViewById(R.id.viewSwitch).setTag(-1);
        viewPreview.findViewById(R.id.viewSwitch).setOnClickListener(this);
    }

    /**
     * Tags every clickable child with the row index i so onClick can find the row. All clicks come
     * back to this activity.
     */
    private NotifySettingViewHolder createItemHolder(int i, View itemView) {
        NotifySettingViewHolder holder = new NotifySettingViewHolder(this);
        holder.titleText = (TextView) itemView.findViewById(R.id.tvTitle);
        holder.summaryText = (TextView) itemView.findViewById(R.id.tvCurMode);
        holder.divider = itemView.findViewById(R.id.viewSwitch);
        holder.divider.setTag(i);
        holder.divider.setOnClickListener(this);
        holder.arrowIcon = (ImageView) itemView.findViewById(R.id.ivArrow);
        holder.checkIcon = (ImageView) itemView.findViewById(R.id.ivModePopup);
        holder.checkIcon.setTag(i);
        holder.checkIcon.setOnClickListener(this);
        holder.ledIcon = (ImageView) itemView.findViewById(R.id.ivModeStatus);
        holder.ledIcon.setTag(i);
        holder.ledIcon.setOnClickListener(this);
        holder.ledLayout = (LinearLayout) itemView.findViewById(R.id.llMode);
        holder.vibrationLayout = (LinearLayout) itemView.findViewById(R.id.llTop);
        holder.vibrationLayout.setTag(i);
        holder.vibrationLayout.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        // Defaults for untagged views, the global controls. Tagged row views load their title,
        // holder and current stored state before the switch.
        String titleStr = "";
        int position = 0;
        boolean isEnabled = false;
        int notifyType = 0;
        NotifySettingViewHolder holder = null;
        if (v.getTag() != null) {
            position = (Integer) v.getTag();
            // A negative tag, which only the preview switch has, skips the row lookup and leaves
            // holder null.
            if (position >= 0) {
                titleStr = titles[position];
                holder = itemHolders[position];
                isEnabled = FolderDataHandler.isNotiEnabledByFolder(mContext, titleStr);
                notifyType = FolderDataHandler.getNotifyType(mContext, titleStr);
            }
        }
        switch (v.getId()) {
            // Tapping a header toggles its mode panel. Expanding one panel collapses every other
            // row's panel, so only the tapped row is asked to stay open.
            case R.id.llTop:
                // Any header tap counts as finishing the tutorial.
                if (!AppPreferences.isNotiSettingTutorialDone()) {
                    AppPreferences.setNotiSettingTutorialDone(true);
                }
                if (holder.ledLayout.getVisibility() == View.VISIBLE) {
                    AnimationHelper.collapse(holder.ledLayout);
                } else {
                    AnimationHelper.expand(holder.ledLayout);
                    for (int i = 0; i < itemHolders.length; i++) {
                        if (i != position)
                            AnimationHelper.collapse(itemHolders[i].ledLayout);
                    }
                }
                break;

            case R.id.layout_select_ringtone:
                // The listener is removed and the row disabled so a second tap cannot launch
                // another picker; onActivityResult restores both for request code 1.
                findViewById(R.id.layout_select_ringtone).setOnClickListener(null);
                findViewById(R.id.layout_select_ringtone).setEnabled(false);
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                // 알림음만 선택하도록 한다.
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                // Popup Title을 설정합니다.
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.setting_sound));
                // Default 벨소리도 표시할 것인지를 설정합니다.
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
                // 현재 선택된 벨소리를 설정합니다.
                String notiSoundStr = AppPreferences.getNotiSound();
                if (notiSoundStr != null) {
                    Uri defaultRingtoneUri = Uri.parse(notiSoundStr);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, defaultRingtoneUri);
                } else {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, "");
                }
                // Intent를 띄운다.
                startActivityForResult(intent, 1);

                break;

            case R.id.layout_sleep_mode:
                showSleepModeDialog();
                break;

            case R.id.viewSwitch:
                // The global preview switch: flip the stored preview flag, reflect it on its
                // switch and report the new value.
                if (position < 0) {
                    boolean isPreview = AppPreferences.isNotiSettingPreviewMsg();
                    AppPreferences.setNotiSettingPreviewMsg(!isPreview);
                    ((RelativeLayout) findViewById(R.id.layout_preview)).findViewById(R.id.viewSwitch).setSelected(!isPreview);
                    TrackerUtil.sendEvent(getString(R.string.net_ib_notification_activity_setting_NotifySettingActivity), "속성", "메시지 미리보기 설정 값 : " + AppPreferences.isNotiSettingPreviewMsg());
                    break;
                }
                // A row switch: flip and save the enabled flag, then redraw the switch and icons
                // with the unchanged notify type.
                isEnabled = !isEnabled;
                FolderDataHandler.setNotiEnabled(mContext, titleStr, isEnabled);
                holder.divider.setSelected(isEnabled);
                updateModeIcons(titleStr, holder, isEnabled, notifyType);
                break;

            case R.id.rlSound:
                toggleSound();
                break;

            case R.id.rlVibrate:
                toggleVibrate();
                break;

            case R.id.rlLed:
                toggleLed();
                break;

            case R.id.ivModePopup:
                // The mode icons act only on enabled rows; this one stores type 0 and ivModeStatus
                // stores type 1.
                if (isEnabled) {
                    notifyType = 0;
                    FolderDataHandler.setNotifyType(mContext, titleStr, notifyType);
                    updateModeIcons(titleStr, holder, isEnabled, notifyType);
                }
                break;

            case R.id.ivModeStatus:
                if (isEnabled) {
                    notifyType = 1;
                    FolderDataHandler.setNotifyType(mContext, titleStr, notifyType);
                    updateModeIcons(titleStr, holder, isEnabled, notifyType);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns true only for the vibrate and LED rows; other long clicks are left unhandled.
        boolean isHandled = false;
        String[] patternStrings = getResources().getStringArray(R.array.vib_patterns);
        switch (v.getId()) {
            case R.id.rlVibrate:
                isHandled = true;
                int patternId = AppPreferences.getVibPatternId();
                // Clamps the stored pattern id into the array's range so the dialog gets a valid
                // checked index; for example, id 5 with four patterns becomes 0.
                if (patternId < 0 || patternId >= patternStrings.length) {
                    patternId = 0;
                }
                // The selection, OK and cancel handlers are separate listener classes constructed
                // with this activity.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.choose_noti_vibrate))
                        .setSingleChoiceItems(patternStrings, patternId, new VibrationPreviewListener(this))
                        .setPositiveButton(android.R.string.ok, new RingtoneSelectListener(this))
                        .setNegativeButton(android.R.string.cancel, new NotifyCancelListener(this))
                        .create();
                dialog.show();
                break;

            case R.id.rlLed:
                isHandled = true;
                // 다이얼로그를 보여주고..
                View colorView = LayoutInflater.from(this).inflate(R.layout.dialog_color_picker, null);

                ColorPicker picker = (ColorPicker) colorView.findViewById(R.id.picker);
                // The picker opens on the currently stored LED color.
                picker.setColor(AppPreferences.getLedColor());

                AlertDialog dialog2 = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.choose_noti_led_color))
                        .setView(colorView)
                        .setPositiveButton(android.R.string.ok, new LedColorPickListener(this, picker))
                        .setNeutralButton(getString(R.string.set_to_default), new LedDisableListener(this))
                        .setNegativeButton(android.R.string.cancel, new NotifyDismissListener(this))
                        .create();
                dialog2.show();
                break;
        }

        return isHandled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the picker launch in onClick.
        if (requestCode == 1) {
            // Re-enabled whatever the result, so cancelling the picker also restores the row.
            findViewById(R.id.layout_select_ringtone).setOnClickListener(this);
            findViewById(R.id.layout_select_ringtone).setEnabled(true);
            if (resultCode == Activity.RESULT_OK) {
                TextView tvRingTone = (TextView) findViewById(R.id.tvRingtone);
                // The picker returns a null URI when silence is chosen, which is stored as null
                // and shown as the silence label.
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                String notiSoundStr = null;
                if (uri != null) {
                    notiSoundStr = uri.toString();
                }
                // Saved before validation; the query below clears it again if the URI does not
                // resolve.
                AppPreferences.setNotiSound(notiSoundStr);
                if (notiSoundStr != null) {
                    Cursor cursor = mContext.getContentResolver().query(Uri.parse(notiSoundStr), null, null, null, null);
                    if (cursor == null || cursor.getCount() < 1) {
                        AppPreferences.setNotiSound(null);
                        tvRingTone.setTextColor(Color.BLACK);
                        tvRingTone.setText(R.string.silence);
                    } else {
                        if (cursor.moveToFirst()) {
                            int colIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE);
                            String title = cursor.getString(colIndex);
                            tvRingTone.setText(title);
                        }
                    }

                    if (cursor != null) {
                        cursor.close();
                    }

                } else {
                    tvRingTone.setTextColor(Color.BLACK);
                    tvRingTone.setText(R.string.silence);
                }
            }
        }
    }

    /**
     * LED를 기본 LED 표시 UI와 커스텀 색상 표시 UI중에서 어느걸 보여줄지 결정한다.
     */
    protected void setLedIndicatorVisible(boolean visible) {
        // Exactly one of the two indicators is visible; INVISIBLE keeps the hidden one's layout
        // space.
        findViewById(R.id.iv_led).setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.iv_led_custom).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 커스텀 LED 색상 UI의 색을 결정한다.
     */
    protected void setLedCustomColor(int color) {
        // Converts 20 dp to pixels for the current display; at density 2.0 this gives 40 px.
        int dimen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, this.getResources().getDisplayMetrics());
        ShapeDrawable sd = new ShapeDrawable(new OvalShape());
        sd.setIntrinsicHeight(dimen);
        sd.setIntrinsicWidth(dimen);
        sd.getPaint().setColor(color);
        ((ImageView) findViewById(R.id.iv_led_custom)).setBackgroundDrawable(sd);
    }

    /**
     * 미디어플레이어를 릴리즈한다.
     */
    private void releasePlayer() {

        // stop and release sit in separate try blocks so a failing stop still reaches release; the
        // field is nulled only after release succeeds.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                if (com.crashlytics.android.Crashlytics.getInstance().isInitialized())
                    com.crashlytics.android.Crashlytics.logException(e);
            }

            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                if (com.crashlytics.android.Crashlytics.getInstance().isInitialized())
                    com.crashlytics.android.Crashlytics.logException(e);
            }
        }
    }

    /**
     * 설정된 사운드를 미디어플레이어로 재생한다.
     */
    private void startPreview(String previewUrl) {
        // Any previous player is released first, so at most one player is held at a time.
        releasePlayer();
        mediaPlayer = new MediaPlayer();

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        try {
            // Scales playback by the notification stream's current level over its maximum. The
            // float cast avoids integer division, so 5 of 7 gives about 0.71 instead of 0.
            float curVol = (float) audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) / audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
            mediaPlayer.setVolume(curVol, curVol);

            mediaPlayer.setDataSource(this, Uri.parse(previewUrl));
            // prepare runs synchronously before start; only IOException is caught here.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized())
                com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    private void toggleSound() {
        // Flips the stored flag first and then drives the UI from the new value.
        boolean isSound = !AppPreferences.isAlertSound();
        AppPreferences.setAlertSound(isSound);
        findViewById(R.id.iv_sound).setSelected(isSound);

        ((TextView) findViewById(R.id.tv_sound)).setTextColor(isSound ? 0xFF3AAFFF : 0xFFB0B0B0);
        if (isSound) {
            AnimationHelper.expand(findViewById(R.id.layout_select_ringtone));

            String alertSound = AppPreferences.getNotiSound();
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // A preview plays only when a sound URI is stored.
            if (alertSound != null && AppPreferences.isAlertSound()) {
                startPreview(alertSound);
            }
        } else {
            AnimationHelper.collapse(findViewById(R.id.layout_select_ringtone));
        }
    }

    private void toggleVibrate() {
        boolean isVibrate = !AppPreferences.isAlertVibrate();
        AppPreferences.setAlertVibrate(isVibrate);
        findViewById(R.id.iv_vibrate).setSelected(isVibrate);
        ((TextView) findViewById(R.id.tv_vibrate)).setTextColor(isVibrate ? 0xFF3AAFFF : 0xFFB0B0B0);
        // The sample vibration plays only when vibration is being turned on.
        if (isVibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(NotificationUtils.getVibrationPattern(), -1);
        }
    }

    private void toggleLed() {
        boolean isLed = !AppPreferences.isAlertLed();
        AppPreferences.setAlertLed(isLed);
        findViewById(R.id.iv_led).setSelected(isLed);
        ((TextView) findViewById(R.id.tv_led)).setTextColor(isLed ? 0xFF3AAFFF : 0xFFB0B0B0);
        // When turned on, a 10 ms vibration gives feedback and the indicator choice is refreshed
        // from the LED color flag.
        if (isLed) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(10);
            setLedIndicatorVisible(AppPreferences.isLedColorEnabled());
        }
    }

    private void showSleepModeDialog() {
        // Item order must match stringIds in initViews, since the stored sleep mode is used as the
        // checked index in both.
        CharSequence[] items = new CharSequence[]{
                getString(R.string.setting_noti_sleep_mode_none), getString(R.string.setting_noti_sleep_mode_8am)
        };
        int nSleepMode = AppPreferences.getNotiSleepMode();
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.setting_noti_sleep_mode)
                .setSingleChoiceItems(items, nSleepMode, new SleepModeSelectListener(this, items))
                .create();

        dialog.show();
    }

    /**
     * Colors the summary by the enabled flag and labels it by notify type: 0 gives the popup
     * string and any other value the second string. It then sends a tracking event with the title,
     * flag and label.
     */
    private void updateStatusText(String contactStr, NotifySettingViewHolder holder, boolean isEnabled, int notifyType) {
        if (isEnabled) {
            holder.summaryText.setTextColor(0xFF0C8BFF);
        } else {
            holder.summaryText.setTextColor(0xFFA2A2A2);
        }
        String menuStr;
        if (notifyType == 0) {
            menuStr = getString(R.string.pop_up_h);
        } else {
            menuStr = getString(R.string.setting_popup_noti_h);
        }
        holder.summaryText.setText(menuStr);
        TrackerUtil.sendEvent(getString(R.string.net_ib_notification_activity_setting_NotifySettingActivity), "속성", "알림 표시 방법[" + contactStr + "/" + isEnabled + "/" + menuStr + "]");
    }

    /**
     * Chooses the two icons from the enabled flag and notify type; a disabled row shows the same
     * pair for both types. Every row redraw passes through here and then updates the summary text.
     */
    private void updateModeIcons(String contactStr, NotifySettingViewHolder holder, boolean isEnabled, int notifyType) {
        if (isEnabled) {
            if (notifyType == 0) {
                holder.checkIcon.setImageResource(ThemeUtils.getThemedDrawable(7));
                holder.ledIcon.setImageResource(ThemeUtils.getThemedDrawable(10));
            } else {
                holder.checkIcon.setImageResource(ThemeUtils.getThemedDrawable(8));
                holder.ledIcon.setImageResource(ThemeUtils.getThemedDrawable(9));
            }
        } else {
            holder.checkIcon.setImageResource(ThemeUtils.getThemedDrawable(11));
            holder.ledIcon.setImageResource(ThemeUtils.getThemedDrawable(12));
        }
        updateStatusText(contactStr, holder, isEnabled, notifyType);
    }
}

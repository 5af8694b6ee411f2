package net.ib.notification.activity.setting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import app.log.Logger;
import net.ib.common.widget.CustomToast;
import net.ib.notification.R;
import net.teltavo.activity.BlockedListActivity;
import net.ib.notification.activity.addon.TextoryActivity;
import net.ib.notification.activity.lock.ActivityTracker;
import net.ib.notification.adapter.FontChooserAdapter;
import net.ib.notification.adapter.SettingMainAdapter;
import net.ib.notification.adapter.UpdateListAdapter;
import net.ib.notification.animation.ViewAnimationFactory;
import net.ib.notification.appwidget.ShortcutAppWidgetProvider;
import net.ib.notification.constant.IBNConstants.ImportType;
import net.ib.notification.constant.IBNConstants.ReleaseMarketInfo;
import net.ib.notification.constant.IBNConstants.ReleaseMarketInfo.ReleaseMarketType;
import net.ib.notification.constant.IBNConstants.TransferType;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.conversation.MessageDao;
import net.ib.notification.conversation.SenderInfo;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.network.IbnHttpClient;
import net.ib.notification.new_sms.SendProgressDialog;
import net.ib.notification.provider.ConversationInfo;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.refactor.ConversationActivity;
import net.ib.notification.refactor.sync.ConversationOrganizer;
import net.ib.notification.utils.DeviceUtils;
import net.ib.notification.utils.ThemeUtils;
import net.ib.notification.utils.TrackerUtil;
import net.ib.notification.web.WebViewActivity;

/**
 *
 * 설정 화면<br>
 */
public class SettingMainActivity extends Activity implements AdapterView.OnItemClickListener {

    Context mContext;
    ListView listView;
    SettingMainAdapter settingAdapter;
    private String[] settingItems;
    private CustomToast toast = null;
    protected long lastVersionClickTime = 0;
    protected int versionClickCount = 0;
    /**
     * Read from the "hidden_func" preference in onCreate and flipped by tapping the version item.
     * It is static, so every instance of this screen shares it.
     */
    public static boolean hiddenFunc = false;
    /**
     * Message 0 sent to this handler asks for a list refresh.
     */
    private Handler handler = new Handler(new AdapterRefreshCallback(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content view is set, which is why this
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_setting_main);
        mContext = this;

        initViews();

        IbnHttpClient.requestSettings(handler);

        // Read after initViews. A later change only shows on the title separators once the screen
        // is recreated.
        hiddenFunc = AppPreferences.getPrefs().getBoolean("hidden_func", false);
        
        //  hide title_separator according to hiddenFunc
        findViewById(R.id.title_separator).setVisibility(hiddenFunc ? View.GONE : View.VISIBLE);
        findViewById(R.id.title_separator_hidden).setVisibility(hiddenFunc ? View.VISIBLE : View.GONE);

        // Update notes show once: the version is saved right after the dialog opens, so later
        // launches skip it until the check passes again.
        if (AppPreferences.isUpdatePopupNeeded(mContext)) {
            showUpdateDialog();
            AppPreferences.saveUpdatePopupVersion(mContext);
        }
    }

    @Override
    protected void onStop() {
        // The tracker is told before super.onStop. This pairs with onActivityResumed in onResume.
        ActivityTracker.startLockTimer(mContext);
        super.onStop();
    }
	@Override
	protected void onStart() {
		super.onStart();
		TrackerUtil.sendScreen(getString(R.string.net_ib_notification_activity_setting_SettingMainActivity));
	}

    /**
     * Builds the update notes dialog from R.array.update_list. The detail button gets a listener
     * but is hidden, so it cannot be tapped as laid out.
     */
    private void showUpdateDialog() {
        Dialog dialog = new Dialog(mContext);
        LayoutInflater inflater = getLayoutInflater();
        View updateView = inflater.inflate(R.layout.dialog_update, null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button detailBtn = (Button)updateView.findViewById(R.id.btnDetail);
        Button closeBtn = (Button)updateView.findViewById(R.id.btnClose);
        ListView updateList = (ListView)updateView.findViewById(R.id.lvUpdateList);
        updateList.setDivider(null);

        updateList.setAdapter(new UpdateListAdapter(mContext, getResources().getStringArray(R.array.update_list)));

        detailBtn.setOnClickListener(new BlogLinkClickListener(this, dialog));
        detailBtn.setVisibility(View.GONE);

        closeBtn.setOnClickListener(new DismissDialogClickListener(this, dialog));

        // The title feature must be requested before setContentView. The transparent window
        // background lets the layout draw its own frame.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(updateView, layoutParams);
        dialog.show();
    }

    @Override
    protected void onResume() {
        // Queues a list refresh before the rest of resume runs. It is handled on a later pass of
        // the main loop.
        handler.sendEmptyMessage(0);
        super.onResume();
        ActivityTracker.checkLockOnScreenOff(mContext);
        // The theme is applied on every resume as well as in onCreate.
        ThemeUtils.applyTheme(this);
        redrawWindow();
    }

    /**
     * 각종 화면 객체 생성 및 초기화
     */
    private void initViews() {

        // settingItems must be filled before the adapter is built, because it is the array the
        // adapter shows and onItemClick indexes.
        loadSettingItems();

        listView = (ListView)findViewById(R.id.list);

        settingAdapter = new SettingMainAdapter(this, settingItems);
        listView.setAdapter(settingAdapter);
        listView.setOnItemClickListener(this);
    }



    /**
     * Setting Array 로딩 <br>
     * setting_items Array 에서 현재 SDK 버전에 해당하지 않는 항목을 제외함<br>
     * 리스트 아이템의 스트링을 이용해 항목별 처리를 함.<br>
     */
    private void loadSettingItems() {

        AppPreferences.isHiddenFunc();

        String[] items = getResources().getStringArray(R.array.setting_items);
        settingItems = items;

        // On API 19 and later the SMS-only notification item is dropped; below 19 the default SMS
        // app item is dropped. Items are matched by their localized label, so array strings must
        // equal these resources exactly.
        ArrayList<String> tempItems = new ArrayList<String>();
        for (String item : items) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!getString(R.string.setting_sms_noti_msg_exclusive).equals(item))
                    tempItems.add(item);
            } else {
                if (!getString(R.string.default_sms_app).equals(item))
                    tempItems.add(item);
            }
        }
        settingItems = new String[tempItems.size()];
        settingItems = tempItems.toArray(settingItems);
    }

    /**
     * Items are dispatched by comparing the clicked label with string resources, not by position,
     * so reordering R.array.setting_items needs no change here. Some checks ignore case, others do
     * not.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrackerUtil.sendEvent(getString(R.string.net_ib_notification_activity_setting_SettingMainActivity),"항목 클릭","항목 : " + settingItems[position]);    
        if (getString(R.string.setting_notice_msg).equals(settingItems[position])) {
            // 공지사항 Url
			Intent webViewer = new Intent(this, WebViewActivity.class);
			webViewer.putExtra("extra_webview_url", "http://app.example/Notice.php");
			startActivity(webViewer);
        } else if (getString(R.string.setting_passwd_msg).equals(settingItems[position])) {
            Intent intent = new Intent(mContext, LockActivity.class);
            intent.putExtra("extra_set_mode", AppPreferences.getLockMode());
            startActivity(intent);
        } else if (getString(R.string.setting_item_font_size).equalsIgnoreCase(settingItems[position])) {
            showFontSizeDialog();
        } else if (getString(R.string.setting_item_manage_blocked_list).equalsIgnoreCase(settingItems[position])) {
            if (countBlockedItems() > 0) {
                startActivity(new Intent(this, BlockedListActivity.class));
            } else {
                showToast(R.string.toast_msg_empty_blocked_list);
            }
        } else if (getString(R.string.setting_item_backup_textory).equalsIgnoreCase(settingItems[position])) {
            Intent intent = new Intent();
            intent.putExtra("caller", "setting");
            TextoryActivity.launchPopup(SettingMainActivity.this, intent);
        } else if (getString(R.string.setting_popup).equals(settingItems[position])) {
            startActivity(new Intent(this, NotifySettingActivity.class));
        } else if (getString(R.string.setting_sound).equals(settingItems[position])) {

            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.setting_sound));
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);

            String savedNotiSoundUri = AppPreferences.getNotiSound();

            if (savedNotiSoundUri != null) {
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(savedNotiSoundUri));
            } else {
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, "");
            }

            // Request code 1; the picked sound is stored in onActivityResult.
            startActivityForResult(intent, 1);

        } else if (getString(R.string.setting_recommend_friends_title).equals(settingItems[position])) {
            //  친구 추천하기 다이얼로그 노출
            showShareDialog(mContext);
        } else if (getString(R.string.setting_recommend_ask_to_admin).equals(settingItems[position])) {
            //  관리자에게 문의하기
            openAdminConversation();
        } else if (getString(R.string.setting_version).equals(settingItems[position])) {

            long currentTime = System.currentTimeMillis();
            long timeDiff = currentTime - lastVersionClickTime;

            // Counts quick taps. The first tap sets the count to 1, and each tap within 500 ms of
            // the previous one adds 1. A slower tap resets the count to 0 without counting itself.
            if (versionClickCount > 0) {

                if (timeDiff < 500) {
                    ++versionClickCount;
                } else {
                    versionClickCount = 0;
                    lastVersionClickTime = 0;
                }

            } else {
                ++versionClickCount;
            }

            lastVersionClickTime = System.currentTimeMillis();

            // Fires on the 11th tap in a row, for example eleven taps about 400 ms apart. The flag
            // is then flipped and committed.
            if (versionClickCount > 10) {
                versionClickCount = 0;
                hiddenFunc = hiddenFunc ? false : true;
                AppPreferences.getPrefs().edit()
                        .putBoolean("hidden_func", hiddenFunc)
                        .commit();
                CustomToast.makeToast(this, "Hidden function: " + (hiddenFunc ? "enabled" : "disabled"), Toast.LENGTH_SHORT).show();

                updateShortcutVisibility();
                // The screen is recreated so onCreate rereads the flag and swaps the title
                // separators.
                finish();
                startActivity(getIntent());
            }
        } else if (getString(R.string.setting_noti_arrival).equals(settingItems[position])) {
            startActivity(new Intent(this, NotifySettingActivity.class));
        } else if (getString(R.string.setting_item_theme).equals(settingItems[position])) {
            showThemeDialog();
        } else if (getString(R.string.setting_item_re_organize_conversation).equals(settingItems[position])) {
            reorganizeConversations();
        } else if (getString(R.string.default_sms_app).equals(settingItems[position])) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // If this app is already the default, the user picks another SMS receiver from a
                // list and DefaultSmsClickListener sends the change request. defaultPackage then
                // stays null, so no request is sent here. Otherwise this app asks to become the
                // default.
                String defaultPackage = null;
                if (DeviceUtils.isDefaultSmsApp(this)) {
                    String[] packages = DeviceUtils.getSmsReceiverPackages(this);
                    if (packages == null || packages.length < 1) {
                        CustomToast.makeToast(this, "기본 SMS 앱으로 변경 가능한 앱을 찾을 수 없습니다.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    String[] labels = new String[packages.length];

                    for (int i = 0; i < packages.length; i++) {
                        labels[i] = DeviceUtils.getAppLabel(SettingMainActivity.this, packages[i]);
                    }

                    new AlertDialog.Builder(SettingMainActivity.this)
                            .setTitle(R.string.default_sms_app)
                            .setSingleChoiceItems(labels, -1, null)
                            .setPositiveButton(android.R.string.ok, new DefaultSmsClickListener(this, packages))
                            .setNegativeButton(android.R.string.cancel, new DismissOnClickListener(this))
                            .create()
                            .show();
                } else {
                    defaultPackage = getPackageName();
                }

                if (!TextUtils.isEmpty(defaultPackage)) {
                    Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                    intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, defaultPackage);
                    // Request code 3; onActivityResult stores whichever package ended up as the
                    // default.
                    startActivityForResult(intent, 3);
                }
            } else {
                Logger.errorCaller("Not suppoerted feature!! 4.0 requried at least.");
            }
        } else if (getString(R.string.show_terms).equals(settingItems[position])) {
            startActivity(new Intent(mContext, TermsSettingActivity.class));
        } else if (getString(R.string.setting_hidden_upload_manage_number).equals(settingItems[position])) {
            // The entered text is checked by PasswordConfirmListener when OK is pressed.
            final EditText pw = new EditText(mContext);
            new AlertDialog.Builder(mContext)
                    .setView(pw)
                    .setTitle("Input Password")
                    .setPositiveButton(R.string.ok, new PasswordConfirmListener(this, pw))
                    .show();
        }
    }

    /**
     * Starts ChannelSyncThread. Called from PasswordConfirmListener once the entered text matches.
     */
    final void startWorker() {
        new ChannelSyncThread(this).start();
    }

    /**
     * The shortcut widget provider is enabled only while the hidden flag is on. DONT_KILL_APP
     * keeps the process running while the component state changes.
     */
    protected void updateShortcutVisibility() {
        boolean hidden = AppPreferences.getPrefs().getBoolean("hidden_func", false);
        PackageManager packageManager = getPackageManager();
        if (packageManager != null) {
            packageManager.setComponentEnabledSetting(
                    new ComponentName(getApplicationContext(),
                            ShortcutAppWidgetProvider.class),
                    (hidden ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED),
                    PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Request codes: 1 is the ringtone picker, 2 only refreshes the list, 3 is the default SMS app
     * change. Other codes and non-OK results are ignored.
     */
    @TargetApi(19)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    String toSave;
                    // A silent or cleared choice comes back as a null URI and is stored as null.
                    if (uri != null) {
                        toSave = uri.toString();
                    } else {
                        toSave = null;
                    }

                    AppPreferences.setNotiSound(toSave);
                    settingAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    settingAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    // Stores the package the system now reports as default, which may differ from
                    // the one requested.
                    AppPreferences.setKitkatDefaultAppPackageName(Telephony.Sms.getDefaultSmsPackage(this));
                    settingAdapter.notifyDataSetChanged();
                }
                break;
        }

    }

    /**
     * 관리자와 대화 열기
     */
    private void openAdminConversation() {
        // Opens the conversation with the fixed admin address, creating it first if none exists.
        Intent intent = new Intent(mContext, ConversationActivity.class);
        long convId = ConversationDataHandler.getConversationIdByPhoneNumber(this, "15990000");
        // A non-positive id means no conversation yet. A received, already-read welcome message is
        // inserted first because the conversation row needs its id. The conversation is created
        // next, and the message is then linked back to it.
        if (convId <= 0) {
            MessageInfo info = new MessageInfo();
            info.setThreadId(-1);
            info.setMsgId(convId);
            info.setDate(System.currentTimeMillis());
            info.setSourceInfo(null);
            info.setContactName(getString(R.string.app_name));
            info.setAddress("15990000");
            info.setSubject(SenderInfo.getLogoPathFromDatabase(SettingMainActivity.this, "15990000"));
            info.setMessageBody(getString(R.string.tong_tong_msg));
            info.clearAttachments();
            info.setTransferType(TransferType.RECEIVED_READ);

            Uri uri = MessageDao.insertMessage2(SettingMainActivity.this, info, true);
            long messageId = ContentUris.parseId(uri);

            ConversationInfo conversationInfo = new ConversationInfo("15990000",
                    getString(R.string.app_name), messageId, info);
            conversationInfo.setRowId(FolderDataHandler.getTypeNormal());

            uri = ConversationDataHandler.createConversationWithoutAttachment(this, conversationInfo, ImportType.SERVER);
            convId = ContentUris.parseId(uri);
            MessageDao.updateConversationIdByMessageId(SettingMainActivity.this, convId, messageId);
        }

        intent.putExtra("extra_conversation_id", convId);
        startActivity(intent);
    }

    /**
     * 친구 추천하기
     * @param context
     */
    protected void showShareDialog(Context context) {
        // BadTokenException is thrown when the window token is gone, for example while the
        // activity is finishing. It is reported only when Crashlytics is initialized.
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String[] shareMethod = {getString(R.string.kakao), getString(R.string.sms)};
            builder.setItems(shareMethod, new InviteDialogClickListener(this, context))
            .show();

        } catch (WindowManager.BadTokenException e) {
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
    }

    /**
     * 메시지통으로만 알림 받기 기능 enable/disable 전환
     */
    public void toggleSmsOnlyNotification() {
        // Flips the stored flag. When the flag turns on, a notice is shown and sync-after-delete
        // is turned off. The list is refreshed in both cases.
        boolean isSmsSyncOffNoti = !AppPreferences.isSmsSyncOffNoti();
        AppPreferences.setSmsSyncOffNoti(isSmsSyncOffNoti);
        TrackerUtil.sendEvent(getString(R.string.net_ib_notification_activity_setting_SettingMainActivity),"속성","메시지통으로만 알림 받기 : " + isSmsSyncOffNoti);    
        
        //  메시지통으로만 알림받기가 설정된 경우 안내창을 노출
        if (isSmsSyncOffNoti) {
            try {
                AlertDialog.Builder builderAlert = new AlertDialog.Builder(SettingMainActivity.this);
                builderAlert.setMessage(R.string.setting_sms_off_noti_alert)
                        .setPositiveButton(R.string.confirm, null)
                        .show();
            } catch (WindowManager.BadTokenException e) {
                if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                    com.crashlytics.android.Crashlytics.logException(e);
                }
            }

            AppPreferences.setSmsSyncAfterDelete(false);
        }
        
        handler.sendEmptyMessage(0);
    }

    /**
     * 마켓의 최신 버전 체크(업데이트 유도)
     */
    public void openMarketUpdate() {
        // Stays false if the package lookup fails, so the market page is opened anyway.
        boolean isLatestVersion = false;

        try {
            String nowVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            String lastestVersion = AppPreferences.getLatestVersion();

            isLatestVersion = DeviceUtils.isLatestVersion(nowVersion, lastestVersion);

        } catch (PackageManager.NameNotFoundException e) {
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }

        if (isLatestVersion) {
            return;
        }

        // The release market decides which store URI is opened. A missing store app only shows a
        // toast.
        if (ReleaseMarketInfo.marketType.equals(ReleaseMarketType.SK.name())) {
            try {
                Uri marketUri = Uri.parse("tstore://PRODUCT_VIEW/TSTORE_PRODUCT_ID/0");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                mContext.startActivity(marketIntent);
            } catch (ActivityNotFoundException anfe) {
                if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                    com.crashlytics.android.Crashlytics.logException(anfe);
                }

                CustomToast.makeText(mContext, R.string.toast_tstore_is_not_installed, Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                final String appPackageName = "net.ib.notification";
                Uri marketUri = Uri.parse("market://details?id=" + appPackageName);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                mContext.startActivity(marketIntent);
            } catch (ActivityNotFoundException anfe) {
                if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                    com.crashlytics.android.Crashlytics.logException(anfe);
                }

                CustomToast.makeText(mContext, R.string.toast_market_is_not_installed, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * The checked item is ThemeUtils.getThemeType(), so it must be 0 for white or 1 for black to
     * match this array's order.
     */
    public void showThemeDialog() {
        String[] themeNames = { getString(R.string.theme_white), getString(R.string.theme_black), };
        new AlertDialog.Builder(this).setTitle(R.string.setting_item_theme)
                .setSingleChoiceItems(themeNames, ThemeUtils.getThemeType(), new EmptyDialogListener(this))
                .setCancelable(true)
                .setPositiveButton(android.R.string.yes, new RestartOnSelectListener(this))
                .setNegativeButton(android.R.string.no, new DismissDialogListener(this))
                .create().show();
    }

    private void showFontSizeDialog() {
        String[] fontSizes = {
                getString(R.string.font_size_small),
                getString(R.string.font_size_normal),
                getString(R.string.font_size_large),
                getString(R.string.font_size_huge)
        };

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View fontSizeView = inflater.inflate(R.layout.dialog_font_size_chooser, null);
        FontChooserAdapter adapter = new FontChooserAdapter(SettingMainActivity.this, fontSizes);
        ListView lvFontSize = (ListView)fontSizeView.findViewById(R.id.lv_font_size_chooser);
        lvFontSize.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(SettingMainActivity.this);
        builder.setTitle(R.string.setting_item_font_size);
        builder.setView(fontSizeView);
        // The dialog is built before the listener so the listener can hold it.
        final AlertDialog dialog = builder.create();

        lvFontSize.setOnItemClickListener(new FontSelectListener(SettingMainActivity.this, dialog));

        dialog.show();
    }

    /**
     * Refreshes the list while toggling the decor view, leaving it invisible and posting
     * ShowDecorViewRunnable 500 ms later. Each step has its own try so one failure does not skip
     * the rest. Does nothing until initViews has set the list and its adapter.
     */
    final void redrawWindow() {
        if (listView == null || listView.getAdapter() == null) {
            //  do nothing
            return;
        }
        
        try {
            getWindow().getDecorView().setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }

        try {
            getWindow().getDecorView().setVisibility(View.VISIBLE);
        } catch (Exception e) {
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }

        handler.sendEmptyMessage(0);

        try {
            getWindow().getDecorView().setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }

        try {
            getWindow().getDecorView().postDelayed(new ShowDecorViewRunnable(this), 500L);
        } catch (Exception e) {
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
    }

    final void showToast(int resId) {
        CustomToast.makeToast(this, getString(resId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation runs after super.finish() every time the screen closes, including the
        // restart after the hidden toggle.
        ViewAnimationFactory.overrideSettingClose(this);
    }

    /**
     * Returns 0 when there is no context or the query gives no cursor. The cursor is closed once
     * counted.
     */
    private int countBlockedItems() {
        int rowCount = 0;
        if (mContext != null) {
            Cursor cursor = ConversationDataHandler.getBlockedConversations(mContext);

            if (cursor != null) {
                rowCount = cursor.getCount();
                cursor.close();
            }
        }

        return rowCount;
    }

    /**
     * Here the version item opens the market update, while onItemClick counts version taps for the
     * hidden flag.
     */
    public void onSettingItemSelected(String item) {
        if (getString(R.string.setting_version).equals(item)) {            
            openMarketUpdate();
        } else if (getString(R.string.setting_sms_noti_msg_exclusive).equals(item)) {
            toggleSmsOnlyNotification();
        } else if (getString(R.string.setting_item_theme).equals(item)) {
            showThemeDialog();
        }
    }

    private void reorganizeConversations() {
        // Shown before start() so progress is visible. The callback dismisses it on both success
        // and failure.
        final SendProgressDialog dialog = new SendProgressDialog(this, 0, false);
        ConversationOrganizer organizer = new ConversationOrganizer(this, new SettingConversationCallback(this, dialog));
        dialog.show();
        organizer.setKeepExisting(false);
        organizer.setProgressDialog(dialog);
        organizer.start();
    }
}

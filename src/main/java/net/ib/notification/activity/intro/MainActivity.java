/*
 * Runs the app's entry screen in one of two modes, chosen in onCreate by whether the terms were
 * accepted. Without acceptance it shows a two-step terms layout driven by IntroClickListener and
 * the agree flags, and sets the SMS length limit through fetchDeviceInfo. With acceptance,
 * initMain builds a three-tab ViewPager of message folders and the bottom buttons, registers
 * broadcast receivers, then either starts the first SMS sync or registers the SMS observer. Tab
 * positions 0, 1 and 2 map to the normal, payment and unknown folder types in every mapping method
 * here. Helper listeners, receivers and runnables each receive this activity and call back into
 * its package-private methods.
 */
package net.ib.notification.activity.intro;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import app.log.Logger;
import ib.mn.network.util.SmsUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.ib.notification.R;
import net.ib.notification.activity.addon.TextoryActivity;
import net.ib.notification.activity.lock.ActivityTracker;
import net.ib.notification.activity.setting.SettingMainActivity;
import net.ib.notification.adapter.CatchAppAdapter;
import net.ib.notification.animation.ViewAnimationFactory;
import net.ib.notification.constant.IBNConstants;
import net.ib.notification.constant.IBNConstants.ListType;
import net.ib.notification.conversation.FolderDataHandler;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.global.GlobalApplication;
import net.ib.notification.global.PathConstants;
import net.ib.notification.network.IbnHttpClient;
import net.ib.notification.new_sms.SendProgressDialog;
import net.ib.notification.new_sms.SendSMSActivity;
import net.ib.notification.refactor.ConversationListFragment;
import net.ib.notification.refactor.ConversationListFragment2;
import net.ib.notification.refactor.ListMenuFragment;
import net.ib.notification.refactor.MainPagerAdapter;
import net.ib.notification.refactor.OnMenuItemSelectedListener;
import net.ib.notification.refactor.PaymentListFragment;
import net.ib.notification.refactor.TabIndicator;
import net.ib.notification.refactor.TabIndicatorGroup;
import net.ib.notification.refactor.sync.MessageSyncManager;
import net.ib.notification.utils.BadgeUtils;
import net.ib.notification.utils.DeviceUtils;
import net.ib.notification.utils.ThemeUtils;
import net.ib.notification.utils.TrackerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 메인 액티비티
 */
public class MainActivity extends ActionBarActivity implements PathConstants {

    Toast toast = null;
    /**
     * Action string registered on syncFinishedReceiver together with the sync-finished action, so
     * that one receiver handles both broadcasts.
     */
    public static String actionSendLogDialog = "action_send_log_dialog";

    // SMS 동기화 다이얼로그
    SendProgressDialog syncDialog;

    // 동기화 결과 수신을 위한 브로드캐스트 리시버
    private BroadcastReceiver syncFinishedReceiver = new MessageSyncReceiver(this);

    // 하단 메뉴 버튼
    ImageButton newSmsButton;
    ImageButton settingButton;

    // 메뉴 버튼 클릭 리스너
    private View.OnClickListener menuClickListener = new TabButtonClickListener(this);

    // 탭 버튼 롱 클릭 리스너
    private View.OnLongClickListener tabLongClickListener = new TabLongClickListener(this);

    // 배지용 핸들러
    Handler mainHandler = new Handler(new BadgeMessageHandler(this));

    // 배지 업데이트 시작용 브로드캐스트 리시버
    private BroadcastReceiver badgeReceiver = new BadgeReceiver(this);

    // 탭 미읽음 카운트 표시용 핸들러
    Handler badgeHandler = new Handler(new ItemCountMessageHandler(this));

    // 뷰 페이저
    ViewPager pager = null;

    // 탭 인디케이터 그룹
    TabIndicatorGroup tabIndicatorGroup = null;

    // 오버플로우 메뉴 처리용 프래그먼트
    private ListMenuFragment menuFragment = null;
    /**
     * Receives overflow-menu selections from menuFragment; onSearchRequested also calls it
     * directly with the search item id.
     */
    private OnMenuItemSelectedListener menuListener = new MenuActionListener(this);

    // 페이지 이동 리스너 세팅
    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    /**
     * Registered in initMain for the ACTION_ANIMATE_TAB broadcast and unregistered in onDestroy.
     */
    private BroadcastReceiver tabAnimReceiver = new TabAnimateReceiver(this);
    String intentData;

    // 약관동의를 위한 변수 정의
    ScrollView firstStepView;
    ScrollView secondStepView;
    RelativeLayout startLayout; // 첫 화면
    LinearLayout agreeCheckLayout; // 동의 버튼 레이아웃
    LinearLayout personCheckLayout; // 개인정보 수집/이용 버튼 레이아웃
    RelativeLayout agreeAllLayout; // 전체 동의 버튼
    TextView agreeLinkText; // 동의 링크 텍스트
    TextView personLinkText; // 개인정보 링크 텍스트
    ImageView agreeCheckIcon; // 동의 버튼 체크 이미지
    ImageView personCheckIcon; // 개인정보 수집/이용 버튼 체크 이미지
    /**
     * showSecondStepIfAgreed moves to the second terms page only when this flag and personChecked
     * are both true.
     */
    boolean agreeChecked = false; // 동의 버튼 체크 여부
    boolean personChecked = false; // 개인정보 수집/이용 버튼 체크 여부

    // 약관 화면 클릭 리스너
    private View.OnClickListener termsClickListener = new IntroClickListener(this);

    // 문자가로채기 처리 변수 정의
    RelativeLayout smsCatchLayout;
    /**
     * Filled lazily by detectCatchApps and left null when no matching receiver is found; it backs
     * the overlay grid's adapter.
     */
    List<ResolveInfo> catchReceivers;

    /**
     * Assigned to this activity at the start of initMain; the terms-only path never runs initMain.
     */
    Context mContext;

    /**
     * Stores the newest device SMS id, its date and the total row count in AppPreferences. Rows
     * are sorted by id descending, so the first row is the newest. An empty provider stores
     * nothing, and a null cursor is skipped.
     */
    final void setLatestDeviceSmsInfo() {
        // Get content provider's URI
        String uriStr = SmsUtil.getSmsUri(mContext);
        if (!"content://sms".equals(uriStr)) {
            Logger.errorCaller("[IBN]MainActivity.setLatestDeviceSMSInfo() - Invalid uri. End with no work.");
            return;
        }

        // Get id, date, total
        Uri uri = Uri.parse(uriStr);
        ContentResolver cr = this.getContentResolver();
        Cursor c = cr.query(uri, null, null, null, SmsUtil.getIdColumn(mContext) + " DESC");
        if (c != null) {
            try {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    AppPreferences.setLatestDeviceSmsCount(c.getCount());
                    AppPreferences.setLatestDeviceSmsId( c.getLong(c.getColumnIndexOrThrow(SmsUtil.getIdColumn(mContext))) );
                    AppPreferences.setLatestDeviceSmsDate(c.getLong(c.getColumnIndexOrThrow(SmsUtil.getDateColumn(mContext))));
                }
            } finally {
                // Closing in finally releases the cursor even if a column lookup throws.
                c.close();
            }
        }
    }

    /**
     * setPackage limits resolution of this action to the app's own package; since Android 5.0,
     * startService rejects service intents that are fully implicit.
     */
    final void startRegisterObserver() {
        Intent actionIntent = new Intent("net.ib.notification.REGISTER_OBSERVER");
        actionIntent.setPackage(getPackageName());
        mContext.startService(actionIntent);
    }

    @Override
    protected void onStop() {
        // Starts the lock timer on every stop, whichever mode the screen is in.
        ActivityTracker.startLockTimer(mContext);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before either setContentView call so that the inflated layouts use
        // it.
        ThemeUtils.applyTheme(this);

        // 약관 동의 여부 확인
        if (AppPreferences.isAgreeTerms()) {  // true : 약관에 동의하여 이용 중이면 메인 화면 초기화
            initMain();
        } else { // 이용약관을 읽고 동의 입력을 하지 않은 경우
            // The terms layout runs without an action bar; initMain shows it again when the main
            // layout is set.
            getSupportActionBar().hide();

            setContentView(R.layout.activity_terms);
            initTermsViews();
            // Sets the SMS length limit on the terms path as well, because initMain is not reached
            // until the terms are accepted.
            fetchDeviceInfo();
        }
    }

    /**
     * Builds the main screen. The order matters: the content view comes before any findViewById,
     * the menu fragment before the pager, and the dialog and buttons before registerReceivers,
     * which may show syncDialog.
     */
    protected void initMain() {

        TrackerUtil.sendScreen(getString(R.string.net_ib_notification_refactor_MainActivity));

        mContext = this;

        String device = AppPreferences.getSmsCapability();

        // If the stored capability says messaging works, the default-SMS chooser is offered.
        // Otherwise, on KitKat or later while this app is the default SMS app, a warning toast may
        // follow.
        if (DeviceUtils.isMessagingEnabled(device)) {
            GlobalApplication.getInstance().showDefaultSmsChooserIfKitKat(this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(this))) {
            Random rnd = new Random();
            // nextInt(7) yields 0..6, and the check below passes only for 0 or 1, so the toast
            // appears on about 2 of 7 launches. It never appears while the capability string is
            // empty.
            int rand = rnd.nextInt(7);

            if (!TextUtils.isEmpty(device) && rand < 2) {
                Toast.makeText(this, String.format(getString(R.string.not_support_device_warning_message), android.os.Build.MODEL), Toast.LENGTH_SHORT).show();
            }
        }

        setContentView(R.layout.activity_main);
        getSupportActionBar().show();


        // Must run before setupPager: setupPager ends with setMenuListType, which does nothing
        // while menuFragment is null.
        setupMenuFragment();
        // Builds the adapter, the indicator group and the three tabs, then applies the current
        // page's selection state.
        setupPager();

        // 하단 버튼 및 다이얼로그 기본 설정
        initSmsDialogAndButtons();

        // 리시버들 등록
        registerReceivers();

        // 설정 버튼 배지 업데이트 여부 결정
        updateSettingBadge();

        // 메인 탭 애니메이션 리시버 등록
        try {
            // Registration is wrapped so that a failure here only logs and does not abort the rest
            // of initMain.
            registerReceiver(tabAnimReceiver, new IntentFilter("net.ib.notification.ACTION_ANIMATE_TAB"));
        } catch (Exception e) {
            Logger.logThrowable(e);
        }


        // 은행 메시지 마이그레이션 처리
        migrateBankMessages();

        // When the ticker is due and the first sync has already happened, TabRefreshRunnable is
        // posted 100 ms later on this thread's looper.
        if (shouldShowTextoryTicker(this) && AppPreferences.isInitSyncRef()) {
            new Handler().postDelayed(new TabRefreshRunnable(this), 100);
        }
    }

    /**
     * Runs the bank message migration on a background thread, only after the first sync has
     * completed and only while the migration flag is still unset.
     */
    private void migrateBankMessages() {
        // Do bank msg migration
        if (!AppPreferences.isBankMigration() && AppPreferences.isInitSyncRef()) {
            Logger.verboseCaller("Do bank msg migration!!!");

            Thread t = new BankMigrationThread(this);
            t.start();
        }
    }

    /*
     * 내부 동작에 필요한 리시버류 등록
     */
    private void registerReceivers() {
        // 수신처리
        IntentFilter filter = new IntentFilter();
        filter.addAction(actionSendLogDialog);
        filter.addAction("net.ib.notification.action.ACTION_MESSAGE_SYNC_FINISHED");
        // This receiver is unregistered in onDestroy.
        registerReceiver(syncFinishedReceiver, filter);

        // 초기 동기화가 된 적이 없으면 동기화 진행
        if (!AppPreferences.isInitSyncRef()) {
            // First-run path: the dialog cannot be cancelled (see initSmsDialogAndButtons) and is
            // handed to MessageSyncManager, which runs the sync.
            syncDialog.show();// 프로그레스 표시

            MessageSyncManager.getInstance(mContext).startSync(syncDialog);

        } else { // 초기 동기화가 된 적이 있는 경우
            // Once a sync has already happened, the observer service is started immediately, and
            // an event request is then sent through requestSyncMessages.
            startRegisterObserver();
            requestSyncMessages();
        }


        // NotificationRefreshRunnable runs 10 seconds after the receivers are registered.
        new Handler().postDelayed(new NotificationRefreshRunnable(this), 10000);

        // 배지 업데이트 시작 트리거 리시버 등록
        IntentFilter badgeFilter = new IntentFilter("net.ib.notification.ACTION_CHECK_BADGE_COUNT");
        // A registration failure is reported, and also logged to Crashlytics when that library has
        // been initialized; the activity keeps running without the badge receiver.
        try {
            registerReceiver(badgeReceiver, badgeFilter);
        } catch (Exception e) {
            Logger.reportThrowable(e);
            if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
        }
    }
    /**
     * Issues IbnHttpClient.requestGetEvent and hands the response to an EventWebViewCallback bound
     * to this activity.
     */
    final void requestSyncMessages() {
        IbnHttpClient.requestGetEvent(new EventWebViewCallback(this));
    }

    private void processIntentTab() {
        // Runs InviteKakaoThread off the main thread; onResume sets intentData before calling
        // this.
        new InviteKakaoThread(this).start();
    }

    /*
     * SMS 동기화용 프로그레스 다이얼로그 및 하단 버튼 기본 설정
     */
    private void initSmsDialogAndButtons() {
        // Non-cancelable so that back or an outside touch cannot dismiss it while the first sync
        // runs.
        syncDialog = new SendProgressDialog(mContext, -1, true);
        syncDialog.setCancelable(false);
        syncDialog.setTitle(getString(R.string.sync_dialog_msg_callback));

        newSmsButton = (ImageButton) findViewById(R.id.btn_new_sms);
        newSmsButton.setOnClickListener(menuClickListener);

        settingButton = (ImageButton) findViewById(R.id.btn_setting);
        settingButton.setOnClickListener(menuClickListener);
        // The setting button shares the click listener with the new-message button and also gets a
        // long-click handler.
        settingButton.setOnLongClickListener(new MenuLongClickListener(this));

        // detectCatchApps clears the install flag, so this overlay can appear at most once each
        // time that flag is set.
        if (detectCatchApps()) { // 문자를 가로챌 수 있는 앱이 있으면 안내 레이아웃 표시
            // Inflated with no parent and added to the window's decor view below, so it covers the
            // whole window, action bar included.
            smsCatchLayout = (RelativeLayout)getLayoutInflater().inflate(R.layout.sms_catch_layout, null);

            TextView guideText = (TextView) smsCatchLayout.findViewById(R.id.sms_catch_guide_msg);
            guideText.setText(Html.fromHtml(getString(R.string.sms_catch_msg)));
            Button closeBtn = (Button) smsCatchLayout.findViewById(R.id.sms_catch_close_btn);
            closeBtn.setOnClickListener(catchClickListener);
            // The close button and the dimmed area share one listener that removes the overlay.
            smsCatchLayout.findViewById(R.id.sms_catch_opacity).setOnClickListener(catchClickListener);
            GridView catchGrid = (GridView) smsCatchLayout.findViewById(R.id.sms_catch_grid);
            catchGrid.setOnItemClickListener(new LaunchAppItemClickListener(this));
            // catchReceivers is non-empty here, because detectCatchApps returned true.
            catchGrid.setAdapter(new CatchAppAdapter(this, catchReceivers));

            FrameLayout rootLayout = (FrameLayout) getWindow().getDecorView();
            rootLayout.addView(smsCatchLayout);
        }

    }

    // 문자가로채기 그리드 외의 부분 클릭시 레이아웃 제거
    private View.OnClickListener catchClickListener = new OverlayRemoveClickListener(this);

    // 문자가로채기 레이아웃 제거
    @Override
    public void finish() {
        // While the interception overlay is attached, finish only removes it and clears the field;
        // a second call then finishes the activity. Back press therefore closes the overlay first.
        if (smsCatchLayout != null) {
            FrameLayout rootLayout = (FrameLayout) getWindow().getDecorView();
            rootLayout.removeView(smsCatchLayout);
            smsCatchLayout = null;
        } else {
            super.finish();
        }
    }

    /**
     * 문자가로채기 가능한 App이 있는지 체크
     * @return 표시할 앱이 있으면 true
     */
    private boolean detectCatchApps() {
        // Scans the receivers of SMS_RECEIVED and collects user apps registered at the highest
        // priority. It also records once whether a money-book or diary app is present. Returns
        // true only when at least one app was collected.
        boolean result = false;
        // 처리가 필요한 시점에만 동작
        if(!AppPreferences.isInstallApp())
            return result;
        // Clearing the flag before the scan means a later call returns false immediately.
        AppPreferences.setInstallApp(false);

        int size = IBNConstants.excludedPackages.length;
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // Flags 0 queries with no extra filtering; each result describes one receiver component.
        List<ResolveInfo> queryReceivers = getPackageManager().queryBroadcastReceivers(intent, 0);
        boolean needSetSmsSyncOff = false;
        for (ResolveInfo resolveInfo : queryReceivers) {
            // App 제외처리
            boolean isIgnored = false;
            for (int i = 0; i < size; i++) {
                // Prefix match on the receiver's class name; one matching entry is enough to skip
                // the receiver.
                if (resolveInfo.activityInfo.name.startsWith(IBNConstants.excludedPackages[i])) {
                    isIgnored = true;
                    break;
                }
            }
            // 제외 대상 앱은 건너뜀
            if (isIgnored)
                continue;

            // 문자 가계부 검사
            if (!AppPreferences.isMoneyBookChecked()) {
                // App labels are matched as regular expressions from string resources, and only
                // until the money-book check has been recorded.
                if (resolveInfo.loadLabel(getPackageManager()).toString().matches(getString(R.string.app_catch_matches_moneybook)) || resolveInfo.loadLabel(getPackageManager()).toString().matches(getString(R.string.app_catch_matches_diary))) {
                    needSetSmsSyncOff = true;
                }
            }

            // 최고 우선순위로 수신하는 사용자 앱만 표시 대상에 추가
            if (resolveInfo.priority == Integer.MAX_VALUE && !((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                // Only receivers at priority Integer.MAX_VALUE whose app lacks FLAG_SYSTEM are
                // listed; the list is created on the first match.
                if (catchReceivers == null)
                    catchReceivers = new ArrayList<>();
                catchReceivers.add(resolveInfo);
            }
        }

        // 문자 가계부 앱 설치 여부에 따라 SMS 동기화 알림 설정
        if (!AppPreferences.isMoneyBookChecked()) {
            // Marked as checked so that later scans skip label matching. The SMS-sync-off
            // notification flag is stored false when a money-book or diary app was found and true
            // otherwise.
            AppPreferences.setMoneyBookChecked(true);
            if (needSetSmsSyncOff) {
                // SMS_SYNC false
                AppPreferences.setSmsSyncOffNoti(false);
            } else {
                // SMS_SYNC on
                AppPreferences.setSmsSyncOffNoti(true);
            }
        }
        // An empty or null list yields false, so no overlay is built.
        if (catchReceivers != null && catchReceivers.size() > 0) {
            result = true;
        }
        return result;
    }

    /**
     * 해당 folder 탭에 업데이트를 알리기 위한 애니메이션 적용
     * @param folderId 폴더 ID
     */
    void animateTabAt(int folderId, View view) {
        if (view != null && folderId >= 0) {
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            // Skipped for a null view or a negative folder id; otherwise a BadgeUpdateRunnable
            // runs on a new thread.
            new Thread(new BadgeUpdateRunnable(this, folderId, view)).start();
        }
    }

    @Override
    protected void onPause() {
        // Badges are reset first when this app is the default SMS app, and the icon badge count is
        // updated afterwards.
        super.onPause();

        // 기본 SMS 앱인 경우 배지 리셋
        if (DeviceUtils.isDefaultSmsApp(this)) BadgeUtils.resetBadges(this);
        // 아이콘 배지 카운트 업데이트
        BadgeUtils.updateBadgeCount(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Everything below requires accepted terms, since the views and listeners it uses are
        // created by initMain.
        if (AppPreferences.isAgreeTerms()) {
            // Stops the setting-button animation once no update popup is pending.
            if (AppPreferences.isUpdatePopupNeeded(mContext) == false) {
                resetSettingButton();
            }

            // 인텐트 데이터로 전달된 값 처리
            if (AppPreferences.isKakaoInfo() == false) {
                String intentString = getIntent().getDataString();
                if (intentString != null) {
                    intentData = intentString.replace("tong://net.ib.notification/", "");
                    if (!intentData.trim().isEmpty()) {
                        processIntentTab();
                    }
                }
            }
            // Checks the screen-off lock state on every resume.
            ActivityTracker.checkLockOnScreenOff(mContext);

            // 미처리 카운트, 설정 배지
            startBackgroundWork();

            // A changed theme restarts the screen with the same intent, so onCreate applies the
            // new theme.
            if (ThemeUtils.isThemeChanged(this))  {
                finish();
                startActivity(getIntent());
            }
        }
    }

    @Override
    protected void onDestroy() {

        // Each unregister is wrapped because unregisterReceiver throws IllegalArgumentException
        // for a receiver never registered, as on the terms-only path.
        try {
            unregisterReceiver(syncFinishedReceiver);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }

        // Dismissed here so that the dialog is not left attached to a destroyed window.
        if (syncDialog != null) {
            syncDialog.dismiss();
            syncDialog = null;
        }

        try {
            unregisterReceiver(badgeReceiver);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }

        try {
            unregisterReceiver(tabAnimReceiver);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }

        // Posted on the main looper, so ListRefreshRunnable runs 5 seconds after this activity is
        // destroyed.
        new Handler().postDelayed(new ListRefreshRunnable(this), 5000);

        super.onDestroy();
    }

    /**
     * 새 메시지 작성 화면을 띄움
     */
    final void openSendSms() {
        startActivity(new Intent(this, SendSMSActivity.class));
        // The transition override is called right after startActivity, which is where Android
        // expects it.
        ViewAnimationFactory.overrideComposeOpen(this);
    }

    /**
     * 설정 화면 띄움
     */
    final void openSettings() {
        Intent intent = new Intent(mContext, SettingMainActivity.class);
        startActivity(intent);
        ViewAnimationFactory.overrideSettingOpen(this);
    }

    /**
     * 새 메시지 도착 표시를 해당 탭에 표시
     */
    final void showTabBadge(int smsType) {

        // Tab positions follow addTabs(): 0 normal, 1 payment, 2 unknown. Non-positive types and a
        // missing tab group are ignored.
        if (smsType > 0 && tabIndicatorGroup != null) {

            // The same folder type never maps to two tabs; an unmatched positive type changes
            // nothing.
            if (smsType == FolderDataHandler.getTypeUnknown()) {
                TabIndicator tab = tabIndicatorGroup.getIndicator(2);
                if (tab != null) tab.setBadgeVisible(true);
            } else if (smsType == FolderDataHandler.getTypePayment()) {
                TabIndicator tab = tabIndicatorGroup.getIndicator(1);
                if (tab != null) tab.setBadgeVisible(true);
            } else if (smsType == FolderDataHandler.getTypeNormal()) {
                TabIndicator tab = tabIndicatorGroup.getIndicator(0);
                if (tab != null) tab.setBadgeVisible(true);
            }
        }
    }

    /**
     * 새 메시지 표시 숨기기
     */
    final void hideTabBadge(int folderId) {

        // Mirrors showTabBadge with the same tab mapping, but hides the badge; zero or negative
        // ids are ignored.
        if (folderId > 0 && tabIndicatorGroup != null) {
            if (folderId == FolderDataHandler.getTypeUnknown()) {
                TabIndicator tab = tabIndicatorGroup.getIndicator(2);
                if (tab != null) tab.setBadgeVisible(false);
            } else if (folderId == FolderDataHandler.getTypeNormal()) {
                TabIndicator tab = tabIndicatorGroup.getIndicator(0);
                if (tab != null) tab.setBadgeVisible(false);
            } else if (folderId == FolderDataHandler.getTypePayment()) {
                TabIndicator tab = tabIndicatorGroup.getIndicator(1);
                if (tab != null) tab.setBadgeVisible(false);
            }
        }
    }

    /**
     * 검색 키 입력 시 검색 메뉴 실행
     */
    @Override
    public boolean onSearchRequested() {

        // The hardware search key goes through the overflow menu's search handling; returning true
        // consumes the key.
        menuListener.onMenuItemSelected(R.id.menu_item_search);
        return true;
    }

    /*
     * 화면 전환 후 결과 받기
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 1001 needs no result handling. 1002 may ask for a switch to a folder's tab.
        if (requestCode == 1001)
        {
            // 처리 없음
        }
        else if (requestCode == 1002)
        {
            if (resultCode == Activity.RESULT_OK && data != null) {

                if (data.hasExtra("extra_switch_view_by_folder_id")) {
                    // The -1 default is never used because of the hasExtra check above; only
                    // positive ids switch tabs.
                    long folderId = data.getLongExtra("extra_switch_view_by_folder_id", -1);
                    if (folderId > 0) {
                        // 잠시 지연 후 해당 폴더 탭으로 전환
                        new Handler().postDelayed(new TabSelectRunnable(this, folderId), 500);
                    }
                }
            }
        }

        // Called for every request code, so fragments still receive their own results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 탭 선택 표시 및 애니메이션 적용
     *
     * @param position 선택된 탭 위치
     */

    final void animateTabSelection(int position) {
        // Any exception while selecting or animating is logged and not thrown.
        try {
            if (tabIndicatorGroup != null)
                tabIndicatorGroup.setIndicatorSelected(position);
            View layout = tabIndicatorGroup.getIndicator(position).getAnimLayout();
            // A width of 0 means the tab has not been laid out yet, so the animation is skipped.
            if (layout != null && layout.getWidth() > 0) {
                Animation anim = new ViewAnimationFactory(MainActivity.this, 4097, layout).createAnimation(120L);
                layout.startAnimation(anim);
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    /**
     * 메뉴에 리스트 타입을 알려줌
     */
    final void setMenuListType(int pagerPosition) {
        // Positions 0, 1 and 2 map to INFO, PAYMENT and UNKNOWN; any other position leaves the
        // list type unchanged.
        if (menuFragment != null) {
            switch (pagerPosition) {
            case 0:
                menuFragment.setListType(ListType.INFO);
                break;
            case 1:
                menuFragment.setListType(ListType.PAYMENT);
                break;
            case 2:
                menuFragment.setListType(ListType.UNKNOWN);
                break;
            }
        }
    }

    private void setupPager() {
        pager = (ViewPager) findViewById(R.id.pager_main_activity);
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // ViewPager does not call onPageSelected for the page shown at start, which is why it is
        // called by hand below.
        pager.setOnPageChangeListener(pageChangeListener);
        setupTabIndicator();
        // Tabs are added after the indicator group is found and wired, since addTabs writes into
        // it.
        addTabs();

        // Applies the selection state for the starting page, which is 0 when nothing is restored.
        pageChangeListener.onPageSelected(pager.getCurrentItem());
        setMenuListType(pager.getCurrentItem());
    }

    private void setupMenuFragment() {
        // The guard keeps a second headless menu fragment from being added; commit is
        // asynchronous, but the field is set at once.
        if (menuFragment == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            menuFragment = new ListMenuFragment();
            menuFragment.setOnMenuItemSelectedListener(menuListener);
            ft.add(menuFragment, "menu");
            ft.commit();
        }
    }

    private void setupTabIndicator() {
        tabIndicatorGroup = (TabIndicatorGroup) findViewById(R.id.ll_pager_indicator_container);
        // Tab taps go to FolderSelectListener, which receives this activity.
        tabIndicatorGroup.setOnTabSelectListener(new FolderSelectListener(this));
    }

    private void addTabs() {
        // 정보 메시지
        TabIndicator tab0 = new TabIndicator(this);
        // Each indicator pairs a fragment class name with an icon and a label resource.
        tab0.setIndicatorInfo(ConversationListFragment.class.getName(), R.drawable.tab_icon_1, R.string.alram_info);
        tab0.setDividerEnabled(false);

        // 결제 메시지
        TabIndicator tab1 = new TabIndicator(this);
        tab1.setIndicatorInfo(PaymentListFragment.class.getName(), R.drawable.tab_icon_2, R.string.alram_credit);
        tab1.setDividerEnabled(true);

        // 미분류 메시지
        TabIndicator tab2 = new TabIndicator(this);
        tab2.setIndicatorInfo(ConversationListFragment2.class.getName(), R.drawable.tab_icon_3, R.string.alram_unknown);
        tab2.setDividerEnabled(true);

        // The tags hold each tab's position as an Integer, matching the order in which the tabs
        // are added below.
        tab0.setTag(Integer.parseInt("0"));
        tab1.setTag(Integer.parseInt("1"));
        tab2.setTag(Integer.parseInt("2"));

        tab0.setOnLongClickListener(tabLongClickListener);
        tab1.setOnLongClickListener(tabLongClickListener);
        tab2.setOnLongClickListener(tabLongClickListener);

        // The order of addition fixes the indices 0, 1 and 2 that getIndicator uses throughout
        // this class.
        tabIndicatorGroup.addIndicator(tab0);
        tabIndicatorGroup.addIndicator(tab1);
        tabIndicatorGroup.addIndicator(tab2);
    }

    /**
     * 탭 위치에 해당하는 folderId를 리턴함.
     *
     * @param position 탭 위치
     * @return 해당 탭의 folderId
     */
    final int tabIdForPosition(int position) {
        // Positions outside 0..2 fall back to the unknown folder.
        int folderId = FolderDataHandler.getTypeUnknown();
        // For example, position 1 returns the payment type and position 5 returns the unknown
        // type.
        switch(position){
            case 0:
                folderId = FolderDataHandler.getTypeNormal();
                break;
            case 1:
                folderId = FolderDataHandler.getTypePayment();
                break;
            case 2:
                folderId = FolderDataHandler.getTypeUnknown();
                break;
        }
        return folderId;
    }


    /**
     * 설정 버튼 애니메이션 지움
     */
    private void resetSettingButton() {
        // Undoes the animation that updateSettingBadge may start and clears the button's selected
        // state.
        settingButton.clearAnimation();
        settingButton.setSelected(false);
    }

    /**
     * 설정 버튼 업데이트 애니메이션 시작 여부 확인
     */
    private void updateSettingBadge() {
        // When an update popup is due: on first install the version is only saved, and otherwise
        // the animation is posted so that it starts after the button is attached and laid out.
        if (AppPreferences.isUpdatePopupNeeded(mContext)) {
            if (!AppPreferences.isInitSyncRef()) {
                // 첫 설치시에는 동기화 전까지 애니메이션 보류하고 버전 정보 저장
                AppPreferences.saveUpdatePopupVersion(mContext);
            } else if (settingButton != null && settingButton.getVisibility() == View.VISIBLE) {

                // 애니메이션으로 변경 사항을 알려줌
                settingButton.post(new MenuAnimationRunnable(this));
            }
        }
    }

    /**
     * 앱 백그라운드 동작 실행
     */
    final void startBackgroundWork() {
        // 읽지않은 메시지 카운트 조회
        new Thread(new UnreadCountRunnable(this)).start();
    }

    // ============================================================
    // 이용약관 동의 관련 함수
    // ============================================================


    /**
     * 시스템 데이터 갱신 필요 여부 확인
     */

    protected void checkSystemDataUpdate() {
        // Decides whether device info should be fetched again, based on a stored next-check time
        // (default -1).
        long now = System.currentTimeMillis();
        long timestamp = PreferenceManager.getDefaultSharedPreferences(this).getLong("check_system_data_timestamp", -1);
        // The stored value is the next allowed check time, so a value still in the future skips
        // the work.
        if (timestamp > now) {
            // 다음 확인 시각 이전
        } else {
            // Wi-Fi with a known SSID is enough. Without it, a connected network is needed at
            // least 3 days after the scheduled time; the first check (timestamp -1) passes once
            // connected. A check on Wi-Fi therefore comes about 14 days after the last one,
            // otherwise about 17.
            if (!TextUtils.isEmpty(DeviceUtils.getWifiSsid(this)) ||
                    (now - timestamp >= 3 * DateUtils.DAY_IN_MILLIS && DeviceUtils.isNetworkConnected(this))) { // 3일 or wifi
                markDataChecked();
                fetchDeviceInfo();
                // Schedules the next check 14 days from now.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("check_system_data_timestamp", now + (14 * DateUtils.DAY_IN_MILLIS)).commit();
            } else {
                // wait until wifi-connected
            }
        }
    }

    protected void markDataChecked() {
        // Sets the callback-sync-required flag after data is checked.
        AppPreferences.setCallbackSyncRequired(true);
    }

    /**
     * Sets the SMS length limit in up to three steps: a default from the build time, then the
     * stored capability JSON, and only without usable JSON a Parse query for this model and SDK
     * level.
     */
    protected void fetchDeviceInfo() {
        // 빌드 시각이 2014년 1월 1일 이후면 140, 아니면 80
        Calendar limit = new GregorianCalendar(2014, 0, 1, 0, 0, 0);
        // GregorianCalendar counts months from 0, so month 0 is January; the cut-off uses the
        // default time zone.
        AppPreferences.setSmsLengthLimit(android.os.Build.TIME > limit.getTimeInMillis() ? 140 : 80);

        String capability = AppPreferences.getSmsCapability();
        if (!TextUtils.isEmpty(capability)) {
            try {
                JSONObject jsonObject = new JSONObject(capability);
                jsonObject = jsonObject.getJSONObject("smsex");
                // Raises the limit to 140 only when smsex.send and smsex.recv are both true. A
                // missing key throws JSONException and falls through to the server query.
                if (jsonObject.getBoolean("send") && jsonObject.getBoolean("recv")) {
                    AppPreferences.setSmsLengthLimit(140);
                }
                // Returns after any parseable capability, so a device with send or recv false
                // keeps the build-time default and is not queried.
                return;
            } catch (JSONException e) {
                // 파싱 실패 시 서버 조회로 진행
            }
        }

        // 단말기 모델명과 sdk version을 이용하여 Parse 서버의 DeviceInfo에서 SMS 길이 정보 획득
        ParseQuery<ParseObject> query = new ParseQuery<>("DeviceInfo");
        query.whereEqualTo("buildModel", android.os.Build.MODEL);
        query.whereEqualTo("buildSdkInt", android.os.Build.VERSION.SDK_INT);
        // SmsCapabilityCallback receives the matching DeviceInfo rows in the background.
        query.findInBackground(new SmsCapabilityCallback(this));
    }

    @Override
    public void onBackPressed() {

        // With the terms unaccepted, back from the second step returns to the first step and shows
        // the agree-all button again, instead of leaving the screen.
        if (AppPreferences.isAgreeTerms()) {
            super.onBackPressed();
        } else if (secondStepView!= null && secondStepView.getVisibility() == View.VISIBLE){
            secondStepView.setVisibility(View.GONE);
            firstStepView.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_agree_all).setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 약관동의 레이아웃 변수 초기화
     */
    private void initTermsViews() {

        // Every clickable terms view shares termsClickListener; the two check icons are only
        // looked up here, for that listener's use.
        TrackerUtil.sendScreen(getString(R.string.net_ib_notification_activity_setting_TermsSettingActivity));

        firstStepView = (ScrollView) findViewById(R.id.sv_firstStep);
        secondStepView = (ScrollView) findViewById(R.id.sv_secondStep);
        startLayout = (RelativeLayout) findViewById(R.id.rl_start);
        startLayout.setOnClickListener(termsClickListener);
        agreeCheckLayout = (LinearLayout) findViewById(R.id.ll_agree_check);
        personCheckLayout = (LinearLayout) findViewById(R.id.ll_person_check);
        agreeCheckLayout.setOnClickListener(termsClickListener);
        personCheckLayout.setOnClickListener(termsClickListener);
        agreeAllLayout = (RelativeLayout) findViewById(R.id.rl_agree_all);
        agreeAllLayout.setOnClickListener(termsClickListener);
        agreeLinkText = (TextView) findViewById(R.id.tv_agree_link);
        personLinkText = (TextView) findViewById(R.id.tv_person_link);
        agreeLinkText.setOnClickListener(termsClickListener);
        personLinkText.setOnClickListener(termsClickListener);
        agreeCheckIcon = (ImageView) findViewById(R.id.ib_agree);
        personCheckIcon = (ImageView) findViewById(R.id.ib_person);
    }

    /**
     * 이용약관을 읽고 동의를 체크한 경우 다음 화면으로 이동
     */
    final void showSecondStepIfAgreed() {
        // Both agreements must be checked before the second page is shown.
        if (agreeChecked && personChecked) {
            firstStepView.setVisibility(View.GONE);
            secondStepView.setVisibility(View.VISIBLE);
        }
    }


    // ============================================================
    // Textory Ticker
    // ============================================================

    protected void showTextoryTicker() {
        // The display time is saved before animating, so shouldShowTextoryTicker returns false for
        // the next 21 days.
        if (!TextoryActivity.isNeverShow(this) && shouldShowTextoryTicker(this)) {
            // 보여주기
            PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("textory_ticker_timestamp", System.currentTimeMillis()).commit();

            Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_inout);
            final View bottomLayout = findViewById(R.id.layout_addon_textory);
            slide.setAnimationListener(new IntroAnimationListener(this, bottomLayout));
            // The close button and the ticker body each get a listener bound to the same bottom
            // layout.
            findViewById(R.id.btn_ticker_close).setOnClickListener(new TextoryOpenClickListener(this, bottomLayout));

            bottomLayout.setOnClickListener(new TextoryBottomClickListener(this, bottomLayout));

            bottomLayout.startAnimation(slide);
        }
    }

    protected boolean shouldShowTextoryTicker(Context context) {
        // Only devices whose default language is Korean ever see the ticker.
        if (!Locale.getDefault().getLanguage().equals(Locale.KOREAN.getLanguage())) {
            // 한국어 환경에서만 출력
            return false;
        }

        long timestamp = PreferenceManager.getDefaultSharedPreferences(context).getLong("textory_ticker_timestamp", 0);
        // No saved time (0) means the ticker has never been shown, so it shows at once.
        if (timestamp <= 0) {
            // 1814400000 ms is 21 × 86,400,000 ms.
            return true;
        } else if (System.currentTimeMillis() - timestamp < 1814400000L) {
            // 21일 경과하지 않은 경우 미출력
            return false;
        }

        // 21일 경과한 경우 일정 확률로 출력
        return randomInt(0, 10) >= 10;
    }

    /**
     * Returns a value from min to max inclusive; for example (0, 10) calls nextInt(11) and gives
     * 0..10. If min exceeds max, the bound is not positive and nextInt throws
     * IllegalArgumentException.
     */
    protected int randomInt(int min, int max) {
        Random rand = new Random();
        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return rand.nextInt((max - min) + 1) + min;
    }
}

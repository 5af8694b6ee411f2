/*
 * Links a Google account to a web-to-phone service, starting on GoogleAccountFragment. Until the
 * terms are agreed, the account row opens TermsFragment. After that, it logs out the stored
 * account or opens the account picker. A picked account goes to requestUserInfo, which starts
 * GoogleTokenThread. requestUserInfoWithToken fetches the Google profile for a token, and
 * loginWithUserInfo posts that profile with the push token to the login URL; listener classes in
 * the package handle each reply. Progress dialogs are shown and hidden by posting runnables to a
 * Handler.
 */
package net.ib.notification.activity.setting;

import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.ib.notification.R;
import net.ib.notification.consent.GoogleAccountFragment;
import net.ib.notification.consent.TermsFragment;
import net.ib.notification.global.AppPreferences;
import net.ib.notification.network.GsonRequest;
import net.ib.notification.network.RequestQueueHolder;
import net.ib.notification.network.data.google.MeInfo;
import net.ib.notification.network.data.web.LoginRes;
import net.ib.notification.network.data.web.WebResponse;
import net.ib.notification.utils.CrashReporter;
import net.ib.notification.utils.TrackerUtil;
import ib.mn.network.storage.TokenMemory;

public class AccountSettingActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);

        mContext = this;

        initViews();
        // Runs after initViews, so the account fragment is already committed when any error dialog
        // appears.
        checkPlayServices();
    }

    private void checkPlayServices() {
        // 구글 플레이 서비스가 정상적인지 확인한다.

        int checkState = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        if (checkState != ConnectionResult.SUCCESS) {
            // 구글 플레이 서비스가 정상적이지 않은 경우,
            // 사용자에게 에러 다이얼로그를 보여준다.
            GooglePlayServicesUtil.showErrorDialogFragment(checkState, this, 3 );
        }
    }

    private void initViews() {
        // One dialog is created and reused for every request; it cannot be cancelled, so the user
        // waits for the reply.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false); // 취소 불허

        // 시작은 Google 계정으로.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_fragment, new GoogleAccountFragment()).commit();
    }
    
    @Override
    protected void onDestroy() {
        // Dropping the reference makes showProgress and dismissProgress, which both check for
        // null, post nothing after destruction.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        
        super.onDestroy();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        TrackerUtil.sendScreen(getString(R.string.net_ib_notification_activity_setting_AccountSettingActivity));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.rl_google_account:
            // Terms come first: until they are agreed, the account row opens TermsFragment on the
            // back stack, sliding in from the right.
            if( AppPreferences.isW2pTermsAgree() == false ) {
                // 약관 페이지로 이동
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_right_in, R.anim.fade_out).addToBackStack("back");
                ft.replace(R.id.fl_fragment, new TermsFragment()).commit();
            } else {
                // A stored account makes the row act as logout; without one, it opens the picker.
                if( AppPreferences.getWebToPhoneGoogleAccount() != null ) {
                    // 계정 로그아웃
                    requestLogout();
                } else {
                    // 계정 선택으로 이동
                    chooseGoogleAccount();
                }
            }
            break;
        case R.id.rl_agree:
            // The agreement is saved before the account row is shown again.
            AppPreferences.setW2pTermsAgree(true);

            // Replaces the terms page with the account page without adding a back stack entry.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, new GoogleAccountFragment()).commit();
            break;
        default:
        	break;
        }
    }

    /**
     * 구글계정 로그아웃 요청
     */
    private void requestLogout() {
        String pushToken =  TokenMemory.getAppKeyString(mContext);
        // Without a push token nothing is sent; the user sees a short toast and a crash report is
        // filed instead.
        if (pushToken == null) {
            Toast.makeText(mContext, "NOT_EXIST_TOKEN", Toast.LENGTH_SHORT).show();
            CrashReporter.reportCrash(mContext, new RuntimeException("[W2P] NOT_EXIST_PUSH_UUID"), false);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("PushToken", pushToken);
            params.put("Email", AppPreferences.getWebToPhoneGoogleAccount() );

            showProgress(R.string.google_account_logout_dlg_text);

            // Replies go to LogoutResponseListener and LogoutErrorListener, which both hold this
            // activity.
            GsonRequest<WebResponse> request = new GsonRequest<>(1, LOGOUT_URL, WebResponse.class, null, new LogoutResponseListener(this), new LogoutErrorListener(this));
            request.setParams(params);

            RequestQueueHolder.addToRequestQueue(request);
        }
    }

    private void chooseGoogleAccount() {
        // Cleared for each fresh pick, so the one-time token reset can happen again for the new
        // account.
        accountReset = false;
        // Limits the picker to accounts of type com.google; the result comes back under
        // REQUEST_CODE_CHOOSE_ACCOUNT.
        Intent chooseAccountIntent = AccountPicker.newChooseAccountIntent(null, null, new String[]{
                "com.google"}, false, null, null, null, null);
        startActivityForResult(chooseAccountIntent, REQUEST_CODE_CHOOSE_ACCOUNT);
    }

    private void showProgress(final int progressTextId) {
        // Skips the post if the dialog is already showing, so overlapping requests do not queue a
        // second show.
        if (progressDialog != null && !progressDialog.isShowing()) {
            // Posting through mHandler, created together with the activity on its thread, lets
            // callers use this from any thread.
            mHandler.post(new ShowProgressRunnable(this, progressTextId));
        }
    }
    
    final void dismissProgress() {
        if (progressDialog != null) {
            mHandler.post(new HideProgressRunnable(this));
        }
    }
    
    final void requestUserInfo(final String account) {
        showProgress(R.string.google_account_dlg_text);

        (new GoogleTokenThread(this, account)).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, and the screen stays as it was.
        if (requestCode == REQUEST_CODE_CHOOSE_ACCOUNT) { // 계정 선택 결과
            if (resultCode == RESULT_OK) {
                String account = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                requestUserInfo(account);
            }
        } else if (requestCode == REQUEST_CODE_RECOVERED) {
            if (resultCode == RESULT_OK) {
                String token = data.getStringExtra(AccountManager.KEY_AUTHTOKEN);
                String account = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                requestUserInfoWithToken(token, account);
            }
        }
    }

    final void requestUserInfoWithToken(final String token, final String account) {
        // 사용자 정보 얻어오기
        GsonRequest<MeInfo> request = new GsonRequest<>(0,
                "https://www.googleapis.com/oauth2/v2/userinfo?access_token=" + token, MeInfo.class, null, new MeInfoListener(this, account), new InvalidAccountErrorListener(this, token, account));
        RequestQueueHolder.addToRequestQueue(request);
    }

    final void loginWithUserInfo(MeInfo meInfo) {
        // The request is built before the token check, but it is only queued when a push token
        // exists.
        GsonRequest<LoginRes> request = new GsonRequest<>(1, LOGIN_URL, LoginRes.class, null, new LoginResponseListener(this, meInfo), new LoginErrorListener(this));

        String pushToken = TokenMemory.getAppKeyString(mContext);
        if (pushToken == null) {
            Toast.makeText(mContext, "NOT_EXIST_TOKEN", Toast.LENGTH_SHORT).show();
            CrashReporter.reportCrash(mContext, new RuntimeException("[W2P] NOT_EXIST_PUSH_UUID"), false);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("PushToken", pushToken);
            Gson gson = new Gson();
            // The whole profile is sent as one JSON string under UserInfo.
            params.put("UserInfo", gson.toJson(meInfo));

            request.setParams(params);

            RequestQueueHolder.addToRequestQueue(request);
        }
    }

    private static final String LOGOUT_URL = "https://w2p.example/API/W2P_reqLogout.php";
    private static final String LOGIN_URL = "https://w2p.example/API/W2P_resLogin.php";
    private static final int REQUEST_CODE_CHOOSE_ACCOUNT = 1;
    private static final int REQUEST_CODE_RECOVERED = 2;

    /**
     * Set once the refused token was reset for the chosen account; a second refusal stops there.
     */
    boolean accountReset;
    ProgressDialog progressDialog;
    Context mContext;
    private Handler mHandler = new Handler();
}

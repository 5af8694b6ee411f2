/*
 * Hosts the message composer. It applies the theme, shows one ComposerFragment in R.id.fragment,
 * and lets that fragment handle back presses first. Screen tracking and lock-timer calls are tied
 * to the start, resume and stop callbacks.
 */
package net.ib.notification.new_sms;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import net.ib.notification.R;
import net.ib.notification.action.ComposerFragment;
import net.ib.notification.activity.lock.ActivityTracker;
import net.ib.notification.animation.ViewAnimationFactory;
import net.ib.notification.constant.ContactProjection;
import net.ib.notification.utils.ThemeUtils;
import net.ib.notification.utils.TrackerUtil;

public class SendSMSActivity extends FragmentActivity implements ContactProjection {

  protected ComposerFragment       contactFragment = null;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before content is set, so this call comes ahead of
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    ThemeUtils.applyTheme(this);
    setContentView(R.layout.activity_send_sms);

    FragmentManager manager = getSupportFragmentManager();
    contactFragment = (ComposerFragment) manager.findFragmentById(R.id.fragment);
    // After the activity is recreated, the fragment manager restores the previous fragment. A new
    // one is added only when none is found, which avoids stacking two composers.
    if (contactFragment == null) {
      contactFragment = ComposerFragment.newInstance("");
      manager.beginTransaction().add(R.id.fragment, contactFragment).commit();
    }
  }

  @Override protected void onStart() {
    super.onStart();
    TrackerUtil.sendScreen(getString(R.string.net_ib_notification_new_sms_SendSMSActivity));
  }

  @Override protected void onStop() {
    ActivityTracker.startLockTimer(getParent());
    super.onStop();
  }

  @Override public void finish() {
    super.finish();
    // The closing transition is applied right after finish, so it replaces the default exit
    // animation.
    ViewAnimationFactory.overrideComposeClose(this);
  }
  
  @Override public void onBackPressed() {
    if (contactFragment != null) {
      // The default back action runs only when the fragment reports that it did not handle the
      // press.
      if (!contactFragment.handleBackPressed()) {
        super.onBackPressed();
      }
    } else {
      super.onBackPressed();
    }
  }
  

  @Override protected void onResume() {
    super.onResume();
    ActivityTracker.checkLockOnScreenOff(getParent());
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

}

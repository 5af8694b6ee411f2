/*
 * Plays a 100 ms ViewAnimationFactory animation of type 4098 on a tab title. It needs the
 * tab-animate action, matched ignoring case, and a non-negative position extra. The title's
 * animation layout must have a width above zero. Exceptions during lookup are reported to
 * Crashlytics when it is initialized.
 */
package net.ib.notification.activity.intro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.crashlytics.android.Crashlytics;

import net.ib.notification.animation.ViewAnimationFactory;

/**
 * Broadcast receiver of tab animation
 * 
 */
class TabAnimateReceiver extends BroadcastReceiver {

	TabAnimateReceiver(MainActivity activity) {
		this.activity = activity;
	}

	private final MainActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
	
		if(context != null && intent != null && intent.getAction() != null && 
				intent.getAction().equalsIgnoreCase("net.ib.notification.ACTION_ANIMATE_TAB")) {
			
			if(intent.hasExtra("extra_tab_position_to_animate")) {
				// The extra is known to exist, but a value that is not an int still returns the -1
				// default, which the check below rejects.
				int position = intent.getIntExtra("extra_tab_position_to_animate", -1);
				
				if(position >= 0) {
					
					try {
					
						View tabTitle = activity.tabIndicatorGroup.getIndicator(position).getAnimLayout();
						
						// A zero width means the view has not been laid out yet, so the animation
						// is skipped rather than deferred.
						if(tabTitle != null && tabTitle.getWidth() > 0) {
						
							// Animate tab
							Animation titleAnim = 
									new ViewAnimationFactory(activity, 4098, 
									tabTitle).createAnimation(100);
							tabTitle.startAnimation(titleAnim);
						}
					}
					catch(Exception e) {
						if(Crashlytics.getInstance().isInitialized()) Crashlytics.logException(e);
					}
				}
			}
		}
	}
}

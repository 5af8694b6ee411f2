package net.ib.notification.utils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import net.ib.notification.global.GlobalApplication;

public class TrackerUtil {

    /**
     * Uses the tracker held by GlobalApplication; setScreenName is called with the screen before the hit is
     * sent.
     */
    public static void sendScreen(String screen){
        Tracker tracker = GlobalApplication.getInstance().getTracker();
        tracker.setScreenName(screen);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
    
    /**
     * eventObj, action and from go to category, action and label in that order.
     */
    public static void sendEvent(String eventObj, String action, String from){
        Tracker defaultTracker = GlobalApplication.getInstance().getTracker();
        defaultTracker.send(new HitBuilders.EventBuilder().setCategory(eventObj).setAction(action).setLabel(from).build());
    }
}

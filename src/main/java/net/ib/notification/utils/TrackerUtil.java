package net.ib.notification.utils;

import com.google.android.gms.analytics.g;
import com.google.android.gms.analytics.h;
import com.google.android.gms.analytics.o;

import net.ib.notification.global.GlobalApplication;

public class TrackerUtil {

    /**
     * Uses the tracker held by GlobalApplication; T is called with the screen before the hit is
     * sent.
     */
    public static void sendScreen(String screen){
        o tracker = GlobalApplication.getInstance().getTracker();
        tracker.T(screen);
        tracker.f(new g().gH());
    }
    
    /**
     * eventObj, action and from go to L, M and N in that order.
     */
    public static void sendEvent(String eventObj, String action, String from){
        o defaultTracker = GlobalApplication.getInstance().getTracker();
        defaultTracker.f(new h().L(eventObj).M(action).N(from).gH());
    }
}

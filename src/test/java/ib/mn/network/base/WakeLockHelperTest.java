package ib.mn.network.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class WakeLockHelperTest {

    @Test
    public void theSharedLockStaysHeldUntilTheLastWorkerServiceReleasesIt() {
        Context context = RuntimeEnvironment.getApplication();
        // Two worker services handle intents at once; handleMessage takes the one shared lock by thread name.
        WakeLockHelper first = WakeLockManager.getWakeLock(context, "NGM_svc");
        WakeLockHelper second = WakeLockManager.getWakeLock(context, "other_svc");
        assertTrue(first.acquire());
        assertTrue(second.acquire());

        first.release();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        second.release();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}

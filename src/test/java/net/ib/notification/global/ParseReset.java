package net.ib.notification.global;

import java.lang.reflect.Method;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric runs GlobalApplication.onCreate before every test in one class loader, while
 * Parse.initialize may run once per process (it refuses a second call): this undoes it before each
 * test, as a new process would. Registered in META-INF/services.
 */
public class ParseReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
            reset.setAccessible(true);
            reset.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

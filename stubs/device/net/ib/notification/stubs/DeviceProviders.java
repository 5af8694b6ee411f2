package net.ib.notification.stubs;

import org.robolectric.Robolectric;

/**
 * Registers the stand-ins for the phone's own providers that Robolectric lacks: SMS ("sms"), MMS
 * ("mms"), contacts ("com.android.contacts") and the APN table ("telephony"). Called by tests and
 * by the start runner, once per Robolectric test, after the application is up.
 */
public class DeviceProviders {

    public static void register() {
        Robolectric.setupContentProvider(DeviceSmsProvider.class, "sms");
        Robolectric.setupContentProvider(DeviceMmsProvider.class, "mms");
        Robolectric.setupContentProvider(DeviceContactsProvider.class, "com.android.contacts");
        Robolectric.setupContentProvider(DeviceCarriersProvider.class, "telephony");
    }
}

// Stand-in for Google Play services' com.google.android.gms.auth.GooglePlayServicesAvailabilityException:
// Google Play services is missing or out of date.
package com.google.android.gms.auth;

import android.content.Intent;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {

    GooglePlayServicesAvailabilityException(String message, Intent intent) {
        super(message, intent);
    }
}

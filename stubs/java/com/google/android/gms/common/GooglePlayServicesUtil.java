// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil (the real one
// checks the phone's Google Play services app). The stand-in's services are always there.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * Shows a dialog for errorCode; returns false when there is no error to show.
     */
    public static boolean showErrorDialogFragment(int errorCode, Activity activity, int requestCode) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return false;
        }
        new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode)
                .setPositiveButton(android.R.string.ok, null).show();
        return true;
    }
}

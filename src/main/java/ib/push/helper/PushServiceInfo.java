/*
 * Holds one push service candidate's package name, version and priority, and orders candidates by
 * version, then priority, then name.
 */
package ib.push.helper;

import android.text.TextUtils;

import ib.push.device.DeviceUtils;

public class PushServiceInfo implements Comparable {

    protected String packageName;
    protected String version;
    protected int priority;


    @Override
    public int compareTo(Object inOther) {
        // Any argument that is not a PushServiceInfo throws ClassCastException at this cast.
        return compareWith((PushServiceInfo) inOther);
    }


    public PushServiceInfo(String packageName, String version, int priority) {
        this.packageName = packageName;
        // A null or empty version becomes "0.0.0", so version comparison always gets a string.
        if (TextUtils.isEmpty(version)) {
            this.version = "0.0.0";
        } else {
            this.version = version;
        }
        this.priority = priority;
    }


    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }


    /**
     *
     * 비교 기준
     * 1) app version
     * 2) priority
     * 3) package name
     */
    public int compareWith(PushServiceInfo other) {

        final int versionCompare = DeviceUtils.compareVersions(other.version, version);

        if (versionCompare == 0) {

            // The order is reversed: a priority of 1 against another's 3 gives 2, so the higher
            // priority sorts first.
            final int priorityCompare = other.priority - priority;

            if (priorityCompare == 0) {
                if (!TextUtils.isEmpty(packageName)) {
                    return packageName.compareTo(other.packageName);
                } else {
                    // With no package name this entry is put first, whatever the other holds.
                    return -1;
                }
            } else {
                return priorityCompare;
            }

        } else {
            return versionCompare;
        }
    }


    @Override
    public String toString() {
        return "packageName:" + packageName + ", version:" + version + ", priority:" + priority;
    }
}

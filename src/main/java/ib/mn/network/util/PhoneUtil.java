/*
 * Reads phone-side data through Android services: the device's own line number, the phone rows
 * from the contacts provider, and installed-package info and icons. It also creates a per-package
 * download directory. Numbers from the line number and from contacts both pass through
 * normalizePhoneNumber, so they come out in the same local form and can be compared.
 */
package ib.mn.network.util;

import app.log.Logger;
import app.network.constant.NetworkConstants;
import app.push.protocol.FileTypePojo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 핸드폰에 저장되어 있는 연락처 정보를 제공한다.
 */
public class PhoneUtil {
    /**
     * Returns null when the context or the telephony service is missing, when the number is null
     * or shorter than 9 characters after trimming, or when any exception is thrown.
     */
    public static String getLine1Number(Context context) {
        try {
            if (context != null) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm == null) {
                    if(NetworkConstants.debugLogging) Logger.errorCaller("PhoneUtil.getLine1Number() - TelephonyManager is null. End with no work.");
                    return null;
                }
                String gsmNumber = tm.getLine1Number();
                if (gsmNumber == null || gsmNumber.trim().length() < 9) {
                    if(NetworkConstants.debugLogging) Logger.errorCaller("PhoneUtil.getLine1Number() - GSM Number is null. End with no work.");
                    return null;
                }

                gsmNumber = normalizePhoneNumber(gsmNumber);
                return gsmNumber;
            }
        } catch (Exception e) {
            if(NetworkConstants.debugLogging) Logger.logThrowable(e);

        }
        return null;
    }

    /**
     * Strips '+', '-' and spaces, drops a leading 82, and puts a 0 in front of a 9- or
     * 10-character number that starts with 10, 11, 16 or 19. For example, "+82 10-1234-5678"
     * becomes "821012345678", then "1012345678", then "01012345678". A null argument throws inside
     * the try and is returned as null.
     */
    public static String normalizePhoneNumber(String phoneNumber) {
        try {
            if (phoneNumber.contains("+")) {
                phoneNumber = phoneNumber.replace("+", "");
            }
            if (phoneNumber.contains("-")) {
                phoneNumber = phoneNumber.replace("-", "");
            }
            if (phoneNumber.contains(" ")) {
                phoneNumber = phoneNumber.replace(" ", "");
            }
            // 국가 코드(82) 제거
            if (phoneNumber.startsWith("82")) {
                phoneNumber = phoneNumber.substring(2);
            }
            // This runs after the 82 is stripped, so the length test sees the number without its
            // country code.
            if ((phoneNumber.startsWith("10") || phoneNumber.startsWith("11")
                    || phoneNumber.startsWith("16") || phoneNumber.startsWith("19"))
                    && (phoneNumber.length() == 9 || phoneNumber.length() == 10)) {
                phoneNumber = "0" + phoneNumber;
            }
        } catch (Exception e) {
            if(NetworkConstants.debugLogging) Logger.logThrowable(e);
        }

        return phoneNumber;
    }

    /**
     * 사용자 단말의 연락처 리스트를 반환한다.
     */
    public static ArrayList<Contact> getContacts(Context context) {
        Contact contact = null;
        ArrayList<Contact> arrPhones = new ArrayList<Contact>();
        Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // The column order here fixes the cursor indexes read below: 0 is the contact id, 1 the
        // number and 2 the display name.
        String[] phoneProjectionMask = {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        };
        // Rows come sorted by display name. Each phone row becomes its own Contact, so a contact
        // with two numbers appears twice with the same id.
        Cursor cursor = context.getContentResolver().query(phoneUri, phoneProjectionMask, null, null, "display_name COLLATE LOCALIZED ASC");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String phoneNumber = cursor.getString(1);
                phoneNumber = normalizePhoneNumber(phoneNumber);
                contact = new Contact(cursor.getLong(0), phoneNumber, cursor.getString(2));
                arrPhones.add(contact);
            } while (cursor.moveToNext());
        }
        // The cursor is closed whether or not any row was read. A null cursor just gives an empty
        // list.
        if (cursor != null) {
            cursor.close();
        }

        return arrPhones;
    }

    /**
     * Returns false for a null name or for a package the package manager does not know.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean found = false;
        if (packageName != null) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if (info != null) {
                    found = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                found = false;
            }
        }
        return found;
    }

    /**
     * Returns null when the package is not found, and the exception is only printed.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        Drawable icon = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appinfo = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            icon = appinfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Creates each level in turn with mkdir, which makes only one directory at a time: first the
     * external data root, then the root joined directly to the package name with no separator
     * added, then an image, video or audio subfolder. Other file types use the package directory
     * itself. Returns the final path, or null as soon as a level is missing and cannot be made.
     */
    public static String prepareDownloadDir(Context context, FileTypePojo fileType) {
        String dirPath = null;
        if (!new File(NetworkConstants.externalDataPath).exists() && !new File(NetworkConstants.externalDataPath).mkdir()) {
            if (NetworkConstants.debugLogging) {
                Logger.errorTagged("PhoneUtil.downloadFile() - mkDir fail. path : ", NetworkConstants.externalDataPath);
            }

            return null;
        } else {
            dirPath = NetworkConstants.externalDataPath + context.getPackageName();
            if (!new File(dirPath).exists() && !new File(dirPath).mkdir()) {
                if (NetworkConstants.debugLogging) {
                    Logger.errorTagged("PhoneUtil.downloadFile() - mkDir fail. path : ", dirPath);
                }

                return null;
            } else {
                if (fileType == FileTypePojo.FT_IMG) {
                    dirPath = dirPath + "/image";
                } else if (fileType == FileTypePojo.FT_VIDEO) {
                    dirPath = dirPath + "/video";
                } else if (fileType == FileTypePojo.FT_AUDIO) {
                    dirPath = dirPath + "/audio";
                }

                if (!new File(dirPath).exists() && !new File(dirPath).mkdir()) {
                    if (NetworkConstants.debugLogging) {
                        Logger.errorTagged("PhoneUtil.downloadFile() - mkDir fail. path : ", dirPath);
                    }

                    return null;
                }
            }
        }
        return dirPath;
    }
}

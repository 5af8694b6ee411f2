/*
 * Queries the Android contacts provider for phone data. It matches a number to a contact id, name,
 * phone rows or phone type, and lists group memberships and the phone rows for a set of contact
 * ids. Lookups by number take one of two paths. queryPhoneCursor compares dash-free numbers
 * exactly, trying the national format and then E.164. findContactName runs a suffix LIKE search
 * and then confirms each row, comparing the numbers with or without the "82" prefix and with
 * leading zeros dropped. Every method closes the cursors it opens except queryPhoneCursor, whose
 * cursor the caller must close.
 */
package net.ib.notification.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;

import java.util.ArrayList;
import java.util.List;

import net.ib.notification.data.PhoneBookData;
import net.ib.notification.data.PhoneBookGroupData;

/**
 * @summary 전화번호와 관련된 주소록 데이터들을 관리하는 클래스
 */
public class ContactLookup {
    /**
     * True only when findContactName confirms a match; a null context or an empty number gives
     * false.
     */
    public static boolean hasContact(Context context, String number) {
        return findContactName(context, number) != null;
    }

    /**
     * Removes the code from the front when the phone is longer than the code and starts with it.
     * With "82", "821012345678" becomes "1012345678", while "82" alone stays as it is. The context
     * argument is not used.
     */
    private static String stripPrefix(Context context, String phone, String internationalCode) {
        if (!StringUtils.isEmpty(internationalCode) && !StringUtils.isEmpty(phone)) {
            int len = internationalCode.length();
            if (phone.length() > len && internationalCode.equalsIgnoreCase(phone.substring(0, len))) {
                return phone.substring(len);
            }
        }
        return phone;
    }

    /**
     * Numbers match when their normalized forms are equal, so "01012345678" and "1012345678" count
     * as the same number.
     */
    private static boolean samePhoneNumber(String firstNumber, String secondNumber) {
        String firstNumberNormalized = normalizeDigits(firstNumber);
        String secondNumberNormalized = normalizeDigits(secondNumber);
        if (firstNumberNormalized.equals(secondNumberNormalized)) {
            return true;
        }
        return false;
    }

    /**
     * A digit-only string is parsed as a long and printed back, which drops leading zeros: "010"
     * becomes "10". A string with other characters, an empty string, or a value too large for a
     * long comes back unchanged; the overflow case is logged first.
     */
    private static String normalizeDigits(String number) {
        if (TextUtils.isDigitsOnly(number) && !TextUtils.isEmpty(number)) {
            try {
                return String.valueOf(Long.parseLong(number.replace(" ", "")));
            } catch (NumberFormatException e) {
                if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                    com.crashlytics.android.Crashlytics.logException(e);
                }
            }
        }
        return number;
    }

    /**
     * The national form is tried first; E.164 is tried only when that finds no row. Dashes are
     * removed from both the stored data1 and the formatted number before comparing. The returned
     * cursor may be null and is left open for the caller to close.
     */
    public static Cursor queryPhoneCursor(Context context, String pNumber) {
        String nationalNum = PhoneNumberFormatter.formatPhoneNumber(pNumber, PhoneNumberFormat.NATIONAL).replaceAll("-", "");
        Cursor pCur = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "REPLACE(data1,'-','')=?", new String[]{nationalNum}, null);
        // A non-null but empty cursor is closed here before the second query replaces it.
        if (pCur == null || pCur.getCount() < 1) {
            if (pCur != null) {
                pCur.close();
            }
            String e164Num = PhoneNumberFormatter.formatPhoneNumber(pNumber, PhoneNumberFormat.E164).replaceAll("-", "");
            pCur = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "REPLACE(data1,'-','')=?", new String[]{e164Num}, null);
        }
        return pCur;
    }

    /**
     * Returns the contact_id of the first row from queryPhoneCursor, or -1 when no row matches,
     * and closes the cursor either way.
     */
    public static long findContactId(Context context, String number) {
        Cursor cur = queryPhoneCursor(context, number);
        long id = -1;
        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            id = cur.getLong(cur.getColumnIndex("contact_id"));
        }
        if (cur != null) {
            cur.close();
        }
        return id;
    }

    /**
     * Builds one PhoneBookData per matching phone row, so a number stored twice under one contact
     * appears twice. An empty number returns an empty list without querying.
     */
    public static ArrayList<PhoneBookData> getPhoneBookData(Context context, String number) {
        ArrayList<PhoneBookData> phoneBookDatas = new ArrayList();
        if (!TextUtils.isEmpty(number)) {
            PhoneBookData phoneBookData;
            Cursor cur = queryPhoneCursor(context, number);
            if (cur != null && cur.getCount() > 0) {
                boolean b = cur.moveToFirst();
                if (b) {
                    do {
                        phoneBookData = new PhoneBookData();
                        phoneBookData.setContactId(cur.getLong(cur.getColumnIndex("contact_id")));
                        phoneBookData.setName(cur.getString(cur.getColumnIndex("display_name")));
                        phoneBookData.setPhoneNumber(cur.getString(cur.getColumnIndex("data1")));
                        phoneBookData.setPhotoId(cur.getLong(cur.getColumnIndex("photo_id")));
                        phoneBookData.setPhoneType(cur.getInt(cur.getColumnIndex("data2")));
                        phoneBookDatas.add(phoneBookData);
                    } while (cur.moveToNext());
                }
            }
            if (cur != null) {
                cur.close();
            }
        }
        return phoneBookDatas;
    }

    public static String findContactName(Context context, String pNumber) {
        String result = null;
        // A null context or an empty number skips the query and returns null.
        if (!(context == null || TextUtils.isEmpty(pNumber))) {
            ContentResolver cr = context.getContentResolver();
            String sourcePhone = StringUtils.removePhoneSymbols(pNumber);
            // hasPrefix records whether the input began with "82", so the loop can choose which
            // forms to compare.
            String strippedPhone = stripPrefix(context, sourcePhone, "82");
            boolean hasPrefix = !strippedPhone.equalsIgnoreCase(sourcePhone);
            // The provider does a suffix match on the stripped number with leading zeros dropped,
            // which can also return longer numbers that only end the same way; the loop below
            // confirms each candidate.
            Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "REPLACE(data1,'-','') LIKE ?", new String[]{"%" + normalizeDigits(strippedPhone)}, null);
            if (pCur != null) {
                try {
                    if (pCur.getCount() > 0) {
                        while (pCur.moveToNext()) {
                            // Each stored number is reduced the same way as the input: symbols
                            // removed, then a leading "82" stripped.
                            String contactNumAnalizing = StringUtils.removePhoneSymbols(pCur.getString(pCur.getColumnIndexOrThrow("data1")));
                            String strippedContact = stripPrefix(context, contactNumAnalizing, "82");
                            boolean contactOnlyHasPrefix = !contactNumAnalizing.equalsIgnoreCase(strippedContact);
                            // compare the stripped form of whichever number carried the country code
                            boolean matches;
                            // Example: an input reduced to "821012345678" and a stored
                            // "01012345678" take the hasPrefix branch, comparing "1012345678" with
                            // "01012345678"; both normalize to 1012345678, so they match.
                            if (contactOnlyHasPrefix && hasPrefix) {
                                matches = samePhoneNumber(strippedPhone, strippedContact);
                            } else if (contactOnlyHasPrefix) {
                                matches = samePhoneNumber(sourcePhone, strippedContact);
                            } else if (hasPrefix) {
                                matches = samePhoneNumber(strippedPhone, contactNumAnalizing);
                            } else {
                                matches = samePhoneNumber(sourcePhone, contactNumAnalizing);
                            }
                            if (matches) {
                                // The first confirmed row wins and the loop stops. An exception
                                // while reading rows is logged, the method returns null, and the
                                // finally block still closes the cursor.
                                result = pCur.getString(pCur.getColumnIndexOrThrow("display_name"));
                                break;
                            }
                        }
                    }
                } catch (Exception t) {
                    if (com.crashlytics.android.Crashlytics.getInstance().isInitialized()) {
                        com.crashlytics.android.Crashlytics.logException(t);
                    }
                } finally {
                    pCur.close();
                }
            }
        }
        return result;
    }

    /**
     * Falls back to the raw number when no name is found. For an empty number the result is what
     * findContactName returned, which is null.
     */
    public static String getNameOrNumber(Context context, String number) {
        String name = findContactName(context, number);
        if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(number)) {
            return number;
        }
        return name;
    }

    public static int getPhoneType(Context context, String number) {
        int type = -1;
        // Unlike the other lookups, this matches only the dash-free number as given, without
        // national or E.164 reformatting. Column 1 of the projection is data2.
        Cursor cur = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"contact_id", "data2"}, "REPLACE(data1,'-','')=?", new String[]{number.replace("-", "")}, null);
        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            type = cur.getInt(1);
        }
        if (cur != null) {
            cur.close();
        }
        return type;
    }

    /**
     * True only for the type codes 2, 6 and 17, as read from data2 by getPhoneType or stored in
     * PhoneBookData.
     */
    public static boolean isMobileType(int phoneType) {
        switch (phoneType) {
            case 2:
            case 6:
            case 17:
                return true;
            default:
                return false;
        }
    }

    /**
     * Reads group_membership rows, where column 0 is the contact id and column 1 (data1) is the
     * group id, sorted by data1 descending so each group's members arrive together.
     */
    public static List<PhoneBookGroupData> getGroups(Context context) {
        List<PhoneBookGroupData> result = new ArrayList();
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"contact_id", "data1"}, "mimetype=?", new String[]{"vnd.android.cursor.item/group_membership"}, "data1 DESC");
        if (cursor != null) {
            PhoneBookGroupData group = null;
            try {
                while (cursor.moveToNext()) {
                    long contactId = cursor.getLong(0);
                    long groupId = cursor.getLong(1);
                    // -1 stands for "no group added yet", so the first row always triggers a load.
                    long previousId = -1;
                    if (result.size() > 0) {
                        previousId = result.get(result.size() - 1).getGroupId();
                    }
                    // A new group is loaded only when this row's id differs from the last group
                    // added. If loadGroup finds no group, group becomes null, that group's members
                    // are skipped, and because nothing was added the lookup repeats for each of
                    // its rows.
                    if (previousId != groupId) {
                        group = loadGroup(context, groupId);
                        if (group != null) {
                            result.add(group);
                        }
                    }
                    if (group != null) {
                        group.addContactId(contactId);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    public static List<PhoneBookData> getPhoneBookDataByIds(Context context, List<Long> ids) {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = new String[]{"_id", "display_name", "data1", "photo_id", "contact_id", "data2"};
        // Ids are joined as, for example, "1,2,3" for the IN clause. Rows without a number are
        // excluded, and results come sorted by display name in the locale's collation.
        StringBuilder idsConds = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            if (idsConds.length() > 0) {
                idsConds.append(",");
            }
            idsConds.append(ids.get(i));
        }
        String selection = "contact_id IN (" + idsConds + ") AND data1 IS NOT NULL";
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, null, "display_name COLLATE LOCALIZED ASC");
        List<PhoneBookData> result = new ArrayList();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Dashes are removed before the number is stored. The contains check drops a
                    // row only where PhoneBookData.equals treats it as equal to one already added.
                    String number = cursor.getString(2).replaceAll("-", "");
                    String name = cursor.getString(1);
                    PhoneBookData phone = new PhoneBookData();
                    phone.setName(name);
                    phone.setPhoneNumber(number);
                    phone.setId(cursor.getLong(0));
                    phone.setPhotoId(cursor.getLong(3));
                    phone.setContactId(cursor.getLong(4));
                    phone.setPhoneType(cursor.getInt(5));
                    if (!result.contains(phone)) {
                        result.add(phone);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns the group with its title, or null when no group row has that id; the cursor is
     * closed in either case.
     */
    private static PhoneBookGroupData loadGroup(Context context, long groupId) {
        Cursor cursor = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, new String[]{"_id", "title"}, "_id=?", new String[]{String.valueOf(groupId)}, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String title = cursor.getString(1);
                    PhoneBookGroupData group = new PhoneBookGroupData();
                    group.setGroupId(groupId);
                    group.setGroupName(title);
                    return group;
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }
}

/*
 * Works out where MMS traffic goes for the current mobile operator. findProxy takes the operator
 * code from TelephonyManager and reads the current APN rows. It builds ProxySettings from a row
 * whose type contains mms and whose mcc and mnc match. If no row fits, the cursor is null, or
 * reading throws, it falls back to the fixed table in findProxyByMccMnc. Whenever the lookup runs,
 * operator 45006 gets fixed settings at the end.
 */
package net.ib.mms.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.text.NumberFormat;
import java.text.ParsePosition;

public class ProxyUtils {

    public ProxyUtils() {

    }

    /**
     * Parses from index 0 with the default-locale NumberFormat and returns true only if the whole
     * string was consumed. For example, "45005" stops at index 5, which equals its length, so the
     * result is true; "450a5" stops at 3, so it is false. An empty string also gives true, because
     * both values are 0.
     */
    public static boolean isNumeric(String str) {
        NumberFormat formatter = NumberFormat.getInstance();
        ParsePosition pos = new ParsePosition(0);
        formatter.parse(str, pos);
        return str.length() == pos.getIndex();
    }

    /**
     * Looks up the MMS settings for the current operator in the APN table and falls back to the
     * fixed table in findProxyByMccMnc. Returns null when neither gives a result.
     */
    public static ProxySettings findProxy(Context context) {
        ProxySettings proxySettings = null;

        if (context == null) {
            MmsLog.error("ProxyUtils", "findProxy() : nullpointerException");
            return null;
        }

        ContentResolver resolver = context.getContentResolver();
        // The rows for the current carrier's APNs; the result can have zero, one or many rows, and
        // the branches below handle each case.
        Uri uri = Uri.parse("content://telephony/carriers/current");
        TelephonyManager mTelephonyMgr = (TelephonyManager) context
            .getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = mTelephonyMgr.getNetworkOperator();

        Cursor mmsApnCursor = null;
        // Only a non-empty, fully numeric operator code goes on; otherwise the method returns null
        // without querying or using the fixed table.
        if (networkOperator == null || networkOperator.isEmpty()
            || isNumeric(networkOperator) == false) {
            MmsLog.error("ProxyUtils", "findProxy() : cannot find networkOperator : nullpointerException");
            return null;
        }

        Log.v("Debug", "networkOperator : " + networkOperator);

        // The first three characters are the MCC and the rest are the MNC, so "45005" gives "450"
        // and "05". Both are compared as strings with the database columns.
        String mcc = networkOperator.substring(0, 3);
        String mnc = networkOperator.substring(3);

        try {
            mmsApnCursor = resolver.query(uri, null, null, null, null);

            if (mmsApnCursor != null) {

                // With zero or several rows, the code scans for a match; with zero rows the loop
                // body never runs and the fixed table is used.
                if (mmsApnCursor.getCount() != 1) {
                    MmsLog.error("Debug", "mcc : " + mcc + "   mnc : " + mnc);

                    collect:
                    while (mmsApnCursor.moveToNext()) {
                        // Only the outer loop moves the cursor, so each pass of this loop reads
                        // the same row; it stops early once settings have been built.
                        for (int count = 0; count < mmsApnCursor.getCount(); count++) {
                            String type = mmsApnCursor.getString(mmsApnCursor
                                .getColumnIndexOrThrow("type"));
                            // A row with a null type throws here, and the catch below then uses
                            // the fixed table.
                            if (type.contains("mms")) {
                                String db_mcc = mmsApnCursor.getString(mmsApnCursor
                                    .getColumnIndexOrThrow("mcc"));
                                String db_mnc = mmsApnCursor.getString(mmsApnCursor
                                    .getColumnIndexOrThrow("mnc"));
                                MmsLog.info("Debug", "mcc : "
                                    + String.valueOf(db_mcc) + "   mnc : "
                                    + String.valueOf(db_mnc));

                                // The database values are read as strings and compared as they
                                // are stored.
                                if (String.valueOf(db_mcc)   // DB에 있는 값
                                    .equalsIgnoreCase(mcc)
                                    && String.valueOf(db_mnc).equalsIgnoreCase(mnc)) {
                                    String proxyStr = mmsApnCursor
                                        .getString(mmsApnCursor
                                            .getColumnIndexOrThrow("mmsproxy"));
                                    String portStr = mmsApnCursor
                                        .getString(mmsApnCursor
                                            .getColumnIndexOrThrow("mmsport"));
                                    String mmsc = mmsApnCursor.getString(mmsApnCursor
                                        .getColumnIndexOrThrow("mmsc"));

                                    // A matching row with an empty MMSC builds nothing, so the
                                    // scan goes on to the next row.
                                    if (mmsc != null && !mmsc.isEmpty()) {
                                        boolean isproxyEnabled = (proxyStr != null && !proxyStr
                                            .isEmpty());
                                        // A blank port becomes 0; a non-numeric port throws
                                        // NumberFormatException, which the catch turns into the
                                        // fixed-table fallback.
                                        int port = ((portStr != null && !portStr.isEmpty()) ? Integer
                                            .parseInt(portStr) : 0);

                                        proxySettings = new ProxySettings(mmsc,
                                            isproxyEnabled, proxyStr, port);
                                    }
                                }
                            }

                            if (proxySettings != null) {
                                break;
                            }
                        }

                        if (proxySettings != null) {
                            break collect;
                        }
                    } // while (mmsApnCursor.moveToNext())

                    // failed to collect the proxy settings
                    if (proxySettings == null) {
                        proxySettings = findProxyByMccMnc(context);
                    }
                } else {
                    // The single row is used without checking its type or operator code. If its
                    // MMSC is null or empty, the fixed table is used instead.
                    if (mmsApnCursor.moveToFirst()) {
                        String proxyStr = mmsApnCursor.getString(mmsApnCursor
                            .getColumnIndexOrThrow("mmsproxy"));
                        String portStr = mmsApnCursor.getString(mmsApnCursor
                            .getColumnIndexOrThrow("mmsport"));
                        String mmsc = mmsApnCursor.getString(mmsApnCursor
                            .getColumnIndexOrThrow("mmsc"));

                        boolean isproxyEnabled = (proxyStr != null && !proxyStr
                            .isEmpty());
                        int port = ((portStr != null && !portStr.isEmpty()) ? Integer
                            .parseInt(portStr) : 0);

                        proxySettings = (mmsc != null && !mmsc.isEmpty())
                            ? new ProxySettings(mmsc, isproxyEnabled, proxyStr, port)
                            : findProxyByMccMnc(context);
                    } else {
                        // With no first row, proxySettings stays null and the fixed table is not
                        // consulted, so the method returns null unless the operator is 45006.
                        MmsLog.error("ProxyUtils", "something is wrong");
                    }
                }
            } else {
                MmsLog.error("Debug", "findProxy() : Cursor is null");
                proxySettings = findProxyByMccMnc(context);
            }
        } catch (Exception e) {
            // Any failure while reading ends the scan and uses the fixed table instead, such as a
            // missing column from getColumnIndexOrThrow, a null type or a bad port.
            e.printStackTrace();
            // cannot find the proxy setting
            proxySettings = findProxyByMccMnc(context);

        } finally {
            // Runs on every path after the query, including the fallback paths, so the cursor is
            // closed before the method returns.
            if (mmsApnCursor != null) {
                mmsApnCursor.close();
            }
        }

        // Applied after the lookup, this replaces whatever the APN or fixed table produced for
        // this operator with the same values as its fixed-table entry.
        if (networkOperator.equalsIgnoreCase("45006")) {
            return new ProxySettings("http://omammsc.uplus.co.kr:9084", false,
                "", 9084);
        }

        return proxySettings;

    }

    /**
     * Returns the known MMSC settings for the current network operator code,
     * or null if the operator is not known.
     */
    public static ProxySettings findProxyByMccMnc(Context context) {
        if (context == null) {
            MmsLog.error("ProxyUtils", "findProxyByMccMnc() : nullpointerException");
            return null;
        }

        ProxySettings proxySettings = null;

        TelephonyManager mTelephonyMgr = (TelephonyManager) context
            .getSystemService(Context.TELEPHONY_SERVICE);
        String networkProvider = mTelephonyMgr.getNetworkOperator();

        // The full operator string is compared, not a split MCC and MNC, and only three codes are
        // known; only the first entry enables the proxy.
        if (networkProvider.equalsIgnoreCase("45005")) {
            proxySettings = new ProxySettings("http://omms.nate.com:9082/oma_mms", true,
                "smart.nate.com", 9093);
        } else if (networkProvider.equalsIgnoreCase("45008")) {
            proxySettings = new ProxySettings("http://mmsc.ktfwing.com:9082", false,
                "", 9082);
        } else if (networkProvider.equalsIgnoreCase("45006")) {
            proxySettings = new ProxySettings("http://omammsc.uplus.co.kr:9084", false,
                "", 9084);
        } else {
            // Unknown operators leave the result null, which findProxy passes on to its caller.
            MmsLog.warn("ProxyUtils",
                "findProxyByMccMnc() : unknown networkProvider");
        }

        return proxySettings;
    }
}

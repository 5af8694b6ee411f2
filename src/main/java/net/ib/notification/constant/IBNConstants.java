/*
 * Holds app-wide constants: storage paths built from the external storage root when the class
 * loads, a mutable list of package names, and enums that pair each constant with a stored number.
 * Most enums offer get(int), which tests the numbers in turn and returns a fixed fallback when
 * nothing matches. The fallback differs from enum to enum.
 */
package net.ib.notification.constant;

import android.os.Environment;

import net.ib.notification.global.PathConstants;

public class IBNConstants implements PathConstants {

    /**
     * Unlike the paths below, it ends in a slash, so a file name can be appended directly.
     */
    public static final String ibnDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/IBN/";

    /**
     * Computed once at class load, so if the storage root changes later these strings keep the old
     * value.
     */
    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * With a root of /sdcard this is /sdcard/Android/data/net.ib.notification, and logDirectory
     * adds /log.
     */
    public static final String appDataDirectory = externalStorageRoot + "/Android/data/net.ib.notification";
    public static final String logDirectory = appDataDirectory + "/log";
    public static final String mnTongDirectory = externalStorageRoot + "/MnTong";
    public static final String attachDirectory = appDataDirectory + "/attach";

    /**
     * The app's own data directory and its attachment directory, made at start.
     */
    public static final String APP_DIR_PATH = appDataDirectory;
    public static final String APP_SUB_DIR_PATH = attachDirectory;

    /**
     * Public and not final, so any code can replace or edit this array at run time.
     */
    public static String[] excludedPackages = {"com.android", "com.google", "net.ib.car"
                                                , "net.ib.notification", "com.skt.skaf"};

    /**
     * Concatenates the File itself, whose string form is its path, and ends in a slash.
     */
    public static final String vcardDirectory = Environment.getExternalStorageDirectory() + "/vcards/";

    public static enum ImportType {

        USER(1),
        SERVER(2),
        UNKNOWN(3),
        BLOCK(4), GROUP(5);

        private int value = 0;
        public int getNumber() { return this.value; }
        private ImportType(int value)  {this.value = value; }

        /**
         * An unmatched number, such as 0 or 9, falls back to UNKNOWN, the same result as get(3).
         */
        public static ImportType get(int value)
        {
            if(value == ImportType.USER.getNumber()) return ImportType.USER;
            if(value == ImportType.SERVER.getNumber()) return ImportType.SERVER;
            if(value == ImportType.UNKNOWN.getNumber()) return ImportType.UNKNOWN;
            if(value == ImportType.BLOCK.getNumber()) return ImportType.BLOCK;
            if(value == ImportType.GROUP.getNumber()) return ImportType.GROUP;

            return ImportType.UNKNOWN;
        }
    }

    public static enum LinkResultType {

        SAFE(1),
        UNKNOWN(2),
        DANGER(3),
        OPT_DANGER(4);

        private int value = 0;
        public int getNumber() { return this.value; }
        private LinkResultType(int value)  {this.value = value; }

        /**
         * Unmatched numbers fall back to UNKNOWN (2), so get(5) and get(2) return the same
         * constant.
         */
        public static LinkResultType get(int value)
        {
            if(value == LinkResultType.SAFE.getNumber()) return LinkResultType.SAFE;
            if(value == LinkResultType.UNKNOWN.getNumber()) return LinkResultType.UNKNOWN;
            if(value == LinkResultType.DANGER.getNumber()) return LinkResultType.DANGER;
            if(value == LinkResultType.OPT_DANGER.getNumber()) return LinkResultType.OPT_DANGER;

            return LinkResultType.UNKNOWN;
        }
    }

    /**
     * Unlike the other numbered enums here, it has no get(int) lookup from a stored number.
     */
    public static enum LinkType {

        URL(1),
        PHONENUMBER(2);

        private int value = 0;
        public int getNumber() { return this.value; }
        private LinkType(int value)  {this.value = value; }
    }

    public static enum ListType {

        PAYMENT(1),
        INFO(2),
        UNKNOWN(4);

        private int value = 0;
        public int getNumber() { return this.value; }
        private ListType(int value)  {this.value = value; }

        /**
         * Numbers skip 3, so get(3) returns UNKNOWN (4), as does any other unmatched value.
         */
        public static ListType get(int value)
        {
            if(value == ListType.PAYMENT.getNumber()) return ListType.PAYMENT;
            if(value == ListType.INFO.getNumber()) return ListType.INFO;
            if(value == ListType.UNKNOWN.getNumber()) return ListType.UNKNOWN;

            return ListType.UNKNOWN;
        }
    }

    public static enum MsgType {

        INFO_UNKNOWN(0),
        CARD(1),
        BANK(2);

        private int value = 0;
        public int getNumber() { return this.value; }
        private MsgType(int value)  {this.value = value; }

        /**
         * Any unmatched number returns INFO_UNKNOWN, whose own number is 0.
         */
        public static MsgType get(int value)
        {
            if(value == MsgType.INFO_UNKNOWN.getNumber()) return MsgType.INFO_UNKNOWN;
            if(value == MsgType.CARD.getNumber()) return MsgType.CARD;
            if(value == MsgType.BANK.getNumber()) return MsgType.BANK;

            return MsgType.INFO_UNKNOWN;
        }
    }

    public static enum ReceiveType {

        SMS(1),
        MMS(2),
        PUSH(3),
        INJECTION(4);

        private int value = 0;
        public int getNumber() { return this.value; }
        private ReceiveType(int value)  {this.value = value; }

        /**
         * There is no unknown constant, so any unmatched number, e.g. 0, returns SMS.
         */
        public static ReceiveType get(int value)
        {
            if(value == ReceiveType.SMS.getNumber()) return ReceiveType.SMS;
            if(value == ReceiveType.MMS.getNumber()) return ReceiveType.MMS;
            if(value == ReceiveType.PUSH.getNumber()) return ReceiveType.PUSH;
            if(value == ReceiveType.INJECTION.getNumber()) return ReceiveType.INJECTION;

            return ReceiveType.SMS;
        }
    }

    /**
     * getNumber() differs from ordinal(): SEND_SUCCESS is number 5 but ordinal 4, and values()[5]
     * is SEND_MMS_FAIL. Stored numbers must go through get().
     */
    public static enum TransferType {
        RECEIVED_NEW(1),
        RECEIVED_READ(2),
        SEND_ING(3),
        SEND_SMS_FAIL(4),
        SEND_SUCCESS(5),
        SEND_MMS_FAIL(6),
        TEMPORARY_MESSAGE(7);

        private int value = 0;
        public int getNumber() { return this.value; }

        private TransferType(int value) {
            this.value = value;
        }

        /**
         * The checks run in a different order than the declarations, but the numbers are distinct,
         * so the order has no effect. An unmatched number returns RECEIVED_READ.
         */
        public static TransferType get(int value)
        {
            if(value == TransferType.RECEIVED_NEW.getNumber()) return TransferType.RECEIVED_NEW;
            if(value == TransferType.RECEIVED_READ.getNumber()) return TransferType.RECEIVED_READ;
            if(value == TransferType.SEND_ING.getNumber()) return TransferType.SEND_ING;
            if(value == TransferType.SEND_SMS_FAIL.getNumber()) return TransferType.SEND_SMS_FAIL;
            if(value == TransferType.SEND_MMS_FAIL.getNumber()) return TransferType.SEND_MMS_FAIL;
            if(value == TransferType.SEND_SUCCESS.getNumber()) return TransferType.SEND_SUCCESS;
            if(value == TransferType.TEMPORARY_MESSAGE.getNumber()) return TransferType.TEMPORARY_MESSAGE;

            return TransferType.RECEIVED_READ;
        }}

    /**
     * 마켓 정보 (Market Type Info)
     */
    public static class ReleaseMarketInfo {
        /**
         * Holds the enum's name string, not the constant. It is public and non-final, so it can be
         * reassigned at run time; compare it with ReleaseMarketType.X.name().
         */
        public static String marketType = ReleaseMarketType.GOOGLE.name();

        /**
         * The numbers in the comments equal the ordinals; no explicit value is stored.
         */
        public static enum ReleaseMarketType {

            GOOGLE(),   //0

            SK(),   //1

            KT(),   //2

            LG();   //3
        }
    }
}

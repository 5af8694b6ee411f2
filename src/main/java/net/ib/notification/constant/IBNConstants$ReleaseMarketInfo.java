package net.ib.notification.constant;

/**
 * 마켓 정보 (Market Type Info)
 */
public class IBNConstants$ReleaseMarketInfo {
    /**
     * Holds name(), not the enum. It is not final, so it can be reassigned.
     */
    public static String marketType = IBNConstants$ReleaseMarketInfo$ReleaseMarketType.GOOGLE.name();
}

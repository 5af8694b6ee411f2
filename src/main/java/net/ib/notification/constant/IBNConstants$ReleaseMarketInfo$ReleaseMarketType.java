package net.ib.notification.constant;

/**
 * The trailing numbers are ordinals; reordering members changes them.
 */
public enum IBNConstants$ReleaseMarketInfo$ReleaseMarketType {

    GOOGLE(),   //0

    SK(),   //1

    KT(),   //2

    LG();   //3
}

package net.ib.notification.constant;

/**
 * Codes skip 3, so UNKNOWN is 4.
 */
public enum IBNConstants$ListType {

    PAYMENT(1),
    INFO(2),
    UNKNOWN(4);

    private int value = 0;
    public int getNumber() { return this.value; }
    private IBNConstants$ListType(int value)  {this.value = value; }

    /**
     * Any unmatched code, including 3, returns UNKNOWN.
     */
    public static IBNConstants$ListType get(int value)
    {
        if(value == IBNConstants$ListType.PAYMENT.getNumber()) return IBNConstants$ListType.PAYMENT;
        if(value == IBNConstants$ListType.INFO.getNumber()) return IBNConstants$ListType.INFO;
        if(value == IBNConstants$ListType.UNKNOWN.getNumber()) return IBNConstants$ListType.UNKNOWN;

        return IBNConstants$ListType.UNKNOWN;
    }
}

package net.ib.notification.constant;

/**
 * Stored codes start at 1, not at the ordinal.
 */
public enum IBNConstants$LinkResultType {

    SAFE(1),
    UNKNOWN(2),
    DANGER(3),
    OPT_DANGER(4);

    private int value = 0;
    public int getNumber() { return this.value; }
    private IBNConstants$LinkResultType(int value)  {this.value = value; }

    /**
     * Codes not matched here return UNKNOWN.
     */
    public static IBNConstants$LinkResultType get(int value)
    {
        if(value == IBNConstants$LinkResultType.SAFE.getNumber()) return IBNConstants$LinkResultType.SAFE;
        if(value == IBNConstants$LinkResultType.UNKNOWN.getNumber()) return IBNConstants$LinkResultType.UNKNOWN;
        if(value == IBNConstants$LinkResultType.DANGER.getNumber()) return IBNConstants$LinkResultType.DANGER;

        return IBNConstants$LinkResultType.UNKNOWN;
    }
}

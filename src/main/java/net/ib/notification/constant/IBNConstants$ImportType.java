package net.ib.notification.constant;

/**
 * getNumber is a stored code, separate from ordinal; USER is code 1, ordinal 0.
 */
public enum IBNConstants$ImportType {

    USER(1),
    SERVER(2),
    UNKNOWN(3),
    BLOCK(4), GROUP(5);

    private int value = 0;
    public int getNumber() { return this.value; }
    private IBNConstants$ImportType(int value)  {this.value = value; }

    /**
     * Any code other than 1 to 5 returns UNKNOWN, for example get(0).
     */
    public static IBNConstants$ImportType get(int value)
    {
        if(value == IBNConstants$ImportType.USER.getNumber()) return IBNConstants$ImportType.USER;
        if(value == IBNConstants$ImportType.SERVER.getNumber()) return IBNConstants$ImportType.SERVER;
        if(value == IBNConstants$ImportType.UNKNOWN.getNumber()) return IBNConstants$ImportType.UNKNOWN;
        if(value == IBNConstants$ImportType.BLOCK.getNumber()) return IBNConstants$ImportType.BLOCK;
        if(value == IBNConstants$ImportType.GROUP.getNumber()) return IBNConstants$ImportType.GROUP;

        return IBNConstants$ImportType.UNKNOWN;
    }
}

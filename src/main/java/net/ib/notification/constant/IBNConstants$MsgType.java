package net.ib.notification.constant;

/**
 * Code 0 is INFO_UNKNOWN, so the codes here match the ordinals.
 */
public enum IBNConstants$MsgType {

    INFO_UNKNOWN(0),
    CARD(1),
    BANK(2);

    private int value = 0;
    public int getNumber() { return this.value; }
    private IBNConstants$MsgType(int value)  {this.value = value; }

    /**
     * Unmatched codes fall back to INFO_UNKNOWN.
     */
    public static IBNConstants$MsgType get(int value)
    {
        if(value == IBNConstants$MsgType.INFO_UNKNOWN.getNumber()) return IBNConstants$MsgType.INFO_UNKNOWN;
        if(value == IBNConstants$MsgType.CARD.getNumber()) return IBNConstants$MsgType.CARD;
        if(value == IBNConstants$MsgType.BANK.getNumber()) return IBNConstants$MsgType.BANK;

        return IBNConstants$MsgType.INFO_UNKNOWN;
    }
}

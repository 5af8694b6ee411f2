package net.ib.notification.constant;

/**
 * Codes start at 1.
 */
public enum IBNConstants$ReceiveType {

    SMS(1),
    MMS(2),
    PUSH(3),
    INJECTION(4);

    private int value = 0;
    public int getNumber() { return this.value; }
    private IBNConstants$ReceiveType(int value)  {this.value = value; }

    /**
     * There is no unknown member, so any unmatched code, such as 0 or 5, returns SMS.
     */
    public static IBNConstants$ReceiveType get(int value)
    {
        if(value == IBNConstants$ReceiveType.SMS.getNumber()) return IBNConstants$ReceiveType.SMS;
        if(value == IBNConstants$ReceiveType.MMS.getNumber()) return IBNConstants$ReceiveType.MMS;
        if(value == IBNConstants$ReceiveType.PUSH.getNumber()) return IBNConstants$ReceiveType.PUSH;
        if(value == IBNConstants$ReceiveType.INJECTION.getNumber()) return IBNConstants$ReceiveType.INJECTION;

        return IBNConstants$ReceiveType.SMS;
    }
}

package net.ib.notification.constant;

/**
 * getNumber differs from ordinal; SEND_SUCCESS has code 5 and ordinal 4. Anything indexed by
 * ordinal depends on declaration order.
 */
public enum IBNConstants$TransferType {
    RECEIVED_NEW(1),
    RECEIVED_READ(2),
    SEND_ING(3),
    SEND_SMS_FAIL(4),
    SEND_SUCCESS(5),
    SEND_MMS_FAIL(6),
    TEMPORARY_MESSAGE(7);

    private int value = 0;
    public int getNumber() { return this.value; }

    private IBNConstants$TransferType(int value) {
        this.value = value;
    }

    /**
     * Codes are distinct, so check order does not matter. An unmatched code, for example 0 or 8,
     * returns RECEIVED_READ.
     */
    public static IBNConstants$TransferType get(int value)
    {
        if(value == IBNConstants$TransferType.RECEIVED_NEW.getNumber()) return IBNConstants$TransferType.RECEIVED_NEW;
        if(value == IBNConstants$TransferType.RECEIVED_READ.getNumber()) return IBNConstants$TransferType.RECEIVED_READ;
        if(value == IBNConstants$TransferType.SEND_ING.getNumber()) return IBNConstants$TransferType.SEND_ING;
        if(value == IBNConstants$TransferType.SEND_SMS_FAIL.getNumber()) return IBNConstants$TransferType.SEND_SMS_FAIL;
        if(value == IBNConstants$TransferType.SEND_MMS_FAIL.getNumber()) return IBNConstants$TransferType.SEND_MMS_FAIL;
        if(value == IBNConstants$TransferType.SEND_SUCCESS.getNumber()) return IBNConstants$TransferType.SEND_SUCCESS;
        if(value == IBNConstants$TransferType.TEMPORARY_MESSAGE.getNumber()) return IBNConstants$TransferType.TEMPORARY_MESSAGE;

        return IBNConstants$TransferType.RECEIVED_READ;
    }}

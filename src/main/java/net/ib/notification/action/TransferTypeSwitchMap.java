/*
 * Maps each TransferType ordinal to a case number from 1 to 5 for five of the types; the other
 * types keep 0. Each entry is set in its own static block, so a constant missing at run time only
 * leaves its slot at 0.
 */
package net.ib.notification.action;

import net.ib.notification.constant.IBNConstants;

class TransferTypeSwitchMap {
    /**
     * Sized by the enum's constant count and indexed by ordinal(), not getNumber(), so
     * SEND_SUCCESS (ordinal 4, number 5) holds case 1.
     */
    static final int[] $SwitchMap$net$ib$notification$constant$IBNConstants$TransferType = new int[IBNConstants.TransferType.values().length];

    static {
        try {
            $SwitchMap$net$ib$notification$constant$IBNConstants$TransferType[IBNConstants.TransferType.SEND_SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }

    static {
        try {
            $SwitchMap$net$ib$notification$constant$IBNConstants$TransferType[IBNConstants.TransferType.SEND_ING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }

    static {
        try {
            $SwitchMap$net$ib$notification$constant$IBNConstants$TransferType[IBNConstants.TransferType.SEND_MMS_FAIL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }

    static {
        try {
            $SwitchMap$net$ib$notification$constant$IBNConstants$TransferType[IBNConstants.TransferType.SEND_SMS_FAIL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }

    static {
        try {
            $SwitchMap$net$ib$notification$constant$IBNConstants$TransferType[IBNConstants.TransferType.TEMPORARY_MESSAGE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}

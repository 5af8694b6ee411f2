package net.ib.notification.mms.recorder;

/**
 * READY until the record button starts the recorder, RECORDING until stop or the size limit,
 * then STOP, which hands the file back and closes the screen.
 */
enum MMSRecordState {
    READY,
    RECORDING,
    STOP
}

package net.ib.notification.mms.recorder;

/**
 * Told the size of the file being recorded, once per timer tick.
 */
interface FileSizeListener {
    void onFileSizeChanged(long numBytes);
}

package net.ib.notification.refactor.sync;

/**
 * MMS 복사 결과 
 */
public class CopyResult {
}

package net.ib.notification.web;

/**
 * JavaScript 브리지 콜백 표시용 인터페이스
 */
public interface JavascriptCallback {
}

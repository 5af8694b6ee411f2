/*
 * LogListener whose three callbacks do nothing, so every log event GlobalApplication routes to it
 * is dropped.
 */
package net.ib.notification.global;

import app.log.LogListener;

/**
 * Log listener that ignores every log event.
 */
class SilentLogger implements LogListener {

  final GlobalApplication app;

  SilentLogger(GlobalApplication app) {

    this.app = app;
  }

  @Override
  public void onThrowable(Throwable throwable) {

  }

  @Override
  public void onLog(int level, String tag, String msg) {

  }

  @Override
  public void onRawLog(int level, String tag, String msg) {

  }
}

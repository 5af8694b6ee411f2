/*
 * Forwards each message to a MessageReceiver held only through a weak reference, so queued
 * messages do not keep it reachable; once it has been collected, messages are dropped.
 */
package net.ib.notification.adapter;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakHandler extends Handler {
  private final WeakReference<MessageReceiver> adapterRef;

  public WeakHandler( MessageReceiver adapter ) {
    adapterRef = new WeakReference<MessageReceiver>( adapter );
  }

  @Override
  public void handleMessage( Message msg ) {
    MessageReceiver adapter = adapterRef.get();

    if ( adapter != null ) {
      adapter.handleMessage( msg );
    }
  }
}

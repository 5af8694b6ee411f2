/*
 * Abstract broadcast receiver base with no members of its own; subclasses supply onReceive.
 */
package ib.ngm.service.receiver;

import android.content.BroadcastReceiver;

public abstract class GCMReceiver extends BroadcastReceiver {
}

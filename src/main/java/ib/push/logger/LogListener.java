/*
 * Callback that receives each event PushLogger records, along with its device-state bundle.
 */
package ib.push.logger;

import android.os.Bundle;

public interface LogListener
{
    void onRecord(String msg, Bundle data);
}

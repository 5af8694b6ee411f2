/*
 * Turns DeviceInPocketChecker's result messages into listener calls on the handler's thread.
 */
package net.ib.notification.utils;

import android.os.Handler;
import android.os.Message;

class ResultHandler implements Handler.Callback {
    
    final DeviceInPocketChecker owner; 

    ResultHandler(DeviceInPocketChecker owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A what of 1 with a Boolean calls onResult. A what of 1 with any other payload, or a what
        // of -1, calls onFailure. Other codes, or a null listener, do nothing. Returning false
        // leaves the message to the Handler.
        switch (msg.what) {
        case 1:
            if(msg.obj != null &&
                (msg.obj instanceof Boolean)){
                boolean isInPocket = (Boolean) msg.obj;
                if(owner.listener != null){
                    owner.listener.onResult(isInPocket);
                }
            }else{
                if(owner.listener != null){
                    owner.listener.onFailure();
                }
            }
            break;
        case -1:
            if(owner.listener != null){
                owner.listener.onFailure();
            }
            break;
        }
        return false;
    }
}

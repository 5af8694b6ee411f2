/*
 * Runnable that calls the owner's runCheck on whatever thread runs it.
 */
package net.ib.notification.utils;

class CheckRunnable implements Runnable {
    
    final DeviceInPocketChecker owner; 


    CheckRunnable(DeviceInPocketChecker owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void run() {
        owner.runCheck();
    }

}

/*
 * Runs MessageUriSync.collectNetworkInfo on whatever thread starts this runnable.
 */
package net.ib.notification.refactor.sync;

class MessageUriRunnable implements Runnable {
	final MessageUriSync task;
	
	MessageUriRunnable(MessageUriSync task) {
		this.task = task;
	}
	
    @Override
    public void run() {	
    	task.collectNetworkInfo();
    }
}

/*
 * Runnable base class with a cancellable flag that starts as true; subclasses supply run().
 */
package ib.mn.network.config;

public abstract class CancellableTask implements Runnable {

	private boolean cancellable = true;

	public void setCancellable(boolean cancellable) {
		this.cancellable = cancellable;
	}

	public boolean isCancellable() {
		return cancellable;
	}
}

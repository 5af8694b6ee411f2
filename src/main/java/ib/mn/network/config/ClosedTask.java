/*
 * Empty abstract Runnable that NetworkConfig holds in its closedTask slot.
 */
package ib.mn.network.config;

public abstract class ClosedTask implements Runnable {

}

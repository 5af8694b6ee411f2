/*
 * Common envelope fields shared by the RPC request and response JSON objects; request_id starts at
 * 2.
 */
package net.ib.notification.network.data;

public abstract class AbstractRpcJson {

    protected int method_id;
    protected String type;
    protected int request_id = 2;
}

/*
 * Marker type for any object that RpcReqJson may serialize as a request body.
 */
package net.ib.notification.network.data.req;

public interface IRpcReq {
}

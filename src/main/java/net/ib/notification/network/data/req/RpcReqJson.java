/*
 * Outer request envelope: the method id and type are set directly, while the body object is first
 * turned into a JSON string.
 */
package net.ib.notification.network.data.req;

import com.google.gson.Gson;

import net.ib.notification.network.data.AbstractRpcJson;

public class RpcReqJson extends AbstractRpcJson {

    String body;

    public RpcReqJson(int method_id, String type, IRpcReq body) {
        this.method_id = method_id;
        this.type = type;
        // Serializing at this point makes the envelope carry the body as a single string field,
        // quoted inside the final JSON.
        this.body = new Gson().toJson(body);
    }
}

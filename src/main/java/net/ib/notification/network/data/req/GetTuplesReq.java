/*
 * Request body that asks for the tuples of a template, optionally limited by a modification time.
 */
package net.ib.notification.network.data.req;

import net.ib.notification.network.data.TemplateKey;

public class GetTuplesReq implements IRpcReq {
    TemplateKey template;
    long modify_time;

    public GetTuplesReq(String team_id, long modify_time) {
        template = new TemplateKey(team_id);

        // A zero or negative modify_time leaves the field at 0, so passing -5 sends the same value
        // as passing 0.
        if (modify_time > 0) {
            this.modify_time = modify_time;
        }
    }

}

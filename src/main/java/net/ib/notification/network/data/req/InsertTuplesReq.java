/*
 * Request body that adds a tuple to a template; the entity arrives already encoded as a string.
 */
package net.ib.notification.network.data.req;

import net.ib.notification.network.data.TemplateKey;

public class InsertTuplesReq implements IRpcReq {
    TemplateKey template;
    String entity;

    public InsertTuplesReq(String team_id, String entity) {
        template = new TemplateKey(team_id);
        this.entity = entity;
    }
}

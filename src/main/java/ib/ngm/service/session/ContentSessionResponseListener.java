/*
 * Response listener for ContentSessionConfig; it keeps its owner, and onResponse does nothing with
 * the incoming envelope.
 */
package ib.ngm.service.session;

import app.network.Envelope;
import ib.mn.network.config.ResponseListener;

class ContentSessionResponseListener extends ResponseListener {
    final ContentSessionConfig owner;

    ContentSessionResponseListener(ContentSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Envelope incomingEnvelope) {
    }
}

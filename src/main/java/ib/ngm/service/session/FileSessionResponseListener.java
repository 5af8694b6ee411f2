/*
 * Response listener for FileSessionConfig; it keeps its owner, and onResponse does nothing with
 * the incoming envelope.
 */
package ib.ngm.service.session;

import app.network.Envelope;
import ib.mn.network.config.ResponseListener;

class FileSessionResponseListener extends ResponseListener {
    final FileSessionConfig owner;

    FileSessionResponseListener(FileSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Envelope incomingEnvelope) {
    }
}

/*
 * Error listener for ContentSessionConfig; it keeps its owner, and onError leaves the request
 * envelope untouched.
 */
package ib.ngm.service.session;

import app.network.Envelope;
import ib.mn.network.config.ErrorListener;

class ContentSessionErrorListener extends ErrorListener {
    final ContentSessionConfig owner;

    ContentSessionErrorListener(ContentSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Envelope request) {
    }
}

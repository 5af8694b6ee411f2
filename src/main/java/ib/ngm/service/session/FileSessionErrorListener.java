/*
 * Error listener for FileSessionConfig; it keeps its owner, and onError leaves the request
 * untouched.
 */
package ib.ngm.service.session;

import app.network.Envelope;
import ib.mn.network.config.ErrorListener;

class FileSessionErrorListener extends ErrorListener {
    final FileSessionConfig owner;

    FileSessionErrorListener(FileSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Envelope request) {
    }
}

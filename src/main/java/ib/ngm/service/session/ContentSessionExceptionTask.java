/*
 * When run, disconnects the content session client, but only if it reports being connected.
 */
package ib.ngm.service.session;

import ib.mn.network.config.ExceptionTask;

class ContentSessionExceptionTask extends ExceptionTask {
    final ContentSessionConfig owner;

    ContentSessionExceptionTask(ContentSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Checking first means a run does nothing while the client is not connected, so a repeated
        // run is harmless.
        if (ContentSessionClient.getInstance().isConnected()) {
            ContentSessionClient.getInstance().disconnect(null);
        }
    }
}

/*
 * When run, disconnects the file session client, but only if it reports being connected.
 */
package ib.ngm.service.session;

import ib.mn.network.config.ExceptionTask;

class FileSessionExceptionTask extends ExceptionTask {
    final FileSessionConfig owner;

    FileSessionExceptionTask(FileSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Checking first means a run does nothing while the client is not connected, so a repeated
        // run is harmless.
        if (FileSessionClient.getInstance().isConnected()) {
            FileSessionClient.getInstance().disconnect(null);
        }
    }
}

/*
 * Connected task for FileSessionConfig; it holds its owner, and its run body is empty.
 */
package ib.ngm.service.session;

import ib.mn.network.config.ConnectedTask;

class FileSessionConnectedTask extends ConnectedTask {
    final FileSessionConfig owner;

    FileSessionConnectedTask(FileSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}

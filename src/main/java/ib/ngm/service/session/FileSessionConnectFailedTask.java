/*
 * Connect-failure task for FileSessionConfig; it keeps its owner, and its run body is empty.
 */
package ib.ngm.service.session;

import ib.mn.network.config.ConnectFailedTask;

class FileSessionConnectFailedTask extends ConnectFailedTask {
    final FileSessionConfig owner;

    FileSessionConnectFailedTask(FileSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}

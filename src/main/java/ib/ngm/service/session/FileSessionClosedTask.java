/*
 * Closed-connection task for FileSessionConfig; it holds its owner, and its run body is empty.
 */
package ib.ngm.service.session;

import ib.mn.network.config.ClosedTask;

class FileSessionClosedTask extends ClosedTask {
    final FileSessionConfig owner;

    FileSessionClosedTask(FileSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}

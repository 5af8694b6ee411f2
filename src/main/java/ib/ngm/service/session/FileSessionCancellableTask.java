/*
 * Traffic task given to FileSessionConfig's NetworkConfig; it keeps its owner, and its run body is
 * empty.
 */
package ib.ngm.service.session;

import ib.mn.network.config.CancellableTask;

class FileSessionCancellableTask extends CancellableTask {
    final FileSessionConfig owner;

    FileSessionCancellableTask(FileSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}

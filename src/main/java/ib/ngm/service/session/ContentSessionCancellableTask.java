/*
 * Traffic task given to ContentSessionConfig's NetworkConfig; it keeps its owner, and its run body
 * is empty.
 */
package ib.ngm.service.session;

import ib.mn.network.config.CancellableTask;

class ContentSessionCancellableTask extends CancellableTask {
    final ContentSessionConfig owner;

    ContentSessionCancellableTask(ContentSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}

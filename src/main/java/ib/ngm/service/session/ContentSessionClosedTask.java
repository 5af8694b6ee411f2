/*
 * Closed-connection task for ContentSessionConfig; it keeps its owner, and its run body is empty.
 */
package ib.ngm.service.session;

import ib.mn.network.config.ClosedTask;

class ContentSessionClosedTask extends ClosedTask {
    final ContentSessionConfig owner;

    ContentSessionClosedTask(ContentSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}

/*
 * Connected task for ContentSessionConfig; it keeps its owner, and its run body is empty.
 */
package ib.ngm.service.session;

import ib.mn.network.config.ConnectedTask;

class ContentSessionConnectedTask extends ConnectedTask {
    final ContentSessionConfig owner;

    ContentSessionConnectedTask(ContentSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}

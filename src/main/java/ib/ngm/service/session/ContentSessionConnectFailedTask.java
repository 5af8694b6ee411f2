/*
 * Connect-failure task for ContentSessionConfig; it holds its owner, and its run body is empty.
 */
package ib.ngm.service.session;

import ib.mn.network.config.ConnectFailedTask;

class ContentSessionConnectFailedTask extends ConnectFailedTask {
    final ContentSessionConfig owner;

    ContentSessionConnectFailedTask(ContentSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}

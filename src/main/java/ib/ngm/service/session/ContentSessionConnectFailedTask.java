package ib.ngm.service.session;

import ib.mn.network.config.CallbackTaskE;

class ContentSessionConnectFailedTask extends CallbackTaskE {
    final ContentSessionConfig owner;

    ContentSessionConnectFailedTask(ContentSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}

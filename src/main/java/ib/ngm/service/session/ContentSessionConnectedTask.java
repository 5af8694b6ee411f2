package ib.ngm.service.session;

import ib.mn.network.config.CallbackTaskD;

class ContentSessionConnectedTask extends CallbackTaskD {
    final ContentSessionConfig owner;

    ContentSessionConnectedTask(ContentSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}

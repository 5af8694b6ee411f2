package ib.ngm.service.session;

import ib.mn.network.config.CallbackTaskC;

class ContentSessionClosedTask extends CallbackTaskC {
    final ContentSessionConfig owner;

    ContentSessionClosedTask(ContentSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}

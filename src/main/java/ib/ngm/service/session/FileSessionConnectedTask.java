package ib.ngm.service.session;

import ib.mn.network.config.CallbackTaskD;

class FileSessionConnectedTask extends CallbackTaskD {
    final FileSessionConfig owner;

    FileSessionConnectedTask(FileSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}

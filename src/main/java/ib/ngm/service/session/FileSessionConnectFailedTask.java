package ib.ngm.service.session;

import ib.mn.network.config.CallbackTaskE;

class FileSessionConnectFailedTask extends CallbackTaskE {
    final FileSessionConfig owner;

    FileSessionConnectFailedTask(FileSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}

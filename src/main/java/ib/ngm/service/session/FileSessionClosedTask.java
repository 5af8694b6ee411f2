package ib.ngm.service.session;

import ib.mn.network.config.CallbackTaskC;

class FileSessionClosedTask extends CallbackTaskC {
    final FileSessionConfig owner;

    FileSessionClosedTask(FileSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}

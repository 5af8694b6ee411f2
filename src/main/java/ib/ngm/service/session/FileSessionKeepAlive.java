package ib.ngm.service.session;

import ib.mn.network.config.ExceptionTask;

class FileSessionKeepAlive extends ExceptionTask {
    final FileSessionConfig owner;

    FileSessionKeepAlive(FileSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (ContentSessionClient.getInstance().isConnected()) {
            ContentSessionClient.getInstance().disconnect(null);
        }
    }
}

package ib.ngm.service.session;

import ib.mn.network.config.DisconnectTask;

class FileSessionKeepAlive extends DisconnectTask {
    final FileSessionConfig owner;

    FileSessionKeepAlive(FileSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (ContentSessionClient.getInstance().isConnected()) {
            ContentSessionClient.getInstance().closeConnection(null);
        }
    }
}

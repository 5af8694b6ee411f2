package ib.ngm.service.session;

import ib.mn.network.config.DisconnectTask;

class ContentSessionKeepAlive extends DisconnectTask {
    final ContentSessionConfig owner;

    ContentSessionKeepAlive(ContentSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (FileSessionClient.getInstance().isConnected()) {
            FileSessionClient.getInstance().closeConnection(null);
        }
    }
}

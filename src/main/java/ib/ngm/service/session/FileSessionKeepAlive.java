package ib.ngm.service.session;

import ib.mn.network.config.CallbackTaskF;

class FileSessionKeepAlive extends CallbackTaskF {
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

package ib.ngm.service.session;

import ib.mn.network.config.ExceptionTask;

class ContentSessionKeepAlive extends ExceptionTask {
    final ContentSessionConfig owner;

    ContentSessionKeepAlive(ContentSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (FileSessionClient.getInstance().isConnected()) {
            FileSessionClient.getInstance().disconnect(null);
        }
    }
}

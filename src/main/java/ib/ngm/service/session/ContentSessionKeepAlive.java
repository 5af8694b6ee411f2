package ib.ngm.service.session;

import ib.mn.network.config.CallbackTaskF;

class ContentSessionKeepAlive extends CallbackTaskF {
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

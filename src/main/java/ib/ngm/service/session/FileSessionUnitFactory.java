/*
 * Message decoder for FileSessionConfig; createHandler returns null for every queueType, so no
 * ConnectCallback comes from it.
 */
package ib.ngm.service.session;

import app.network.ConnectCallback;
import ib.mn.network.config.MessageDecoder;

class FileSessionUnitFactory extends MessageDecoder {
    final FileSessionConfig owner;

    FileSessionUnitFactory(FileSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public ConnectCallback createHandler(int queueType) {
        return null;
    }
}

/*
 * Message decoder for ContentSessionConfig; createHandler returns null for every queueType, so it
 * never supplies a ConnectCallback.
 */
package ib.ngm.service.session;

import app.network.ConnectCallback;
import ib.mn.network.config.MessageDecoder;

class ContentSessionUnitFactory extends MessageDecoder {
    final ContentSessionConfig owner;

    ContentSessionUnitFactory(ContentSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public ConnectCallback createHandler(int queueType) {
        return null;
    }
}

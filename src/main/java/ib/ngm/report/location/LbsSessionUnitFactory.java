package ib.ngm.report.location;

import app.network.ConnectCallback;
import ib.mn.network.config.MessageDecoder;

class LbsSessionUnitFactory extends MessageDecoder {
    final LbsSessionConfig owner;

    LbsSessionUnitFactory(LbsSessionConfig owner) {
        this.owner = owner;
    }

    /**
     * The LBS server sends no requests of its own.
     */
    @Override
    public ConnectCallback createHandler(int queueType) {
        return null;
    }
}

package ib.ngm.service.session;

import app.network.ConnectCallback;
import ib.mn.network.config.UnitFactory;

class ContentSessionUnitFactory extends UnitFactory {
    final ContentSessionConfig owner;

    ContentSessionUnitFactory(ContentSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public ConnectCallback createUnit(int queueType) {
        return null;
    }
}

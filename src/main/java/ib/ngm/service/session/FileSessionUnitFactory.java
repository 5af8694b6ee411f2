package ib.ngm.service.session;

import app.network.ConnectCallback;
import ib.mn.network.config.UnitFactory;

class FileSessionUnitFactory extends UnitFactory {
    final FileSessionConfig owner;

    FileSessionUnitFactory(FileSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public ConnectCallback createUnit(int queueType) {
        return null;
    }
}

package ib.mn.network.storage;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import app.push.protocol.DeviceRegistration;
import app.push.protocol.DeviceTypePojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferencesTest {

    @Test
    public void storedValuesKeepWhatIsSetAndClearSparesTheProtectedOnes() {
        Context context = RuntimeEnvironment.getApplication();
        BasePreferences.init(context);
        ProtectedPreferences.setAppId("app-1");
        TimingPreferences.setAliveTerm(600000L);
        ServerConfigPreferences.setTsDomain("ts.server.example");
        DeviceRegistration pcToken = new DeviceRegistration();
        pcToken.setDeviceType(DeviceTypePojo.ANDROIDPHONE).setDeviceId("device-1").setPcUuid("pc-1").setLibVer("1.8.7");
        TokenMemory.setPcToken(pcToken, "device-1");

        assertEquals("app-1", ProtectedPreferences.getAppId());
        assertEquals(600000L, TimingPreferences.getAliveTerm());
        assertEquals("ts.server.example", ServerConfigPreferences.getTsDomain());
        assertEquals("pc-1", TokenMemory.getPcToken("device-1").getPcUuid());

        BasePreferences.clear();
        assertEquals("app-1", ProtectedPreferences.getAppId());
        assertEquals(TimingPreferences.getMaxAliveTerm(), TimingPreferences.getAliveTerm());
        assertEquals(null, TokenMemory.getPcToken("device-1"));
    }
}

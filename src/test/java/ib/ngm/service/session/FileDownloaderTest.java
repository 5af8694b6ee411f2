package ib.ngm.service.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.push.protocol.FileTypePojo;
import ib.mn.network.storage.ServerConfigPreferences;
import ib.mn.network.util.UuidUtil;
import ib.ngm.service.callback.ResultCallback;
import net.ib.notification.stubs.FileCdnServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    private final List<String> results = new ArrayList<String>();

    private String download(Context context, String uuid) throws Exception {
        results.clear();
        FileDownloader.download(context, FileTypePojo.FT_IMG, UuidUtil.toProtoFromString(uuid), new ResultCallback() {
            @Override
            public void onSuccess(String path) {
                results.add(path);
            }

            @Override
            public void onFailure() {
                results.add("failure");
            }
        });
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.get(0);
    }

    @Test
    public void aStoredFileIsSavedUnderImageAndAMissingOneFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A phone's shared storage has Android/ (Robolectric's starts empty).
        new File(Environment.getExternalStorageDirectory(), "Android").mkdirs();
        String logo = "a0b1c2d3-e4f5-4a6b-8c7d-9e0f1a2b3c4d";
        byte[] bytes = "logo bytes".getBytes("UTF-8");
        FileCdnServer server = new FileCdnServer().put("FT_IMG", logo, bytes).start();
        try {
            ServerConfigPreferences.setCdnDomain("cdn.service.example");
            ServerConfigPreferences.setFileDomain("file.service.example");

            String path = download(context, logo);
            assertEquals(new File(Environment.getExternalStorageDirectory(),
                    "Android/data/net.ib.notification/image/" + logo).getPath(), path);
            assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));

            // Not on the CDN: the file server is tried next, then the callback fails.
            assertEquals("failure", download(context, "ffffffff-0000-4000-8000-000000000000"));
            assertEquals("6404 FT_IMG/ffffffff-0000-4000-8000-000000000000",
                    server.requests.get(server.requests.size() - 1));
        } finally {
            server.stop();
        }
    }
}

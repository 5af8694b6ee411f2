package net.ib.notification.mms.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import net.ib.notification.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecorderActivityTest {

    @Test
    public void recordsWithinTheLimitShowsTimeAndSizeAndReturnsTheFile() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecorderActivity.class)
                .putExtra("extra_record_limit_size", 100000L);
        RecorderActivity activity = Robolectric.buildActivity(RecorderActivity.class, intent).setup().get();
        // the window gives the preview its surface
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.sv_record_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        activity.findViewById(R.id.btn_record_face_change).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        activity.findViewById(R.id.btn_record_start).performClick();

        ShadowMediaRecorder recorder = Shadow.extract(activity.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(100000L, recorder.getMaxFileSize());
        // the encoder's part: 5000 bytes land in the recorder's file
        FileOutputStream out = new FileOutputStream(recorder.getOutputPath());
        out.write(new byte[5000]);
        out.close();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("00:01", ((TextView) activity.findViewById(R.id.tv_record_time)).getText().toString());
        assertEquals("0004KB", ((TextView) activity.findViewById(R.id.tv_record_file_length)).getText().toString());
        assertEquals(5000, ((ProgressBar) activity.findViewById(R.id.pb_record_file_length)).getProgress());

        activity.findViewById(R.id.btn_record_stop).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(recorder.getOutputPath(), shadowOf(activity).getResultIntent().getStringExtra("extra_attached_file"));
    }

    @Test
    public void aRecordingCutShortByLeavingTheScreenCanBeRecordedAgain() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecorderActivity.class);
        ActivityController<RecorderActivity> controller = Robolectric.buildActivity(RecorderActivity.class, intent).setup();
        RecorderActivity activity = controller.get();
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.sv_record_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        activity.findViewById(R.id.btn_record_start).performClick();

        controller.pause().resume();

        assertTrue(activity.findViewById(R.id.btn_record_start).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_record_stop).isEnabled());
    }
}

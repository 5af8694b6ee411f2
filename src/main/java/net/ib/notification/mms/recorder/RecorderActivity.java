package net.ib.notification.mms.recorder;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import app.log.Logger;
import net.ib.notification.R;
import net.ib.notification.constant.IBNConstants;

/**
 * Records a 3GPP video for an MMS, up to the byte limit in extra_record_limit_size, and returns
 * the file's path in extra_attached_file. The record, stop and face-change buttons go through
 * RecorderClickListener, the one-second timer through RecorderHandlerCallback and the size display
 * through RecorderProgressListener.
 */
public class RecorderActivity extends Activity implements SurfaceHolder.Callback, MediaRecorder.OnInfoListener {

    Button recordButton;
    Button stopButton;
    Button faceChangeButton;
    View progressBox;
    TextView fileLengthText;
    ProgressBar progressBar;
    private TextView timeText;

    MMSRecordState recordState = MMSRecordState.READY;
    long elapsedMillis = 0;
    Handler timerHandler = new Handler(new RecorderHandlerCallback(this));
    private FileSizeListener fileSizeListener = new RecorderProgressListener(this);

    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private int cameraId = 0;
    MediaRecorder recorder;
    private long limitSize;
    private File outputFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder);

        limitSize = getIntent().getLongExtra("extra_record_limit_size", 1048576L);

        recordButton = (Button) findViewById(R.id.btn_record_start);
        stopButton = (Button) findViewById(R.id.btn_record_stop);
        faceChangeButton = (Button) findViewById(R.id.btn_record_face_change);
        progressBox = findViewById(R.id.ll_record_progress);
        fileLengthText = (TextView) findViewById(R.id.tv_record_file_length);
        progressBar = (ProgressBar) findViewById(R.id.pb_record_file_length);
        timeText = (TextView) findViewById(R.id.tv_record_time);

        View.OnClickListener clickListener = new RecorderClickListener(this);
        recordButton.setOnClickListener(clickListener);
        stopButton.setOnClickListener(clickListener);
        faceChangeButton.setOnClickListener(clickListener);

        progressBar.setMax((int) limitSize);
        progressBox.setVisibility(View.GONE);
        stopButton.setEnabled(false);
        updateTimeText();

        surfaceHolder = ((SurfaceView) findViewById(R.id.sv_record_preview)).getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseRecorder();
        releaseCamera();
    }

    @Override
    protected void onPause() {
        // A recording cut short by leaving the screen is not handed back.
        if (recordState == MMSRecordState.RECORDING) {
            releaseRecorder();
            outputFile.delete();
            recordState = MMSRecordState.READY;
            recordButton.setEnabled(true);
            faceChangeButton.setEnabled(true);
            stopButton.setEnabled(false);
        }
        super.onPause();
    }

    private void openCamera() {
        try {
            camera = Camera.open(cameraId);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        }
        catch (Exception e) {
            Logger.logThrowable(e);
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void releaseRecorder() {
        timerHandler.removeMessages(0);
        if (recorder != null) {
            try {
                if (recordState == MMSRecordState.RECORDING) {
                    recorder.stop();
                }
            }
            catch (RuntimeException e) {
                // stop right after start throws when nothing was recorded
                Logger.logThrowable(e);
            }
            recorder.release();
            recorder = null;
            if (camera != null) {
                camera.lock();
            }
        }
    }

    /**
     * Changes to the next camera, front or back, while not recording.
     */
    final void switchCamera() {
        if (recordState != MMSRecordState.READY || Camera.getNumberOfCameras() < 2) {
            return;
        }
        releaseCamera();
        cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
        openCamera();
    }

    final void changeRecordState(MMSRecordState state) {
        if (state == MMSRecordState.RECORDING) {
            if (recordState == MMSRecordState.READY && startRecording()) {
                recordState = MMSRecordState.RECORDING;
                recordButton.setEnabled(false);
                faceChangeButton.setEnabled(false);
                stopButton.setEnabled(true);
                elapsedMillis = 0;
                updateTimeText();
                timerHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
        else if (state == MMSRecordState.STOP) {
            releaseRecorder();
            recordState = MMSRecordState.STOP;
            setResult(RESULT_OK, new Intent().putExtra("extra_attached_file", outputFile.getAbsolutePath()));
            finish();
        }
    }

    private boolean startRecording() {
        if (camera == null) {
            return false;
        }
        File directory = new File(IBNConstants.attachDirectory);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        outputFile = new File(directory, "record_" + System.currentTimeMillis() + ".3gp");
        recorder = new MediaRecorder();
        try {
            camera.unlock();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H263);
            recorder.setVideoSize(176, 144);
            recorder.setMaxFileSize(limitSize);
            recorder.setOutputFile(outputFile.getAbsolutePath());
            recorder.setPreviewDisplay(surfaceHolder.getSurface());
            recorder.setOnInfoListener(this);
            recorder.prepare();
            recorder.start();
            return true;
        }
        catch (Exception e) {
            Logger.logThrowable(e);
            releaseRecorder();
            return false;
        }
    }

    /**
     * The size limit ends the recording as the stop button does.
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED && recordState == MMSRecordState.RECORDING) {
            changeRecordState(MMSRecordState.STOP);
        }
    }

    /**
     * Shows the elapsed time as mm:ss and passes the file's size on to the size display.
     */
    final void updateTimeText() {
        long seconds = elapsedMillis / 1000;
        timeText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
        if (outputFile != null && recordState == MMSRecordState.RECORDING) {
            fileSizeListener.onFileSizeChanged(outputFile.length());
        }
    }
}

/*
 * Routes clicks on the recorder activity's record, camera-switch and stop buttons to that
 * activity, matching the clicked view by identity.
 */
package net.ib.notification.mms.recorder;

import android.view.View;

class RecorderClickListener implements View.OnClickListener {
    final RecorderActivity activity;

    RecorderClickListener(RecorderActivity anActivity) {
        this.activity = anActivity;
    }

    @Override
    public void onClick(View view) {
        if (view == this.activity.recordButton) {
            this.activity.changeRecordState(MMSRecordState.RECORDING);
        }
        else if (view == this.activity.faceChangeButton) {
            this.activity.switchCamera();
        }
        else if (view == this.activity.stopButton) {
            // Stop is ignored unless recording is under way, so a tap in any other state changes
            // nothing.
            if (this.activity.recordState == MMSRecordState.RECORDING) {
                this.activity.changeRecordState(MMSRecordState.STOP);
            }
        }
    }
}

/*
 * Mirrors the growing size of the recording file into the activity's progress box, size label and
 * progress bar.
 */
package net.ib.notification.mms.recorder;

import android.view.View;

class RecorderProgressListener implements FileSizeListener {
    final RecorderActivity activity;

    RecorderProgressListener(RecorderActivity anActivity) {
        this.activity = anActivity;
    }

    @Override
    public void onFileSizeChanged(long numBytes) {
        if (numBytes > 0) {
            this.activity.progressBox.setVisibility(View.VISIBLE);

            int kb = (int) (numBytes / 1024);
            // Below 1024 bytes kb is 0, so the label keeps its old text; 5000 bytes gives 4, shown
            // as 0004KB.
            if (kb > 0) {
                this.activity.fileLengthText.setText(String.format("%04dKB", kb));
            }

            this.activity.progressBar.setProgress((int) numBytes);
        }
    }
}

/*
 * Shows or hides the image viewer's save bar and navigation arrows together, using the save bar's
 * current visibility as the on/off state.
 */
package net.ib.notification.mms.viewer;

import android.view.View;

class ControlsVisibilityToggler implements ControlsVisibilityListener {

    final MMSImageViewerActivity activity;

    ControlsVisibilityToggler(MMSImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void toggleControls() {

        if (activity.saveBar.getVisibility() == View.VISIBLE) {
            activity.saveBar.setVisibility(View.GONE);
            activity.leftArrow.setVisibility(View.GONE);
            activity.rightArrow.setVisibility(View.GONE);
        } else {
            activity.saveBar.setVisibility(View.VISIBLE);
            // Arrows are only shown when there is more than one attachment to page through; with a
            // single image they stay gone.
            if(activity.attachments.size() > 1){
                activity.leftArrow.setVisibility(View.VISIBLE);
                activity.rightArrow.setVisibility(View.VISIBLE);
            }
        }
    }

}

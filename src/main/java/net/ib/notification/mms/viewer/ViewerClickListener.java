/*
 * Routes clicks from the viewer's arrows and save bar, matched by view identity, to paging or to
 * saving the image currently shown; clicks on other views are ignored.
 */
package net.ib.notification.mms.viewer;

import android.view.View;

class ViewerClickListener implements View.OnClickListener {

    final MMSImageViewerActivity activity;

    ViewerClickListener(MMSImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (v == activity.leftArrow) {
            activity.imageView.scrollToPrevious();
        } else if (v == activity.rightArrow) {
            activity.imageView.scrollToNext();
        } else if (v == activity.saveBar) {
            activity.saveImage(activity.imageView.getCurrentPosition());
        }

    }

}

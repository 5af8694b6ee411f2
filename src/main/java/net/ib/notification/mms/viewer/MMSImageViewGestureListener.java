/*
 * Turns touch gestures on the image viewer into paging by writing drag state straight into the
 * view's fields and calling its scroll methods. A drag pages only when the image fits the layout
 * or is panned flush to an edge, and then moves all three pages by one clamped offset; mostly
 * horizontal flings jump to the previous or next image.
 */
package net.ib.notification.mms.viewer;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MMSImageViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    final MMSImageView imageView;

    MMSImageViewGestureListener(MMSImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        imageView.edgeLeft = true;
        imageView.direction = 0;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // do nothing
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        imageView.direction = 0;
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 != null && e2 != null) {
            if (e2.getAction() == MotionEvent.ACTION_MOVE) {

                // Paging applies when the image is no wider than the layout, sits at the left edge
                // (offsetX 0), or sits at the right edge, where offsetX equals minus the overflow
                // width.
                if (imageView.scaleWidth <= imageView.layoutWidth || imageView.offsetX == 0.0F
                                || imageView.offsetX
                                        + (float) (imageView.scaleWidth - imageView.layoutWidth) == 0.0F) {
                    // edgeRight acts as a latch: the start time and base page offset are captured
                    // on the first qualifying move and reused while it stays true.
                    if (!imageView.edgeRight) {
                        imageView.edgeLeft = true;
                        imageView.edgeRight = true;
                        imageView.direction = 0;
                        imageView.lastTime = System.currentTimeMillis();
                        imageView.velocity = imageView.pages[imageView.currentIndex].getScrollOffset();
                    }

                    // the drag distance is limited by the time elapsed since the drag started
                    float maxDelta = imageView.layoutWidth / (imageView.animationDuration / 1000.0F) * ((System.currentTimeMillis() - imageView.lastTime) / 1000.0F);
                    // deltaX is positive when the finger moves left; with layoutWidth 1080 and
                    // animationDuration 300, maxDelta is 360 after 100 ms, so deltaX is kept
                    // within ±360.
                    float deltaX = e1.getX() - e2.getX();
                    if (deltaX < maxDelta * -1.0F) {
                        deltaX = maxDelta * -1.0F;
                    }

                    if (deltaX > maxDelta) {
                        deltaX = maxDelta;
                    }

                    // The clamped finger offset is added to the page offset captured at the start,
                    // then limited to one layout width in either direction.
                    int scrollX = Math.round(deltaX + imageView.velocity);
                    if (scrollX >= imageView.layoutWidth) {
                        scrollX = imageView.layoutWidth;
                    }

                    if (scrollX <= imageView.layoutWidth * -1) {
                        scrollX = imageView.layoutWidth * -1;
                    }

                    imageView.pages[0].scrollPage(scrollX, 0, imageView.currentIndex);
                    imageView.pages[1].scrollPage(scrollX, 0, imageView.currentIndex);
                    imageView.pages[2].scrollPage(scrollX, 0, imageView.currentIndex);
                }
            }

            return false;
        } else {
            return false;
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        imageView.direction = 0;
        imageView.startScroll();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        // Over 250 px of vertical travel disqualifies the fling; otherwise a swipe over 120 px at
        // over 400 px/s picks previous or next by its direction.
        if (Math.abs(e1.getY() - e2.getY()) > 250.0F) {
            return false;
        } else {

            if (e2.getX() - e1.getX() > 120.0F
                            && Math.abs(velocityX) > 400.0F) {
                imageView.scrollToPrevious();
            }

            if (e1.getX() - e2.getX() > 120.0F
                            && Math.abs(velocityX) > 400.0F) {
                imageView.scrollToNext();
            }

            return false;
        }
    }

}

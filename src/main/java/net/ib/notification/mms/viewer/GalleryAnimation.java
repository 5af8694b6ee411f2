/*
 * Animates the gallery's three rotating pages toward a target slot by scrolling them from the
 * current offset to the target's resting offset. startTo must run before each start: it records
 * start, end and delta and takes duration and interpolator from the owning view. Each frame moves
 * the pages, and at the end all three snap to the end offset and the started flag clears.
 */
package net.ib.notification.mms.viewer;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class GalleryAnimation extends Animation {

    final MMSImageView imageView;

    private boolean started = false;

    private int targetIndex = 0;

    private int startScrollX = 0;

    private int endScrollX = 0;

    private int scrollDelta = 0;

    public GalleryAnimation(MMSImageView anImageView) {
        this.imageView = anImageView;
    }

    public void startTo(int paramTargetIndex) {
        if (this.targetIndex != paramTargetIndex) {
            if (started) {
                // On a new target mid-run, targetDelta is 1 when it is the slot before the old
                // target, else -1; if that matches the running scroll's direction, every page
                // first jumps to the old end.
                int targetDelta = paramTargetIndex == imageView.getPrevSlot(targetIndex) ? 1 : -1;
                if ((scrollDelta < 0 ? 1 : -1) == targetDelta) {
                    imageView.pages[0].scrollPage(endScrollX, 0, targetIndex);
                    imageView.pages[1].scrollPage(endScrollX, 0, targetIndex);
                    imageView.pages[2].scrollPage(endScrollX, 0, targetIndex);
                }
            }
            targetIndex = paramTargetIndex;
        }
        startScrollX = imageView.pages[targetIndex].getScrollOffset();
        endScrollX = imageView.getScrollOffset(targetIndex, targetIndex);
        scrollDelta = endScrollX - startScrollX;
        this.setDuration(imageView.animationDuration);
        this.setInterpolator(imageView.interpolator);
        started = true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime > 1) {
            interpolatedTime = 1;
        }
        // For example start 0, delta -480 and time 0.5 give -240; with zero delta no page moves.
        int currentScrollX = startScrollX + (int) ((float) scrollDelta * interpolatedTime);
        for (int index = 0; index < 3; index++) {
            if (((scrollDelta > 0) && (index != imageView.getNextSlot(targetIndex)))
                    || ((scrollDelta < 0) && (index != imageView.getPrevSlot(targetIndex)))) {
                imageView.pages[index].scrollPage(currentScrollX, 0, targetIndex);
            }
        }
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        // While either edge flag is set the animation stops reporting frames even though time
        // remains.
        if (super.getTransformation(currentTime, outTransformation)) {
            if (!imageView.edgeLeft && !imageView.edgeRight) {
                return true;
            } else {
                return false;
            }
        }
        else {
            imageView.pages[0].scrollPage(endScrollX, 0, targetIndex);
            imageView.pages[1].scrollPage(endScrollX, 0, targetIndex);
            imageView.pages[2].scrollPage(endScrollX, 0, targetIndex);
            started = false;
        }
        return false;
    }
}

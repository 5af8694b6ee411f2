/*
 * Callback through which a view asks its host to flip control visibility.
 */
package net.ib.notification.mms.viewer;

public interface ControlsVisibilityListener {
    void toggleControls();
}

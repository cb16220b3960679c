/*
 * Holds a directly settable viewing direction and can move it toward a Vector3 over a short
 * transition. moveTowards starts the transition, and each advance call applies
 * ViewingDirectionKt.offset for its tick until more than 0.1 time units have accumulated.
 * setViewingDirection jumps at once and cancels any transition. The enabled flag is only stored
 * and reported, and neither advance nor getViewingDirection checks it.
 */
package com.bitmovin.player.core.vr2;

import com.bitmovin.player.api.vr.orientation.OrientationProvider;
import com.bitmovin.player.api.vr.orientation.Vector3;
import com.bitmovin.player.api.vr.orientation.ViewingDirection;
import com.bitmovin.player.core.vr.ViewingDirectionKt;

class ManualOrientationProvider implements OrientationProvider {
    private ViewingDirection viewingDirection;
    private double elapsed = 0.0;
    private double transitionDuration = 0.1;
    /**
     * Null when no transition is active.
     */
    private Vector3 targetDirection;
    private boolean enabled;

    public ManualOrientationProvider(ViewingDirection direction) {
        viewingDirection = ViewingDirectionKt.copy(direction);
    }

    public void advance(double time) {
        if (targetDirection == null) {
            return;
        }

        elapsed += time;
        viewingDirection = ViewingDirectionKt.offset(viewingDirection, targetDirection, time);
        // Checked after the step is applied, so the tick that crosses 0.1 still moves. Example:
        // ticks of 0.04 move at 0.04, 0.08 and 0.12, then stop.
        if (elapsed > transitionDuration) {
            targetDirection = null;
            elapsed = 0.0;
        }
    }

    @Override
    public void disable() {
        enabled = false;
    }

    @Override
    public void enable() {
        enabled = true;
    }

    @Override
    public ViewingDirection getViewingDirection() {
        return viewingDirection;
    }

    public void moveTowards(Vector3 point) {
        // Restarts the timer, so a call made during a transition gives the new target a full 0.1.
        elapsed = 0.0;
        targetDirection = new Vector3(point.getPhi(), point.getX(), point.getY());
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setViewingDirection(ViewingDirection viewingDirection) {
        elapsed = 0.0;
        targetDirection = null;
        this.viewingDirection = ViewingDirectionKt.copy(viewingDirection);
    }
}

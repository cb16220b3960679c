/*
 * Tracks whether the observed progress value equals exactly 1.0 and only invalidates the target
 * when that flag flips.
 */
package animation.drawable;

import animation.keyframe.ValueChangeListener;

/** Invalidates the target whenever the progress switches between fully on and not. */
public final class DrawableValueListener implements ValueChangeListener {
    public final NextContinuation drawable;

    public DrawableValueListener(NextContinuation drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onValueChanged() {
        NextContinuation drawable = this.drawable;
        // Exact float comparison, so a progress of 0.999 still counts as not active.
        boolean active = drawable.progress.getFloatValue() == 1.0F;
        if (active != drawable.active) {
            drawable.active = active;
            drawable.target.invalidateSelf();
        }

    }
}

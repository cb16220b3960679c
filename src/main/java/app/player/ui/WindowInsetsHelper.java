/*
 * Static pass-through wrappers over Android window-insets APIs. They cover building insets
 * animations and their bounds, setting values on a WindowInsets.Builder, and setting the system
 * bars behavior on a controller. Each wrapper forwards its arguments unchanged and returns
 * whatever the platform call returns.
 */
package app.player.ui;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class WindowInsetsHelper {

    // Factory methods
    public static WindowInsetsAnimation createAnimation(int typeMask, android.view.animation.Interpolator interpolator, long durationMillis) {
        // typeMask is a bitmask of WindowInsets.Type values, and durationMillis is the length of
        // the animation in milliseconds.
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lower, Insets upper) {
        // lower and upper give the smallest and largest insets the animation spans.
        return new WindowInsetsAnimation.Bounds(lower, upper);
    }

    // Builder methods
    public static void setInsets(WindowInsets.Builder builder, int type, Insets insets) {
        builder.setInsets(type, insets);
    }

    public static void setInsetsIgnoringVisibility(WindowInsets.Builder builder, int type, Insets insets) {
        // Unlike setInsets, these values are reported even while bars of this type are hidden.
        builder.setInsetsIgnoringVisibility(type, insets);
    }

    public static void setVisible(WindowInsets.Builder builder, int type, boolean visible) {
        builder.setVisible(type, visible);
    }

    // Controller methods
    public static void setSystemBarsBehavior(WindowInsetsController controller) {
        // The behavior is fixed here, so hidden system bars reappear only transiently after a
        // swipe, and callers cannot pick another mode.
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    // No-op method
    public static void noOp() {
    }
}

/*
 * Builds, once at class load, a table from Lifecycle.Event ordinals to switch case labels 1 to 5.
 * Events not listed keep 0 and so fall to the default branch.
 */
package app.player.ui;

import androidx.lifecycle.Lifecycle;

// Maps Lifecycle.Event ordinals to the case numbers of a switch over lifecycle events
public abstract class LifecycleStateMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized from values().length so every ordinal is a valid index.
        int[] mapping = new int[Lifecycle.Event.values().length];
        // Each entry has its own try, so a constant missing at runtime leaves its slot 0 instead
        // of breaking class loading.
        try {
            mapping[Lifecycle.Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Lifecycle.Event.ON_RESUME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Lifecycle.Event.ON_PAUSE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Lifecycle.Event.ON_STOP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Lifecycle.Event.ON_DESTROY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}

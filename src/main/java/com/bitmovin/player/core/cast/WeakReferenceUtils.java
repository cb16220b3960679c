/*
 * Tells whether a WeakReference still points to an object.
 */
package com.bitmovin.player.core.cast;

import java.lang.ref.WeakReference;

public abstract class WeakReferenceUtils {
    public static final boolean isAlive(WeakReference weakReference) {
        return isAliveInternal(weakReference);
    }

    private static final boolean isAliveInternal(WeakReference weakReference) {
        // A cleared reference gives false, while a null weakReference argument throws a
        // NullPointerException.
        return weakReference.get() != null;
    }
}

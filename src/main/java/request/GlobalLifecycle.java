/*
 * Lifecycle that is permanently resumed: it stores no observers and reports RESUMED at every
 * query. It replays creation, start and resume to each observer the moment it is added, passing
 * the shared owner, whose lifecycle is this instance.
 */
package request;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

public final class GlobalLifecycle extends Lifecycle {

    public static final GlobalLifecycle INSTANCE = new GlobalLifecycle();

    public static final GlobalLifecycleOwner owner = new GlobalLifecycleOwner();

    @Override
    public Lifecycle.State getCurrentState() {
        return Lifecycle.State.RESUMED;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        // Only DefaultLifecycleObserver is accepted because its callbacks are invoked directly;
        // any other observer type gets an IllegalArgumentException.
        if (!(observer instanceof DefaultLifecycleObserver)) {
            throw new IllegalArgumentException("" + observer + " must implement androidx.lifecycle.DefaultLifecycleObserver.");
        }
        DefaultLifecycleObserver defaultLifecycleObserver = (DefaultLifecycleObserver) observer;
        defaultLifecycleObserver.onCreate(owner);
        defaultLifecycleObserver.onStart(owner);
        defaultLifecycleObserver.onResume(owner);
    }

    /**
     * Nothing to remove, since addObserver keeps no reference; an observer never receives pause,
     * stop or destroy.
     */
    @Override
    public void removeObserver(LifecycleObserver observer) {
    }

    @Override
    public String toString() {
        return "coil.request.GlobalLifecycle";
    }
}
